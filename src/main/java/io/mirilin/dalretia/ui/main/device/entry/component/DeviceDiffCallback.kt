/*
 * Decides, for a list of DeviceInfo items, whether two entries are the same device, whether their
 * shown content changed, and which kinds of change happened. areItemsTheSame matches on model and
 * UUID. areContentsTheSame and buildChangePayload test the same fields, so the two must be kept in
 * step: online status, name, generateAt, model-specific attributes, the isSetting flag and, for
 * gateways, otaStatus. compareItems and getChangePayload both return a DashboardChangePayload from
 * buildChangePayload, which the adapter reads when binding.
 */
package io.mirilin.dalretia.ui.main.device.entry.component

import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ControllableDevice
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.BeepAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.CameraAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.EcnDeviceAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.RTUModbusAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.SmartMeterAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.TCPModbusAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.TaipowerMeterAttrs
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.ThermoAttrs
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import listbase.ItemChange
import listbase.ItemDiffBase

class DeviceDiffCallback : ItemDiffBase<DeviceInfo>() {

    override fun areItemsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean {
        // Identity is model plus UUID, so the same UUID under a different model counts as a
        // different item and is removed and re-added rather than updated.
        return (oldItem.deviceModel == newItem.deviceModel && oldItem.deviceUuid == newItem.deviceUuid)
    }

    override fun areContentsTheSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean {
        return (oldItem.deviceOnlineStatus == newItem.deviceOnlineStatus &&
                oldItem.deviceName == newItem.deviceName &&
                oldItem.generateAt == newItem.generateAt &&
                isAttributesSame(oldItem, newItem) &&
                isControlSame(oldItem, newItem) &&
                (oldItem !is GatewayInfo || newItem !is GatewayInfo || oldItem.otaStatus == newItem.otaStatus)
        )
    }

    /**
     * Both this and getChangePayload build a new payload on each call rather than sharing one
     * instance.
     */
    override fun compareItems(oldItem: DeviceInfo, newItem: DeviceInfo): ItemChange {
        return buildChangePayload(oldItem, newItem)
    }

    override fun getChangePayload(oldItem: DeviceInfo, newItem: DeviceInfo): Any? {
        return buildChangePayload(oldItem, newItem)
    }

    companion object {
        /**
         * Items that are not ControllableDevice yield null here, so two non-controllable items
         * compare equal, while a controllable item against a non-controllable one compares its
         * isSetting with null.
         */
        @JvmStatic
        fun isControlSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean {
            val oldD = oldItem as? ControllableDevice
            val newD = newItem as? ControllableDevice
            return oldD?.isSetting == newD?.isSetting
        }

        /**
         * Returns false at once when the models differ. For equal models it compares only the
         * fields named for that model, and a model with no branch here that is neither Modbus nor
         * ECN counts as unchanged. Each cast is to a nullable type, so null attributes on both
         * sides compare equal, but attributes of another class throw ClassCastException.
         */
        @JvmStatic
        fun isAttributesSame(oldItem: DeviceInfo, newItem: DeviceInfo): Boolean {
            if (oldItem.deviceModel == newItem.deviceModel) {
                when (oldItem.deviceModel) {
                    NDDeviceModel.BEEP -> {
                        val old = oldItem.attributes as BeepAttrs?
                        val new = newItem.attributes as BeepAttrs?
                        if (old?.airconInfo != new?.airconInfo) {
                            return false
                        }
                    }
                    NDDeviceModel.SMART_METER -> {
                        val old = oldItem.attributes as SmartMeterAttrs?
                        val new = newItem.attributes as SmartMeterAttrs?
                        if (old?.skin != new?.skin || old?.errorCode != new?.errorCode || old?.isChartReverse != new?.isChartReverse) {
                            return false
                        }
                    }
                    NDDeviceModel.THERMO -> {
                        val old = oldItem.attributes as ThermoAttrs?
                        val new = newItem.attributes as ThermoAttrs?
                        if (old?.temperatureScale != new?.temperatureScale) {
                            return false
                        }
                    }
                    NDDeviceModel.TAIPOWER_METER -> {
                        val old = oldItem.attributes as TaipowerMeterAttrs?
                        val new = newItem.attributes as TaipowerMeterAttrs?
                        if (old?.meterId != new?.meterId) {
                            return false
                        }
                    }
                    NDDeviceModel.CAM -> {
                        val old = oldItem.attributes as CameraAttrs?
                        val new = newItem.attributes as CameraAttrs?
                        return old?.linkwithDeviceUuid == new?.linkwithDeviceUuid && old?.cameraId == new?.cameraId
                    }
                    else -> {
                        when {
                            oldItem.deviceModel.isModbusDevice() -> {
                                // Modbus models choose the attribute class by transport. Any
                                // transport other than RTU or TCP reports the attributes as
                                // different, so such items always get change code 3.
                                when (oldItem.deviceModel.modbusTransport) {
                                    NDDeviceModel.ModbusTransport.RTU -> {
                                        val old = oldItem.attributes as RTUModbusAttrs?
                                        val new = newItem.attributes as RTUModbusAttrs?
                                        if (old?.setting != new?.setting) {
                                            return false
                                        }
                                    }
                                    NDDeviceModel.ModbusTransport.TCP -> {
                                        val old = oldItem.attributes as TCPModbusAttrs?
                                        val new = newItem.attributes as TCPModbusAttrs?
                                        if (old?.setting != new?.setting) {
                                            return false
                                        }
                                    }
                                    else -> return false
                                }
                            }
                            oldItem.deviceModel.isECNDevice() -> {
                                // ECN devices compare three identity fields and return the result
                                // directly.
                                val old = oldItem.attributes as EcnDeviceAttrs?
                                val new = newItem.attributes as EcnDeviceAttrs?
                                return old?.instanceCode == new?.instanceCode &&
                                        old?.manufacturerName == new?.manufacturerName &&
                                        old?.productCode == new?.productCode
                            }
                            else -> null
                        }
                    }
                }

                // Reached by every matched branch that found no difference, and by models with no
                // specific check.
                return true
            }

            return false
        }

        @JvmStatic
        fun buildChangePayload(oldItem: DeviceInfo, newItem: DeviceInfo): DashboardChangePayload {
            // Change codes accumulate independently, so one payload can hold several; for example,
            // a rename that also moves generateAt adds both 2 and 3.
            val changePayload = DashboardChangePayload()
            if (oldItem.deviceOnlineStatus != newItem.deviceOnlineStatus) {
                changePayload.addChange(1)
            }
            if (oldItem.deviceName != newItem.deviceName) {
                changePayload.addChange(2)
            }
            // Code 3 groups every remaining difference that areContentsTheSame tests, so at least
            // one code is added exactly when areContentsTheSame returns false.
            if (oldItem.generateAt != newItem.generateAt ||
                !isAttributesSame(oldItem, newItem) ||
                !isControlSame(oldItem, newItem) ||
                (oldItem is GatewayInfo && newItem is GatewayInfo &&
                        oldItem.otaStatus != newItem.otaStatus)
            ) {
                changePayload.addChange(3)
            }
            return changePayload
        }
    }
}
