// Stand-in for an R8-named Guava helper that no served Guava holds under this name:
// b(value, name) checks that a collection size is not negative.
package com.google.common.collect;

public final class q_2 {
  private q_2() {}

  public static int b(int value, String name) {
    if (value < 0) {
      throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
    }
    return value;
  }
}
