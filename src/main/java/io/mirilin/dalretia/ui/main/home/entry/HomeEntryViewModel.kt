package io.mirilin.dalretia.ui.main.home.entry

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import apiresult.ApiResult
import app.dalretia.holder.DalretiaAccess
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
import io.mirilin.product.dalretia.services.event.model.v1.NDEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The home tab's devices and latest events, read from the cloud through the SDK. A device with no
// host is a gateway, any other an accessory on its host. loadStates tells while a refresh runs.
// The cloud's websocket, opened for the signed-in account, reads them again when a device goes on- or offline.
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
                else AccessoryInfo(it.model, it.uuid, it.name, it.onlineStatus, it.generateAt, hostUuid = it.hostUuid)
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

    private fun states(refresh: LoadState) = LoadState.NotLoading(false).let {
        CombinedLoadStates(refresh, it, it, LoadStates(refresh, it, it))
    }
}

/** The events the user has not dismissed. */
class EventRepository {
    val dismissed = MutableLiveData<Set<String>>(emptySet())

    fun dismiss(event: NDEvent) {
        dismissed.value = dismissed.value!! + event.id
    }
}
