package io.mirilin.dalretia.ui.main.service

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.dalretia.holder.DalretiaAccess
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.data.devices.DeviceRepository
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.store.StoreService
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import serviceadapter.CallbackHolder
import kotlin.concurrent.thread

/** Opens a service's detail screen from a tapped row. */
fun openServiceDetail(view: View?, service: NDServiceV2) = view?.context?.let {
    it.startActivity(Intent(it, ServiceDetailActivity::class.java).putExtra("uuid", service.uuid))
}

class AllServiceViewModel : ViewModel() {
    fun onServiceClick(view: View?, service: NDServiceV2) {
        openServiceDetail(view, service)
    }
}

/** Every service of the store; tapping one opens its detail. */
/** Reads the cached services off the main thread and hands them, as the store's services, to [show] on it. */
fun Fragment.loadServices(show: (List<NDServiceV2>) -> Unit) {
    val repository = serviceRepository()
    val dao = CachedDatabase.getInstance(requireContext()).serviceDao()
    thread {
        repository.refresh()
        val services = dao.getServices().map { NDServiceV2(it.uuid, it.name, it.activateUrl, it.isRedirected) }
        view?.post { show(services) }
    }
}

/** The app's one service repository, over the cache's service DAOs and the cloud's store. */
fun Fragment.serviceRepository() = CachedDatabase.getInstance(requireContext()).run {
    val store = StoreService(DalretiaAccess().getOrCreate(NDDalretiaConfig(getString(R.string.dalretia_cloud_url))).config)
    DeviceRepository.components.getServiceRepository(serviceDao(), myServiceDao(), serviceDetailDao(), store)
}

/** A row of a service list showing [text]. */
fun LinearLayout.addRow(text: CharSequence) = TextView(context).also { it.text = text; it.setPadding(32, 32, 32, 32); addView(it) }

class AllServiceFragment : NDBaseFragment(R.layout.fragment_service_list) {
    private val viewModel: AllServiceViewModel by viewModels()

    fun allServiceViewModel() = viewModel

    // What a tap on a service row runs.
    @Suppress("UNCHECKED_CAST")
    val callbackHolder by lazy(SwitchSupplier(this, 0) as () -> CallbackHolder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.serviceList)
        loadServices { services ->
            services.forEachIndexed { i, service ->
                list.addRow(service.name).setOnClickListener { callbackHolder.callback?.onItemClick(it, i, service) }
            }
        }
    }
}
