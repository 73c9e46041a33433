// Stand-in for the R8-outlined lazy initializer of the stdlib's kotlin.text.CharDirectionality
// companion that app.providers.DependencyProvider (case 21) calls as a static: the directionalities by
// their platform value. It names no Android class.
package r8.kotlin.text;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CharDirectionality {
  private CharDirectionality() {}

  public static Map<Integer, kotlin.text.CharDirectionality> a() {
    Map<Integer, kotlin.text.CharDirectionality> byValue = new LinkedHashMap<>();
    for (kotlin.text.CharDirectionality d : kotlin.text.CharDirectionality.values()) {
      byValue.put(d.getValue(), d);
    }
    return byValue;
  }
}
