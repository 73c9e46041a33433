/*
 * Shows a thermo-hygrometer card with temperature, humidity and battery level taken from a
 * RatocBTTHM1DashboardInfo. Both bind paths run the base binding and then renderDashboard, and
 * dashboard refreshes go straight to renderDashboard.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.widget.TextView
import card.CardData
import numberformat.NumberFormatter
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.ratoc.RatocBTTHM1DashboardInfo

class ThermoHygroViewHolder(view: DeviceCardView) : DeviceViewHolder(view) {
    val temperatureText: TextView
    val humidityText: TextView

    init {
        temperatureText = view.findViewById(R.id.temperatureValue)
        view.findViewById<TextView>(R.id.temperatureUnit)
        humidityText = view.findViewById(R.id.humidityValue)
    }

    override fun getVisibleViewIds(state: DeviceCardView.State): List<Int>? {
        return null
    }

    /**
     * bind and bindDeviceInfo share this path. A non-null argument that is not AccessoryInfo
     * throws ClassCastException.
     */
    override fun bind(data: CardData?) {
        val accessoryInfo = data as AccessoryInfo?
        super.bindDeviceInfo(accessoryInfo)
        accessoryInfo?.let { renderDashboard(it) }
    }

    override fun bindDeviceInfo(info: DeviceInfo?) {
        val accessoryInfo = info as AccessoryInfo?
        super.bindDeviceInfo(accessoryInfo)
        accessoryInfo?.let { renderDashboard(it) }
    }

    override fun refreshDashboardInfo(info: DeviceInfo) = renderDashboard(info as AccessoryInfo)

    /**
     * A missing dashboard shows "--" for both readings and passes null as the battery level.
     * Otherwise both readings are formatted by NumberFormatter with argument 1, and a missing
     * battery value also passes null. A dashboard of another non-null type makes the cast throw.
     */
    fun renderDashboard(data: AccessoryInfo) {
        val dashboardInfo = (data.latestDashboardInfo as RatocBTTHM1DashboardInfo?)?.info
        // with(cardView) makes setLeftBatteryPower resolve against the card view first.
        with(cardView) {
            if (dashboardInfo == null) {
                temperatureText.text = "--"
                humidityText.text = "--"
                setLeftBatteryPower(null)
            } else {
                temperatureText.text =
                    NumberFormatter.format(dashboardInfo.temperature, 1)
                humidityText.text = NumberFormatter.format(dashboardInfo.humidity, 1)
                setLeftBatteryPower(dashboardInfo.battery?.let { CardValues.batteryLevel(0, it) })
            }
        }
    }
}
