/*
 * Declares gateway association as one suspend function per accessory config type, fourteen in all.
 * They cover BLE, motion and thermo devices, the ecn air conditioner, storage battery, Ecocute, EV
 * charger, fuel cell, PWD board and solar power configs, Modbus RTU and TCP, the camera and the
 * smart meter. Each takes only its config and returns Any?, so a caller must know what an
 * implementation hands back. Because they are suspend functions, callers need a coroutine or
 * another suspend function.
 */
package association

import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.NDBleAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.motion.NDMotionAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.thermo.NDThermoAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.aircon.NDAirConAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.NDStgBatteryAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.ecocute.NDEcocuteAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.evcharger.NDEVChargerAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.fuelcell.NDFuelCellAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.pwdboard.NDPWDBoardAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.solarpower.NDSolarPowerAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus.NDModbusRTUAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.modbus.NDModbusTCPAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.cam.NDCamAssociationConfig
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smartmeter.NDSmartMeterAssociationConfig

/** Associates each kind of accessory with the gateway. */
interface AccessoryAssociator {
    /**
     * The functions differ only in their config type and name. A new accessory kind needs its own
     * function here, and every implementation must then provide it.
     */
    suspend fun associateBleDevice(config: NDBleAssociationConfig): Any?
    suspend fun associateMotionDevice(config: NDMotionAssociationConfig): Any?
    suspend fun associateThermoDevice(config: NDThermoAssociationConfig): Any?
    suspend fun associateAirConDevice(config: NDAirConAssociationConfig): Any?
    suspend fun associateStgBatteryDevice(config: NDStgBatteryAssociationConfig): Any?
    suspend fun associateEcocuteDevice(config: NDEcocuteAssociationConfig): Any?
    suspend fun associateEVChargerDevice(config: NDEVChargerAssociationConfig): Any?
    suspend fun associateFuelCellDevice(config: NDFuelCellAssociationConfig): Any?
    suspend fun associatePWDBoardDevice(config: NDPWDBoardAssociationConfig): Any?
    suspend fun associateSolarPowerDevice(config: NDSolarPowerAssociationConfig): Any?
    suspend fun associateModbusRTUDevice(config: NDModbusRTUAssociationConfig): Any?
    suspend fun associateModbusTCPDevice(config: NDModbusTCPAssociationConfig): Any?
    suspend fun associateCamDevice(config: NDCamAssociationConfig): Any?
    suspend fun associateSmartMeterDevice(config: NDSmartMeterAssociationConfig): Any?
}
