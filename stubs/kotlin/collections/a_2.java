// Stand-in for an R8-renamed kotlin-stdlib map builder (MapsKt.mapOf of pairs) that the app's
// copied code calls under this name; the served stdlib holds it under its own name.
package kotlin.collections;

import java.util.Map;
import kotlin.Pair;

public final class a_2 {
    private a_2() {}

    @SafeVarargs
    public static <K, V> Map<K, V> w(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    @SafeVarargs
    public static <K, V> Map<K, V> v(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
