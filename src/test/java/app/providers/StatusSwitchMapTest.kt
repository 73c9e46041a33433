/*
 * Checks the Status switch map: the first two statuses, by ordinal, get labels 1 and 2, and the
 * other two get 0.
 */
package app.providers

import io.mirilin.dalretia.architecture.util.Status
import org.junit.Assert.assertEquals
import org.junit.Test

class StatusSwitchMapTest {
    @Test
    fun successAndErrorGetTheirLabelsOthersDefault() {
        val map = StatusSwitchMap.`$SwitchMap$io$mirilin$dalretia$architecture$util$Status`
        assertEquals(listOf(1, 2, 0, 0), Status.values().map { map[it.ordinal] })
    }
}
