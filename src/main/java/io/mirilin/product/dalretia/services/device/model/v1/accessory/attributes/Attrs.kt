/*
 * Per-model attribute holders with every field nullable, so any attribute may be absent.
 */
package io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes

import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale

// The per-model attributes that the cloud keeps for a device.

data class BeepAttrs(val airconInfo: String?)

/**
 * skin stays a raw string here; association sends the Skin enum instead.
 */
data class SmartMeterAttrs(val skin: String?, val errorCode: Int?, val isChartReverse: Boolean?) {
    enum class Skin { SQUARED }
}

data class ThermoAttrs(val temperatureScale: TemperatureScale?)

data class TaipowerMeterAttrs(val meterId: String?)

data class CameraAttrs(val linkwithDeviceUuid: String?, val cameraId: String?)

/**
 * The Modbus RTU and TCP attributes have the same shape but stay separate types, each used by its
 * own association config.
 */
data class RTUModbusAttrs(val setting: String?)

data class TCPModbusAttrs(val setting: String?)

data class EcnDeviceAttrs(val instanceCode: String?, val manufacturerName: String?, val productCode: String?)
