// Stand-ins for R8-named classes of Google Analytics' measurement SDK (an outside service): j_2 wraps
// an event listener for the measurement service; U1_2.g.f is the flag holder read after a session starts.
package com.google.android.gms.internal.measurement

import events.MeasurementEventListener

class j_2(@JvmField val listener: MeasurementEventListener)

class U1_2 {
    class Flags {
        fun a() = true
    }

    @JvmField val f = Flags()

    companion object {
        @JvmField val g = U1_2()
    }
}
