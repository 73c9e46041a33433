package io.mirilin.dalretia.ui.main.service.detail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.click.ActionClickListener
import app.ui.click.ServiceDetailClickListener
import app.ui.lambda.SwitchSupplier
import detailadapter.DetailCallbackHolder
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.data.services.ServiceDetailUseCase
import io.mirilin.dalretia.storage.cache.data.ServiceEntity
import io.mirilin.dalretia.ui.main.service.addRow
import io.mirilin.dalretia.ui.main.service.loadServices
import io.mirilin.dalretia.ui.main.service.serviceRepository
import resource.Resource

// One service's detail: its privacy and FAQ links, the remove button and the store's other services, for the service in the "uuid" argument.
class ServiceDetailFragment : NDBaseFragment(R.layout.fragment_service_detail) {
    val viewModel by viewModels<ServiceDetailViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = ServiceDetailViewModel(ServiceDetailUseCase(serviceRepository())) as T
        }
    }

    // What a tap on a row of the detail (its permissions) runs.
    @Suppress("UNCHECKED_CAST")
    val callbackHolder by lazy(SwitchSupplier(this, 4) as () -> DetailCallbackHolder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.detail.observe(viewLifecycleOwner) { entity ->
            entity ?: return@observe
            view.findViewById<View>(R.id.service_detail_privacy).setOnClickListener(ServiceDetailClickListener(entity, this, 0))
            view.findViewById<View>(R.id.service_detail_faq).setOnClickListener(ServiceDetailClickListener(entity, this, 1))
            view.findViewById<View>(R.id.service_detail_permissions).setOnClickListener { callbackHolder.listener?.onItemClick(it, 0, entity.permissions) }
            view.findViewById<View>(R.id.service_detail_remove).setOnClickListener(ServiceDetailClickListener(this, entity))
            entity.activatePageUrl?.let { view.findViewById<View>(R.id.service_detail_activate).setOnClickListener(ActionClickListener(1, this, it)) }
        }
        // The service (from the cache when the app does not know it yet) names the screen.
        viewModel.serviceDetail.observe(viewLifecycleOwner) { (it as Resource<*>).data?.let { s -> requireActivity().title = (s as ServiceEntity).name } }
        arguments?.getString("uuid")?.let { viewModel.serviceUuid.value = it }
        // The store's other services, each opening its own detail.
        val related = view.findViewById<LinearLayout>(R.id.service_detail_related)
        loadServices { it.forEach { service -> related.addRow(service.name).setOnClickListener(ActionClickListener(0, this, service)) } }
    }
}
