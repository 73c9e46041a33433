// Stand-in for an R8-named Google Play services helper that no served library holds under this
// name: o(className) instantiates a component registrar by its class name.
package com.google.android.gms.internal.mlkit_common;

public final class d_2 {
  private d_2() {}

  public static Object o(String className) {
    try {
      return Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Could not instantiate " + className, e);
    }
  }
}
