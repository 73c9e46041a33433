/*
 * Checks the initial value ThreadLocalDefaults gives for each kind number. Kind 0 gives 0L, 1 an
 * ArrayList, 2 an object whose text is "Picasso-", 3 a Random and 4 false. Kind 5 gives a
 * SimpleDateFormat that parses HTTP-style timestamps.
 */
package compat.loader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Random

class ThreadLocalDefaultsTest {
    @Test
    fun threadLocalDefaultsPerKind() {
        assertEquals(0L, ThreadLocalDefaults(0).get())
        assertTrue(ThreadLocalDefaults(1).get() is ArrayList<*>)
        assertEquals("Picasso-", ThreadLocalDefaults(2).get().toString())
        assertTrue(ThreadLocalDefaults(3).get() is Random)
        assertEquals(false, ThreadLocalDefaults(4).get())
        val format = ThreadLocalDefaults(5).get() as SimpleDateFormat
        // The expected milliseconds require the format to read the zone as GMT and to use English
        // day and month names.
        assertEquals(784111777000L, format.parse("Sun, 06 Nov 1994 08:49:37 GMT")!!.time)
    }
}
