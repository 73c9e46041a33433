package io.mirilin.dalretia.ui.main.home.entry

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import apiresult.ApiResult
import app.dalretia.holder.DalretiaAccess
import battery.BatteryStatus
import handler.ListenerHolder
import handler.SocketListener
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.architecture.util.Status
import com.google.gson.Gson
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.cache.data.DeviceCardCacheInfo
import io.mirilin.dalretia.storage.cache.data.GatewayNetworkStatus
import io.mirilin.dalretia.storage.cache.data.HomePostCacheInfo
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.storage.db.data.DeviceInfo
import io.mirilin.dalretia.storage.db.data.GatewayInfo
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.motion.NDMotionDashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.accessory.bledevice.ratoc.RatocBTTHM1DashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.aircon.NDAirConDashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.enerezza.NDEnerezzaDashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.enerezza.NDEnerezzaPlusDashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.battery.omron.NDKpGwbpADashboardInfo
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.event.model.v1.NDEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The home tab's devices and latest events, read from the cloud through the SDK. A device with no
// host is a gateway, any other an accessory on its host. loadStates tells while a refresh runs.
// The cloud's websocket, opened for the signed-in account, reads them again when a device goes on- or offline,
// and updates an accessory's card (its info, its dashboard) and the gateways' network status.
// What is read is kept in the caches (CachedDatabase device_card, gateway_status and home_post, the feed's posts; DalretiaDatabase accessory).
class HomeEntryViewModel : ViewModel(), SocketListener {

    val eventRepository = EventRepository()
    val devices = MutableLiveData<List<DeviceInfo>>()
    val latestEvents = MutableLiveData<ApiResult<List<LatestEvent>>>()
    val loadStates = MutableLiveData<CombinedLoadStates>()

    fun refresh() = viewModelScope.launch(Dispatchers.IO) {
        loadStates.postValue(states(LoadState.Loading))
        val handler = DalretiaAccess.requireInstance().handler
        runCatching {
            handler.deviceService.getDevices().map {
                if (it.hostUuid == null) GatewayInfo(it.model, it.uuid, it.name, it.onlineStatus, it.generateAt)
                // An accessory read again keeps the last dashboard that the socket sent.
                else AccessoryInfo(it.model, it.uuid, it.name, it.onlineStatus, it.generateAt, hostUuid = it.hostUuid,
                    latestDashboardInfo = (devices.value?.find { d -> d.deviceUuid == it.uuid } as? AccessoryInfo)?.latestDashboardInfo)
            }
        }.onSuccess(devices::postValue).onSuccess(::cache)
        runCatching { handler.postService.getPosts().forEach { CachedDatabase.getInstance().homePostDao().insert(HomePostCacheInfo(it.id, it)) } }
        val events = runCatching { handler.eventService.getLatestEvents().map(::LatestEvent) }
        val status = if (events.isSuccess) Status.SUCCESS else Status.ERROR
        latestEvents.postValue(ApiResult(status, events.getOrNull(), exception = events.exceptionOrNull()))
        loadStates.postValue(states(LoadState.NotLoading(true)))
    }

    /** Keeps what the cloud gave: each device's card, each gateway's network status, the accessories. */
    private fun cache(list: List<DeviceInfo>) {
        val cache = CachedDatabase.getInstance()
        list.forEach { cache.deviceCardDao().insert(DeviceCardCacheInfo(it.deviceUuid, Gson().toJson(it))) }
        list.filterIsInstance<GatewayInfo>().forEach { g -> g.deviceOnlineStatus?.let { cache.gatewayStatusDao().insert(GatewayNetworkStatus(g.deviceUuid, it.name)) } }
        DalretiaDatabase.getInstance().accessoryDao().insert(list.filterIsInstance<AccessoryInfo>())
    }

    private var socket: ListenerHolder? = null

