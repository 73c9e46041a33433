package collections

import functions.DefaultValueProvider

/** A map that answers keys it lacks with its provider (Map.withDefault). */
class DefaultMap<K, V>(val map: Map<K, V>, val provider: DefaultValueProvider) : Map<K, V> by map {
    fun getOrImplicitDefault(key: K): Any? = if (map.containsKey(key)) map[key] else provider.invoke(key)
}
