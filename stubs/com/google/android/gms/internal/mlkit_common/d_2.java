// Stand-in for an R8-named Google Play services helper that no served library holds under this
// name: o(className) instantiates a component registrar by its class name; j creates the coroutine
// of a suspending block with its receiver, not yet started (the stdlib's createCoroutineUnintercepted).
package com.google.android.gms.internal.mlkit_common;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public final class d_2 {
  private d_2() {}

  public static Object o(String className) {
    try {
      return Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Could not instantiate " + className, e);
    }
  }

  @SuppressWarnings("unchecked")
  public static Continuation<kotlin.Unit> j(Function2 block, Object receiver, Continuation completion) {
    return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
  }
}
