/*
 * Robolectric tests of GatewayWeatherViewHolder. They show that a gateway with weather fills the
 * weather block and keeps it visible. They also show that a gateway without weather hides the
 * block and blanks the update time.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.view.View
import android.widget.TextView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice.OnlineStatus.ONLINE
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel.GATEWAY_WEATHER
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GatewayWeatherViewHolderTest {
    private val holder = GatewayWeatherViewHolder(card(R.layout.card_device_gateway_weather, GATEWAY_WEATHER))

    /**
     * Builds an online GATEWAY_WEATHER gateway with uuid "g" and name "Home"; weather may be null.
     */
    private fun gateway(weather: GatewayInfo.Weather?) = GatewayInfo(GATEWAY_WEATHER, "g", "Home", ONLINE, weather = weather)

    @Test
    fun bindShowsTheWeather() {
        // The weather has time 0, "25", "60" and a null last field.
        holder.bind(gateway(GatewayInfo.Weather(0L, "25", "60", null)))
        assertEquals("25", holder.weatherContainer.findViewById<TextView>(R.id.temperature).text)
        // Temperature shows "25", while the illumination view is expected to read "_ _".
        assertEquals("_ _", holder.weatherContainer.findViewById<TextView>(R.id.illumination).text)
        assertEquals(View.VISIBLE, holder.weatherContainer.visibility)
    }

    @Test
    fun noWeatherHidesIt() {
        // With no weather at all, the update time is expected to read "_ _" and the whole weather
        // container to be GONE.
        holder.refreshDashboardInfo(gateway(null))
        assertEquals("_ _", holder.updatedTimeText.text)
        assertEquals(View.GONE, holder.weatherContainer.visibility)
    }
}
