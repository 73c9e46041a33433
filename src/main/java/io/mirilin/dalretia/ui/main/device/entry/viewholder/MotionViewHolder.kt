/*
 * Shows a motion accessory card: the formatted time of the latest motion reading and the left
 * battery level. Binding and refreshDashboard both go through bindMotionData synchronously, and
 * getVisibleIds returns null for every state.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.widget.TextView
import card.CardData
import dates.DateFormatter
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.motion.NDMotionDashboardInfo

class MotionViewHolder(cardView: DeviceCardView) : DeviceViewHolder(cardView) {
    val motionText: TextView = cardView.findViewById(R.id.motionText)

    override fun bind(data: CardData?) = onDataBound(data as AccessoryInfo?)

    override fun getVisibleIds(state: DeviceCardView.State): List<Int>? = null

    override fun onDataBound(info: AccessoryInfo?) {
        super.onDataBound(info)

        info?.let {
            bindMotionData(info)
        }
    }

    override fun refreshDashboard(info: AccessoryInfo) {
        bindMotionData(info)
    }

    fun bindMotionData(data: AccessoryInfo) {
        val dashboardInfo = data.getLatestDashboardInfo<NDMotionDashboardInfo>()?.getInfo()

        // Without dashboard info, both outputs are cleared: the text shows "--" and the battery
        // power is set to null.
        if (dashboardInfo == null) {
            motionText.text = "--"
            cardView.setLeftBatteryPower(null)
            return
        }

        motionText.text = dashboardInfo.motion?.let {
            DateFormatter.format(motionText.context, it)
        } ?: "--"

        // A missing battery value passes null, just as when there is no dashboard info.
        cardView.setLeftBatteryPower(dashboardInfo.battery?.let {
            CardValues.batteryLevel(0, it)
        })
    }
}
