/*
 * Lists the devices a camera can be linked to. The camera and gateway uuids from the arguments go
 * into the fragment's CamLinkDeviceSettingViewModel, and a worker thread fetches the device list.
 * The list is handed to the RecyclerView back on the main thread through view.post, with a
 * SelectionWrapper of this fragment given to the adapter.
 */
package io.mirilin.dalretia.ui.devicesettings.linkdevice

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import kotlin.concurrent.thread
import selection.ConnectResult
import selection.SelectableListAdapter
import selection.SelectionWrapper

/** The devices of the home a camera can link to, opened with the camera's uuid and hostUuid: a tap links or unlinks one, and each link's result is shown as a message. */
class CamLinkDeviceFragment : NDBaseFragment(R.layout.fragment_cam_link_device) {
    /**
     * A Lazy; the first .value creates the fragment-scoped view model, so did and gateway outlive
     * a rotation.
     */
    val viewModelLazy = viewModels<CamLinkDeviceSettingViewModel>()

    fun showMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "uuid" becomes an empty string, so the filter below removes only devices whose
        // uuid is also empty.
        val camera = requireArguments().getString("uuid").orEmpty()
        viewModelLazy.value.did = camera
        viewModelLazy.value.gateway = requireArguments().getString("hostUuid").orEmpty()
        val list = view.findViewById<RecyclerView>(R.id.cam_link_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        thread {
            // Any exception from the fetch, including one from requireInstance, yields an empty
            // list, so the screen shows no rows instead of crashing.
            val devices = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices() }.getOrDefault(emptyList())
            // Drops the camera itself: with devices A, B and the camera C, the rows are A and B,
            // each kept as its uuid and name.
            val items = devices.filter { it.uuid != camera }.map { ConnectResult(it.uuid, it.name) }
            // The adapter has to be set on the main thread, and post moves this assignment there
            // from the worker.
            view.post { list.adapter = SelectableListAdapter(items, SelectionWrapper(this)) }
        }
    }
}
