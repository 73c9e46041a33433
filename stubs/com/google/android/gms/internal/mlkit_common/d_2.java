// Stand-in for an R8-named helper class that the app names in an internal Play services
// package (no served library has it): o(className) instantiates a component registrar by its class
// name; j creates the coroutine of a suspending block with its receiver, not yet started (the stdlib's
// createCoroutineUnintercepted); r opens this app's page in the system settings, where the user grants
// permissions; n gives a string resource's text, null without one.
package com.google.android.gms.internal.mlkit_common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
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

  public static void r(Context context) {
    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.getPackageName(), null)));
  }

  public static String n(Context context, Integer res) {
    return res == null ? null : context.getString(res);
  }
}
