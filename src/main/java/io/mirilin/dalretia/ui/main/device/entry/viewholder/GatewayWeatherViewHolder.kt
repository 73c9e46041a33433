/*
 * Shows a gateway card with its latest weather report: temperature, humidity, illumination and the
 * time of the report. Every entry point, including a dashboard refresh, ends in renderWeather,
 * after the base binding where there is one. renderWeather hides the whole weather block when the
 * gateway has no weather.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import card.CardData
import dates.DateFormatter
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import java.util.Locale

class GatewayWeatherViewHolder(view: DeviceCardView) : GatewayViewHolder(view) {
    val weatherContainer = view.findViewById<ViewGroup>(R.id.weatherContainer)
    val updatedTimeText: TextView

    init {
        lazy { LayoutInflater.from(view.context) }
        updatedTimeText = view.findViewById(R.id.reportedTime)
    }

    override fun getVisibleViewIds(state: DeviceCardView.State): List<Int>? {
        return null
    }

    /**
     * bind and bindDeviceInfo follow the same path: cast to GatewayInfo?, run the base binding,
     * then render only for non-null info. A non-null argument of another type throws
     * ClassCastException.
     */
    override fun bind(data: CardData?) {
        val accessoryInfo = data as GatewayInfo?
        super.bindDeviceInfo(accessoryInfo)
        accessoryInfo?.let { renderWeather(it) }
    }

    override fun bindDeviceInfo(info: DeviceInfo?) {
        val accessoryInfo = info as GatewayInfo?
        super.bindDeviceInfo(accessoryInfo)
        accessoryInfo?.let { renderWeather(it) }
    }

    override fun refreshDashboardInfo(info: DeviceInfo) = renderWeather(info as GatewayInfo)

    /**
     * With no weather, the time shows "_ _". Otherwise it is formatted as year/month/day
     * hour:minute in the device's default locale.
     */
    fun renderWeather(data: GatewayInfo) {
        val updatedText = data.weather?.let {
            DateFormatter.format(it.time, "yyyy/MM/dd HH:mm", Locale.getDefault())
        }

        updatedTimeText.text = updatedText ?: "_ _"

        (data.weather)?.let { weather ->
            weatherContainer.apply {
                findViewById<TextView>(R.id.temperature).text = weather.temperature ?: "_ _"
                // The temperature is always labelled with the Celsius sign, and no conversion is
                // done here.
                findViewById<TextView>(R.id.temperatureUnit).text =
                    TemperatureScale.CELSIUS.sign
                findViewById<TextView>(R.id.humidity).text = weather.humidity ?: "_ _"
                findViewById<TextView>(R.id.humidityUnit).text = "%"
                // Illumination and its unit are set visible on every render, whatever their
                // earlier state.
                findViewById<TextView>(R.id.illumination).apply {
                    text = weather.illumination ?: "_ _"
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.illuminationUnit).apply {
                    text = "W/\u33a1"
                    visibility = View.VISIBLE
                }
                visibility = View.VISIBLE
            }
        } ?: apply {
            weatherContainer.visibility = View.GONE
        }
    }
}