    fun listen(endpoint: String) {
        val account = AccountAgent.accountInfo ?: return
        if (socket == null) socket = ListenerHolder(ListenerHolder.Config(endpoint, ListenerHolder.User(account.oauthToken, account.uuid)), this).apply { client }
    }

    override fun onGatewayOnlineStatusUpdated(uuid: String, status: Boolean) { refresh() }

    override fun onAccessoryOnlineStatusUpdated(accuuid: String, status: Boolean, errorCode: Int?) { refresh() }

    /** An accessory's info (as the cloud's NDDevice); its card keeps the last dashboard. */
    override fun onAccessoryInfoUpdated(extra: Any?) {
        val d = read(extra, NDDevice::class.java)
        update(d.uuid) { AccessoryInfo(d.model, d.uuid, d.name, d.onlineStatus, d.generateAt, it.attributes, d.hostUuid, it.latestDashboardInfo) }
    }

    /** An accessory's dashboard ({uuid, generateAt, dashboard}), read as the class that its model's card reads. */
    override fun onDashboardInfoUpdated(extra: Any?) {
        val report = extra as Map<*, *>
        update(report["uuid"] as String) {
            AccessoryInfo(it.deviceModel, it.deviceUuid, it.deviceName, it.onlineStatus, (report["generateAt"] as Number?)?.toLong(),
                it.attributes, it.hostUuid, DASHBOARDS[it.deviceModel]?.let { type -> read(report["dashboard"], type) })
        }
    }

    /** A gateway's info, or the account's gateways (as the cloud's NDDevice): their network status is cached. */
    override fun onGatewayInfoUpdated(extra: Any?) = onGatewayListUpdated(listOf(extra))

    override fun onGatewayListUpdated(extra: Any?) {
        val gateways = (extra as List<*>).map { read(it, NDDevice::class.java) }
        viewModelScope.launch(Dispatchers.IO) { gateways.forEach { CachedDatabase.getInstance().gatewayStatusDao().insert(GatewayNetworkStatus(it.uuid, it.onlineStatus.name)) } }
    }

    /** Shows accessory [uuid] changed on its card, and keeps it with the accessories. */
    private fun update(uuid: String, change: (AccessoryInfo) -> AccessoryInfo) {
        val list = devices.value?.map { if (it is AccessoryInfo && it.deviceUuid == uuid) change(it) else it } ?: return
        devices.value = list
        viewModelScope.launch(Dispatchers.IO) { DalretiaDatabase.getInstance().accessoryDao().insert(list.filterIsInstance<AccessoryInfo>().filter { it.deviceUuid == uuid }) }
    }

    private fun <T> read(value: Any?, type: Class<T>) = Gson().run { fromJson(toJsonTree(value), type) }

    private fun states(refresh: LoadState) = LoadState.NotLoading(false).let {
        CombinedLoadStates(refresh, it, it, LoadStates(refresh, it, it))
    }

    private companion object {
        /** The dashboard class that each model's card reads. */
        val DASHBOARDS = mapOf(
            NDDeviceModel.MOTION to NDMotionDashboardInfo::class.java, NDDeviceModel.RATOC_BTTHM to RatocBTTHM1DashboardInfo::class.java,
            NDDeviceModel.STG_BATTERY to BatteryStatus::class.java, NDDeviceModel.STG_BATTERY_98 to BatteryStatus::class.java,
            NDDeviceModel.STG_BATTERY_19 to NDKpGwbpADashboardInfo::class.java, NDDeviceModel.STG_BATTERY_20 to NDEnerezzaDashboardInfo::class.java,
            NDDeviceModel.STG_BATTERY_21 to NDEnerezzaPlusDashboardInfo::class.java, NDDeviceModel.AIR_CONDITIONER to NDAirConDashboardInfo::class.java,
        )
    }
}

/** The events the user has not dismissed. */
class EventRepository {
    val dismissed = MutableLiveData<Set<String>>(emptySet())

    fun dismiss(event: NDEvent) {
        dismissed.value = dismissed.value!! + event.id
    }
}
