package io.mirilin.dalretia.ui.main.service.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.ui.click.ServiceDetailClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

// One service's detail: its privacy and FAQ links and the remove button, for the service in the "uuid" argument.
class ServiceDetailFragment : NDBaseFragment(R.layout.fragment_service_detail) {
    val viewModel by viewModels<ServiceDetailViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.detail.observe(viewLifecycleOwner) { entity ->
            entity ?: return@observe
            view.findViewById<View>(R.id.service_detail_privacy).setOnClickListener(ServiceDetailClickListener(entity, this, 0))
            view.findViewById<View>(R.id.service_detail_faq).setOnClickListener(ServiceDetailClickListener(entity, this, 1))
            view.findViewById<View>(R.id.service_detail_remove).setOnClickListener(ServiceDetailClickListener(this, entity))
        }
        arguments?.getString("uuid")?.let { viewModel.serviceUuid.value = it }
    }
}
