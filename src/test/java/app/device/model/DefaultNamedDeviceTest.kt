/*
 * Checks defaultName: THERMO gives "Thermo Pixi" and BEEP gives "BEEP", while CUBE falls back to
 * the passed name "x".
 */
package app.device.model

import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultNamedDeviceTest {
    @Test
    fun defaultNameByModel() {
        assertEquals("Thermo Pixi", DefaultNamedDevice("x", NDDeviceModel.THERMO, "aa").defaultName)
        assertEquals("x", DefaultNamedDevice("x", NDDeviceModel.CUBE, "aa").defaultName)
        assertEquals("BEEP", DefaultNamedDevice("x", NDDeviceModel.BEEP, "aa").defaultName)
    }
}
