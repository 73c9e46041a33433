// Stand-in for datatransport's TransportContext (R8 name): a backend, a priority and extras.
package k

class j_2(val backendName: String, val priority: Int, val extras: ByteArray?)
