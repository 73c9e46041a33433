/*
 * Shows DeviceInfo items as fixed-size cards in a list backed by ListState, which is given a
 * DeviceDiffCallback for comparing updates. Each item's view type is its NDDeviceModel ordinal.
 * onCreateViewHolder turns that ordinal back into the model, picks a view holder class and card
 * layout for it, and sizes the card from itemSize. Binding always goes through the payload path,
 * handing the item and the DashboardChangePayload from the diff callback to the holder.
 * refreshTask reaches the base class through getRunnable.
 */
package io.mirilin.dalretia.ui.main.device.entry.component

import adapterbase.ListState
import android.util.SizeF
import android.view.LayoutInflater
import android.view.ViewGroup
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel103ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel104ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel10ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel11ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel12ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel16ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel18ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel19ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel20ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel21ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel22ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel23ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel24ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel26ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel27ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel28ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel77ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel78ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel79ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel80ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel85ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel88ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel8ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel97ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceModel9ViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.DeviceViewHolder
import io.mirilin.dalretia.ui.main.device.entry.viewholder.TypedDeviceViewHolder
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import kotlin.math.ceil
import tasks.AdapterTask

/**
 * itemSize is applied to the layout params of every created holder, rounded up to whole units.
 */
class DeviceListAdapter(
    val itemSize: SizeF
) : ListState<DeviceInfo, DeviceViewHolder>(DeviceDiffCallback()) {

    /**
     * Stays null until assigned, and getRunnable then returns null.
     */
    var refreshTask: AdapterTask? = null

    override fun getRunnable(): Runnable? {
        return refreshTask
    }

    // The view type is the ordinal of the item's device model
    override fun getItemViewType(position: Int): Int {
        // Using the ordinal lets onCreateViewHolder recover the model with values()[viewType]
        // without a lookup table, but it also ties view types to the order of the enum.
        return items[position].deviceModel.ordinal
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): DeviceViewHolder {
        // The ordinal cases below name enum positions, so adding, removing or reordering
        // NDDeviceModel constants changes which model each case matches.
        val deviceModel = NDDeviceModel.values()[viewType]
        // Several ordinals share one holder and layout; for instance, 18 and 98 both get
        // DeviceModel18ViewHolder with the battery card, and 24 and 25 share the EV charger card.
        // Every card is built with 2 as its last constructor argument.
        val holder: DeviceViewHolder = when (deviceModel.ordinal) {
            11 -> DeviceModel11ViewHolder(DeviceCardView(parent.context, R.layout.card_device_smart_meter, deviceModel, 2))
            18, 98 -> DeviceModel18ViewHolder(DeviceCardView(parent.context, R.layout.card_device_battery, deviceModel, 2))
            19 -> DeviceModel19ViewHolder(DeviceCardView(parent.context, R.layout.card_device_battery, deviceModel, 2))
            20 -> DeviceModel20ViewHolder(DeviceCardView(parent.context, R.layout.card_device_battery, deviceModel, 2))
            21 -> DeviceModel21ViewHolder(DeviceCardView(parent.context, R.layout.card_device_battery, deviceModel, 2))
            9 -> DeviceModel9ViewHolder(DeviceCardView(parent.context, R.layout.card_device_thermo, deviceModel, 2))
            8 -> DeviceModel8ViewHolder(DeviceCardView(parent.context, R.layout.card_device_motion, deviceModel, 2))

            // Eight ordinals share the solar card and holder; Kotlin allows the trailing comma
            // before the arrow in a when branch.
            16, 89, 91, 92, 93, 94, 17, 109,
            -> DeviceModel16ViewHolder(DeviceCardView(parent.context, R.layout.card_device_solar, deviceModel, 2))

            13, 14, 15, 12 -> DeviceModel12ViewHolder(DeviceCardView(parent.context, R.layout.card_device_pwd_board, deviceModel, 2))

            23 -> DeviceModel23ViewHolder(DeviceCardView(parent.context, R.layout.card_device_aircon, deviceModel, 2))
            22 -> DeviceModel22ViewHolder(DeviceCardView(parent.context, R.layout.card_device_ecocute, deviceModel, 2))
            24, 25 -> DeviceModel24ViewHolder(DeviceCardView(parent.context, R.layout.card_device_ev_charger, deviceModel, 2))
            85 -> DeviceModel85ViewHolder(DeviceCardView(parent.context, R.layout.card_device_moritec, deviceModel, 2))
            26 -> DeviceModel26ViewHolder(DeviceCardView(parent.context, R.layout.card_device_fuel_cell, deviceModel, 2))
            10 -> DeviceModel10ViewHolder(DeviceCardView(parent.context, R.layout.card_device_beep, deviceModel, 2))
            27 -> DeviceModel27ViewHolder(DeviceCardView(parent.context, R.layout.card_device_cam, deviceModel, 2))

            // Fifteen ordinals use the standard card with DeviceModel28ViewHolder.
            28, 29, 36, 61, 63, 67, 62, 73, 84, 72, 95, 96, 99, 107, 108,
            -> DeviceModel28ViewHolder(DeviceCardView(parent.context, R.layout.card_device_standard, deviceModel, 2))

            // For TypedDeviceViewHolder, the second argument here and below matches the layout
            // suffix: typed_1 gets 1, typed_0 gets 0, typed_4 gets 4, typed_3 gets 3, and both
            // Modbus layouts get 2.
            76 -> TypedDeviceViewHolder(DeviceCardView(parent.context, R.layout.card_device_typed_1, deviceModel, 2), 1)
            77 -> DeviceModel77ViewHolder(DeviceCardView(parent.context, R.layout.card_device_gateway_weather, deviceModel, 2))
            78 -> DeviceModel78ViewHolder(DeviceCardView(parent.context, R.layout.card_device_irradiance, deviceModel, 2))
            79 -> DeviceModel79ViewHolder(DeviceCardView(parent.context, R.layout.card_device_irradiance_79, deviceModel, 2))
            80 -> DeviceModel80ViewHolder(DeviceCardView(parent.context, R.layout.card_device_ev_80, deviceModel, 2))
            74, 75 -> TypedDeviceViewHolder(DeviceCardView(parent.context, R.layout.card_device_modbus_74, deviceModel, 2), 2)
            81 -> TypedDeviceViewHolder(DeviceCardView(parent.context, R.layout.card_device_typed_0, deviceModel, 2), 0)
            82 -> TypedDeviceViewHolder(DeviceCardView(parent.context, R.layout.card_device_typed_4, deviceModel, 2), 4)
            88 -> DeviceModel88ViewHolder(DeviceCardView(parent.context, R.layout.card_device_irradiance_88, deviceModel, 2))
            // Ordinal 97 reuses the thermo layout of ordinal 9 but has its own holder class.
            97 -> DeviceModel97ViewHolder(DeviceCardView(parent.context, R.layout.card_device_thermo, deviceModel, 2))
            // DeviceModel104ViewHolder serves two models with different layouts, told apart by its
            // second argument: 1 for the TV card and 0 for the lighting card of ordinal 105.
            104 -> DeviceModel104ViewHolder(DeviceCardView(parent.context, R.layout.card_device_smalia_tv, deviceModel, 2), 1)
            103 -> DeviceModel103ViewHolder(DeviceCardView(parent.context, R.layout.card_device_smalia_aircon, deviceModel, 2))
            105 -> DeviceModel104ViewHolder(DeviceCardView(parent.context, R.layout.card_device_smalia_lighting, deviceModel, 2), 0)
            106 -> TypedDeviceViewHolder(DeviceCardView(parent.context, R.layout.card_device_typed_3, deviceModel, 2), 3)

            else -> {
                // Unlisted ordinals are accepted only for Modbus models, which get the generic
                // Modbus card. Any other unlisted model throws IllegalArgumentException, so a new
                // non-Modbus model needs its own case above.
                if (deviceModel.isModbusDevice()) {
                    TypedDeviceViewHolder(
                        DeviceCardView(parent.context, R.layout.card_device_modbus, deviceModel, 2),
                        2
                    )
                } else {
                    throw IllegalArgumentException()
                }
            }
        }

        // The size is rounded up; for example, a width of 120.3 becomes 121.0 after ceil and then
        // 121, and the Float step leaves the value unchanged before the conversion to Int.
        return holder.also { holder ->
            holder.itemView.layoutParams.run {
                width  = ceil(itemSize.width.toDouble()).toFloat().toInt()
                height = ceil(itemSize.height.toDouble()).toFloat().toInt()
            }
        }
    }

    override fun onBindViewHolder(
        holder: DeviceViewHolder,
        position: Int,
        payloads: ArrayList<Any>
    ) {
        // Only the first payload is read, and it must be a DashboardChangePayload. An empty
        // payload list throws IndexOutOfBoundsException and any other type throws
        // ClassCastException, so this relies on the base class always passing the diff payload.
        holder.onPayloadChanged(items[position], payloads[0] as DashboardChangePayload)
    }
}
