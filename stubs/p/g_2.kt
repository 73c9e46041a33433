// Stand-in for datatransport's SQLiteEventStore.Metadata (R8 name): one key and value of an event.
package p

data class g_2(val key: String, val value: String)
