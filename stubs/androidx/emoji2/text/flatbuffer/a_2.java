// Stand-in for an R8-named helper that no served library holds under this name: a shared piece of
// the generated navigation-argument readers.
package androidx.emoji2.text.flatbuffer;

import android.os.Bundle;

public final class a_2 {
  private a_2() {}

  /** Checks the bundle (named name) is not null, points it at cls's class loader and tells whether it holds key. */
  public static boolean x(Bundle bundle, String name, Class<?> cls, String key) {
    if (bundle == null) {
      throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }
    bundle.setClassLoader(cls.getClassLoader());
    return bundle.containsKey(key);
  }
}
