// Stand-in for an R8-named kotlin.text predicate: X(s) is true when s is not a whole number.
package g9;

import kotlin.text.StringsKt;

public final class m {
    public static boolean X(String s) {
        return StringsKt.toIntOrNull(s) == null;
    }
}
