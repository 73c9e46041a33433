/*
 * Binds an irradiance accessory to a device card that has two tabs, irradiance and temperature.
 * bindDevice and bindAccessory both go through updateViews, which runs the base bind, attaches the
 * tab click listeners and launches a coroutine to load dashboard data. refresh launches the same
 * load without rebinding. switchTab enables the selected tab's view and launches switchContentView
 * to swap the content. launch is called directly on the holder, so the holder serves as the
 * coroutine scope for these loads.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.compat.ServiceLocator
import card.CardData
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.cache.data.IrradianceCacheData
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import kotlinx.coroutines.launch

class IrradianceViewHolder(cardView: DeviceCardView) : DeviceViewHolder(cardView) {
    /* Variables */
    val tabIrradiance = cardView.findViewById<AppCompatTextView>(R.id.tvTabIrradiance).also {
        ServiceLocator.setAutoSizeTextRange(
            it,
            R.dimen.irradiance_tab_autosize_min_text_size,
            R.dimen.irradiance_tab_autosize_max_text_size
        )
    }
    val tabTemperature = cardView.findViewById<AppCompatTextView>(R.id.tvTabTemperature).also {
        ServiceLocator.setAutoSizeTextRange(
            it,
            R.dimen.irradiance_tab_autosize_min_text_size,
            R.dimen.irradiance_tab_autosize_max_text_size
        )
    }
    val tabExtra = cardView.findViewById<AppCompatTextView>(R.id.tvTabExtra).also {
        ServiceLocator.setAutoSizeTextRange(
            it,
            R.dimen.irradiance_tab_extra_autosize_min_text_size,
            R.dimen.irradiance_tab_extra_autosize_max_text_size
        )
    }
    val chartIcon = cardView.findViewById<ImageView>(R.id.chartIcon)
    val noteText = cardView.findViewById<TextView>(R.id.tvNote)

    /* Functions */
    override fun bindAccessory(d: CardData?) {
        updateViews(d as AccessoryInfo?)
    }

    /**
     * Offline and Connecting/Error list the same IDs, differing only in where stateLabel sits. Any
     * other state returns null.
     */
    override fun getLayoutIds(state: DeviceCardView.State) = when (state) {
        DeviceCardView.State.Offline -> {
            listOf(
                R.id.layout_bg,
                R.id.separator,
                R.id.ivBg,
                R.id.mask,
                R.id.tvCurrent,
                R.id.tvCurrentUnit,
                R.id.tvDeviceName,
                R.id.tvCircuitName,
                R.id.chartIcon,
                R.id.tabImage,
                R.id.tvTabExtra,
                R.id.tvNote,
                R.id.stateLabel,
                R.id.tempGroup,
                R.id.tvTabIrradiance,
                R.id.tvTabTemperature,
                R.id.guideline,
                R.id.ivMirilin
            )
        }
        DeviceCardView.State.Connecting,
        DeviceCardView.State.Error -> listOf(
            R.id.layout_bg,
            R.id.separator,
            R.id.ivBg,
            R.id.mask,
            R.id.tvCurrent,
            R.id.tvCurrentUnit,
            R.id.tvDeviceName,
            R.id.tvCircuitName,
            R.id.chartIcon,
            R.id.tabImage,
            R.id.tvTabExtra,
            R.id.tvNote,
            R.id.tempGroup,
            R.id.tvTabIrradiance,
            R.id.tvTabTemperature,
            R.id.stateLabel,
            R.id.guideline,
            R.id.ivMirilin
        )
        else -> null
    }

    override fun bindDevice(info: DeviceInfo?) {
        updateViews(info as AccessoryInfo?)
    }

    /**
     * Reloads dashboard data without rerunning the base bind or resetting the tab listeners. The
     * inner this is the scope of the launched coroutine.
     */
    override fun refresh(info: DeviceInfo) {
        val data = info as AccessoryInfo
        launch {
            refreshDashboardInfo(data, this)
        }
    }

    // Switches to the given tab when one of the tab views is clicked
    inner class ClickListener(
        private val selected: IrradianceCacheData.SelectedTab
    ) : View.OnClickListener {

        /**
         * Only a click on the card or on one of the two tab views switches the tab; clicks from
         * any other view are ignored.
         */
        override fun onClick(v: View?) {
            if (v === cardView || v === tabIrradiance || v === tabTemperature) {
                switchTab(selected)
            }
        }
    }

    /**
     * Runs the base bind even for null, then re-attaches the tab listeners. Data loading starts
     * only for a non-null record.
     */
    infix fun updateViews(d: AccessoryInfo?) {
        super.bindDevice(d)

        tabIrradiance.setOnClickListener(ClickListener(IrradianceCacheData.SelectedTab.IRRADIANCE))
        tabTemperature.setOnClickListener(ClickListener(IrradianceCacheData.SelectedTab.TEMPERATURE))

        d?.let { data ->
            launch {
                refreshDashboardInfo(data, this)
            }
        }
    }

    infix fun switchTab(tab: IrradianceCacheData.SelectedTab) {
        // The selected tab's view is enabled and the other is disabled. A tab value that is
        // neither of the two leaves both disabled.
        tabIrradiance.isEnabled = tab == IrradianceCacheData.SelectedTab.IRRADIANCE
        tabTemperature.isEnabled = tab == IrradianceCacheData.SelectedTab.TEMPERATURE

        // The content swap runs in a coroutine, so the tab's enabled state changes before the
        // content does.
        launch {
            switchContentView(this, tab)
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
