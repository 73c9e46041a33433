/*
 * Binds a DeviceInfo to its card and routes partial updates. A full bind stores the info and shows
 * the name and online state, while a payload update stores the info first and then runs only the
 * hooks for the changed parts. Each default hook passes on to the next, so a subclass can override
 * any link of a chain. The stored info is what the tap and long-press handlers read.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.homeentry.ToDeviceDetailDirections
import card.CardData
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DashboardChangePayload
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.accessory.attributes.ThermoAttrs
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * A device card's holder. Holders override one hook of each set: the full bind
 * (bind, bindAccessory), the base bind (bindDeviceInfo, bindDevice, onDataBound), the online-status
 * update (updateBatteryState, onDataUpdate, bindDeviceInfo(AccessoryInfo)), the dashboard refresh
 * (refreshDashboardInfo, refresh, refreshDashboard) and the views a state shows (getVisibleViewIds,
 * getVisibleIds, getLayoutIds). A tap on the card opens the device's detail, a long press its setting menu.
 */
abstract class DeviceViewHolder(val cardView: DeviceCardView) :
    RecyclerView.ViewHolder(cardView), View.OnClickListener, CoroutineScope by MainScope() {

    /**
     * Null until the first non-null bind or payload; until then a tap does nothing and a long
     * press is consumed without navigating.
     */
    var deviceInfo: DeviceInfo? = null
        private set

    init {
        cardView.setOnClickListener(this)
        cardView.setOnLongClickListener { v ->
            deviceInfo?.let { Navigation.findNavController(v).navigate(R.id.action_HomeEntry_to_DeviceEntry, bundleOf("uuid" to it.deviceUuid)) }
            // Returning true consumes the long press, so the click listener does not fire as well.
            true
        }
        // The lambda resolves the overridable chain when the card calls it, so subclass overrides
        // apply even though it is set in the base constructor.
        cardView.visibleIds = { getVisibleViewIds(it) }
    }

    /** Change 1 updates the online status, 2 the name, 3 the dashboard; no change binds in full. */
    fun onPayloadChanged(info: DeviceInfo, payload: DashboardChangePayload) {
        // Stored first so that a later tap navigates with the newest info even when only one part
        // is redrawn.
        deviceInfo = info
        // The checks are independent, so changes {1, 3} run the online-status update and then the
        // dashboard refresh.
        if (payload.changes.isEmpty()) return bind(info)
        if (1 in payload.changes) updateBatteryState(info)
        if (2 in payload.changes) cardView.nameView.text = info.deviceName
        if (3 in payload.changes) refreshDashboardInfo(info)
    }

    open fun bind(data: CardData?) = bindAccessory(data)

    /**
     * Precondition: data is a DeviceInfo or null; any other CardData throws ClassCastException
     * here.
     */
    open fun bindAccessory(d: CardData?) = bindDeviceInfo(d as DeviceInfo?)

    open fun bindDeviceInfo(info: DeviceInfo?) {
        // A null info returns early and leaves the previous info, name and state in place.
        deviceInfo = info ?: return
        cardView.nameView.text = info.deviceName
        showOnlineState(info)
    }

    open fun bindDevice(info: DeviceInfo?) = bindDeviceInfo(info)

    /**
     * A nullable AccessoryInfo cannot match the non-null AccessoryInfo overload, so this calls the
     * DeviceInfo? overload and does the full base bind.
     */
    open fun onDataBound(info: AccessoryInfo?) = bindDeviceInfo(info)

    open fun updateBatteryState(info: DeviceInfo) = onDataUpdate(info)

    open fun onDataUpdate(info: DeviceInfo?) {
        // The smart cast picks the AccessoryInfo overload below, so accessories go through that
        // overridable hook; other infos get their state shown directly, and null does nothing.
        if (info is AccessoryInfo) bindDeviceInfo(info) else info?.let { showOnlineState(it) }
    }

    open fun bindDeviceInfo(offlineInfo: AccessoryInfo) = showOnlineState(offlineInfo)

    open fun refreshDashboardInfo(info: DeviceInfo) = refresh(info)

    open fun refresh(info: DeviceInfo) {
        // Only accessories reach the dashboard hook; any other info leaves the card unchanged.
        if (info is AccessoryInfo) refreshDashboard(info)
    }

    open fun refreshDashboard(info: AccessoryInfo) {}

    open fun getVisibleViewIds(state: DeviceCardView.State) = getVisibleIds(state)

    open fun getVisibleIds(state: DeviceCardView.State) = getLayoutIds(state)

    /**
     * Null by default; subclasses return the view ids to show for a state.
     */
    open fun getLayoutIds(state: DeviceCardView.State): List<Int>? = null

    /**
     * Any status other than ONLINE, a null one included, shows the Offline state.
     */
    fun showOnlineState(info: DeviceInfo) = cardView.setCurrentState(
        if (info.deviceOnlineStatus == NDDevice.OnlineStatus.ONLINE) DeviceCardView.State.Normal else DeviceCardView.State.Offline
    )

    override fun onClick(v: View) {
        val info = deviceInfo ?: return
        // When the attributes are not ThermoAttrs, or their scale is null, the detail opens in
        // Celsius.
        val scale = (info.attributes as? ThermoAttrs)?.temperatureScale ?: TemperatureScale.CELSIUS
        Navigation.findNavController(v).navigate(
            ToDeviceDetailDirections(info.deviceModel, info.hostUuid, info.deviceUuid, scale, info.deviceName)
        )
    }
}
