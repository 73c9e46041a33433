package io.mirilin.dalretia.ui.main.service.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R

/** The permissions a service asks for; its close button goes back. */
class ServicePermissionFragment : Fragment(R.layout.fragment_service_permission) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val close = SwitchSupplier(this, 5)
        view.findViewById<View>(R.id.permissionClose).setOnClickListener { close() }
    }
}
