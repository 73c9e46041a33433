/*
 * Shows an accessory card whose only control of its own is a round action button. Binding and view
 * visibility are left to DeviceViewHolder, and dashboard refreshes are ignored.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.view.LayoutInflater
import card.CardData
import clicks.setClickAction
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.button.RoundButton
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView

class AccessoryButtonViewHolder(view: DeviceCardView) : DeviceViewHolder(view) {
    val actionButton: RoundButton = view.findViewById(R.id.button1)

    init {
        lazy { LayoutInflater.from(view.context) }
        // A tap on the button is passed on to the holder's onClick.
        actionButton.setClickAction { onClick(actionButton) }
    }

    override fun getVisibleViewIds(state: DeviceCardView.State): List<Int>? {
        return null
    }

    /**
     * Both bind entry points cast to AccessoryInfo? and hand off to the base bindDeviceInfo. A
     * non-null argument of another type throws ClassCastException, while null passes straight
     * through.
     */
    override fun bind(data: CardData?) = super.bindDeviceInfo(data as AccessoryInfo?)

    override fun bindDeviceInfo(info: DeviceInfo?) = super.bindDeviceInfo(info as AccessoryInfo?)

    override fun refreshDashboardInfo(info: DeviceInfo) {
        // Do nothing.
    }
}
