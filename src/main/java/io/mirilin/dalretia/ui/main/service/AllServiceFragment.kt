package io.mirilin.dalretia.ui.main.service

import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import serviceadapter.CallbackHolder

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
class AllServiceFragment : NDBaseFragment() {
    private val viewModel: AllServiceViewModel by viewModels()

    fun allServiceViewModel() = viewModel

    // What a tap on a service row runs.
    @Suppress("UNCHECKED_CAST")
    val callbackHolder by lazy(SwitchSupplier(this, 0) as () -> CallbackHolder)
}
