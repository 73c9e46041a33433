package io.mirilin.dalretia.ui.main.device.detail.darfonpoc

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dalretia.holder.DalretiaAccess
import app.dispatch.RoomDispatchFunction
import darfon.DarfonAdapter
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource

class DarfonDetailViewModel(app: Application) : AndroidViewModel(app) {
    val context: Context get() = getApplication()
    var accessory: AccessoryInfo? = null
    // The accessory request's state, and the detail content mapped from it.
    val accessoryResult = MutableLiveData<Resource<AccessoryInfo>>()
    val detail = Transformations.map(accessoryResult) { RoomDispatchFunction(2, accessory, this)(it) }

    /** Asks the cloud for the home's devices and keeps the one with [uuid] as the accessory. */
    fun load(uuid: String) = viewModelScope.launch {
        accessoryResult.value = Resource(Status.LOADING)
        accessoryResult.value = runCatching {
            withContext(Dispatchers.IO) { DalretiaAccess.requireInstance().handler.deviceService.getDevices().first { it.uuid == uuid } }
        }.fold({ Resource(Status.SUCCESS, AccessoryInfo(it.model, it.uuid, it.name, it.onlineStatus, it.generateAt, hostUuid = it.hostUuid)) },
            { Resource(Status.ERROR, throwable = it) })
    }
}

/** A Darfon device's detail: its rows. */
class DarfonDetailFragment : NDBaseFragment() {
    val viewModel: DarfonDetailViewModel by viewModels()
    val adapter = DarfonAdapter()
    var selectedItem: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onDetail = RoomDispatchFunction(1, adapter, this)
        viewModel.detail.observe(viewLifecycleOwner) { onDetail(it) }
        arguments?.getString("deviceUuid")?.let(viewModel::load)
    }
}
