/*
 * Checks the item callback behind the home device list: identity by model and uuid, content
 * equality, the change payload listing what differs, and the static helpers that compare the
 * control flag and per-model attributes. Items come from acc, which fixes the uuid and changes
 * only the fields a test overrides.
 */
package io.mirilin.dalretia.ui.main.device.entry.component

import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.OFFLINE
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.ONLINE
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ControllableDevice
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.*
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.*
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviceDiffCallbackTest {
    private val diff = DeviceDiffCallback()

    /**
     * Every item shares uuid "u1", so identity can only differ through the model; status is taken
     * as Any and cast to OnlineStatus.
     */
    private fun acc(model: NDDeviceModel = MOTION, name: String = "a", attrs: Any? = null, status: Any = ONLINE, at: Long = 1) =
        AccessoryInfo(model, "u1", name, status as io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus, at, attrs)

    private fun same(model: NDDeviceModel, a: Any?, b: Any?) = DeviceDiffCallback.isAttributesSame(acc(model, attrs = a), acc(model, attrs = b))

    @Test
    fun itemsAreTheSameByModelAndUuid() {
        // The names differ but model and uuid match, so these count as the same item.
        assertTrue(diff.areItemsTheSame(acc(THERMO), acc(THERMO, "b")))
        assertFalse(diff.areItemsTheSame(acc(THERMO), acc(MOTION)))
    }

    @Test
    fun contentsCompareGatewaysOnlyByOtaStatus() {
        assertTrue(diff.areContentsTheSame(acc(), acc()))
        // Two gateways equal in every argument except otaStatus (1 vs 2) must differ in content.
        assertFalse(diff.areContentsTheSame(GatewayInfo(CUBE, "g", "g", ONLINE, otaStatus = 1), GatewayInfo(CUBE, "g", "g", ONLINE, otaStatus = 2)))
    }

    @Test
    fun payloadListsTheChanges() {
        // A name and a status change together give {1, 2}, a change in the at value alone gives
        // {3}, and identical items give an empty set.
        assertEquals(setOf(1, 2), diff.getChangePayload(acc(), acc(name = "b", status = OFFLINE)).let { (it as DashboardChangePayload).changes })
        assertEquals(setOf(3), (diff.compareItems(acc(), acc(at = 2)) as DashboardChangePayload).changes)
        assertEquals(emptySet<Int>(), DeviceDiffCallback.buildChangePayload(acc(), acc()).changes)
    }

    @Test
    fun controlComparesTheSettingFlag() {
        // Local subclass that mixes in ControllableDevice so that isSetting can be set per item.
        class Controllable(override val isSetting: Boolean?) : AccessoryInfo(BEEP, "u1", "a", ONLINE), ControllableDevice
        assertFalse(DeviceDiffCallback.isControlSame(Controllable(false), Controllable(true)))
        // Plain accessories that are not ControllableDevice compare as the same control.
        assertTrue(DeviceDiffCallback.isControlSame(acc(), acc()))
    }

    @Test
    fun attributesComparePerModel() {
        // Different models (THERMO vs MOTION) are reported as different even though both
        // attributes are null.
        assertFalse(DeviceDiffCallback.isAttributesSame(acc(THERMO), acc(MOTION)))
        // MOTION attributes are not compared, so "x" and "y" still match; each later line changes
        // one field of a model's attribute type and expects a difference, except the equal CAM and
        // STG_BATTERY pairs.
        assertTrue(same(MOTION, "x", "y"))
        assertFalse(same(BEEP, BeepAttrs("a"), BeepAttrs("b")))
        assertFalse(same(SMART_METER, SmartMeterAttrs("s", 1, true), SmartMeterAttrs("s", 1, false)))
        assertFalse(same(THERMO, ThermoAttrs(TemperatureScale.CELSIUS), ThermoAttrs(TemperatureScale.FAHRENHEIT)))
        assertFalse(same(TAIPOWER_METER, TaipowerMeterAttrs("1"), TaipowerMeterAttrs("2")))
        assertTrue(same(CAM, CameraAttrs("g", "c"), CameraAttrs("g", "c")))
        assertFalse(same(MODBUS_30, RTUModbusAttrs("9600"), RTUModbusAttrs("19200")))
        assertFalse(same(MODBUS_49, TCPModbusAttrs("a"), TCPModbusAttrs("b")))
        assertTrue(same(STG_BATTERY, EcnDeviceAttrs("1", "m", "p"), EcnDeviceAttrs("1", "m", "p")))
        assertFalse(same(STG_BATTERY, EcnDeviceAttrs("1", "m", "p"), EcnDeviceAttrs("2", "m", "p")))
    }
}
