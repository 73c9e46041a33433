/*
 * Lists the access points a gateway finds, as the cloud reports them. The view model's scan puts
 * LOADING, then SUCCESS with the points or ERROR, into scanResult. The fragment passes each event
 * to a ViewActionHandler and scans again on pull-to-refresh. The gateway's uuid comes from the
 * fragment arguments through args. WiFiListAdapter shows each item's SSID and keeps the item on
 * its row.
 */
package io.mirilin.dalretia.ui.devicesetup.wifiscan.cloud

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickDispatcher
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.ui.devicesetup.wifiscan.base.BaseWiFiScanViewModel
import app.ui.observer.UiStateObserver
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.databinding.WiFiSettingCloudBinding
import io.mirilin.dalretia.ui.signin.SignInActivity
import io.mirilin.product.dalretia.socket.model.gdp.WiFiAccessPoint
import resource.Event
import resource.Resource
import wifiscan.WiFiListItem

class WiFiSettingCloudViewModel : BaseWiFiScanViewModel() {
    // The access points the device found, as the cloud reports them.
    val scanResult = MutableLiveData<Event<Resource<List<WiFiAccessPoint>>>>()

    /** Asks the cloud for the access points that gateway [uuid] finds. */
    fun scan(uuid: String) {
        // LOADING is set with value on the calling thread, so it is seen before the request
        // starts; the worker thread later needs postValue.
        scanResult.value = Event(Resource(Status.LOADING))
        kotlin.concurrent.thread {
            val points = runCatching { app.dalretia.holder.DalretiaAccess.requireInstance().handler.deviceService.getAccessPoints(uuid) }
            // fold turns a returned list into SUCCESS carrying it, and any exception into ERROR
            // with no data.
            scanResult.postValue(Event(points.fold({ Resource(Status.SUCCESS, it) }, { Resource(Status.ERROR) })))
        }
    }
}

/** Who handles a tapped row: [callbackId] 15 is the BLE Wi-Fi screen, any other the cloud one. */
class ItemClickCallback(val callbackId: Int, val owner: Any)

class WiFiListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so the list shows no rows until items are given.
     */
    var items: List<WiFiListItem> = emptyList()
    /**
     * Has owner Unit until a screen sets its own; the cloud fragment sets id 2 in onViewCreated.
     */
    var itemClickCallback = ItemClickCallback(0, Unit)

    override fun getItemCount() = items.size
    /**
     * Each row is a bare TextView created in code, with no layout file.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].accessPoint.ssid
        // The tag holds the row's item, so the item can be read back from the clicked view alone.
        holder.itemView.tag = items[position]
        holder.itemView.setOnClickListener(ClickDispatcher(this, 23))
    }
}

class WiFiSettingCloudFragment : NDBaseFragment(R.layout.fragment_wifi_cloud) {
    val viewModel: WiFiSettingCloudViewModel by viewModels()
    val adapter = WiFiListAdapter()
    lateinit var binding: WiFiSettingCloudBinding
    val cloudViewModel = lazy { viewModel }
    /**
     * A missing uuid argument is read as empty rather than failing.
     */
    val args = lazy { WiFiSettingCloudArgs(requireArguments().getString("uuid").orEmpty()) }
    val inputFields = lazy { null }
    var selectedItem: WiFiListItem? = null

    // Follows the request that joins the device to the chosen access point.
    val connectObserver = UiStateObserver(this, 19)

    /** The session is no longer valid: back to sign-in. */
    fun onUnauthorized() {
        startActivity(Intent(requireContext(), SignInActivity::class.java))
        // finish takes this activity off the back stack, so back from sign-in does not return to
        // it.
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WiFiSettingCloudBinding(view)
        adapter.itemClickCallback = ItemClickCallback(2, this)
        // The !! makes a layout without wifiList fail here.
        view.findViewById<RecyclerView>(R.id.wifiList)!!.also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        binding.refreshLayout.setOnRefreshListener { viewModel.scan(args.value.uuid) }
        // The other-network row is made visible on this screen before its tap is wired.
        view.findViewById<View>(R.id.wifiOtherNetwork)!!.apply { visibility = View.VISIBLE }.setOnClickListener(ClickDispatcher(this, 29))
        val onScan = ViewActionHandler(this, 19)
        viewModel.scanResult.observe(viewLifecycleOwner) { onScan(it) }
        // Only a first creation scans. After a restore, the view model is kept, and the observer
        // above receives scanResult's last event.
        if (savedInstanceState == null) viewModel.scan(args.value.uuid)
    }
}

class WiFiSettingCloudArgs(val uuid: String)
