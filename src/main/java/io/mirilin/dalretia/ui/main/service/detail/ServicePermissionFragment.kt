package io.mirilin.dalretia.ui.main.service.detail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.click.ActionClickListener
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import permission.ServicePermissionItem
import permission.ServicePermissionOption

/** The permissions a service asks for; the user grants each with its check box. */
class ServicePermissionViewModel : ViewModel() {
    val granted = MutableLiveData<Set<String>>(emptySet())

    fun onPermissionChecked(key: String, checked: Boolean) {
        granted.value = granted.value.orEmpty().let { if (checked) it + key else it - key }
    }
}

/** Lists the keys in its "permissions" argument, one check box each, with their options (its "options" bundle); its close button goes back. */
class ServicePermissionFragment : Fragment(R.layout.fragment_service_permission) {
    val viewModel: ServicePermissionViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val close = SwitchSupplier(this, 5)
        view.findViewById<View>(R.id.permissionClose).setOnClickListener { close() }
        arguments?.getStringArray("permissions").orEmpty().forEach { key ->
            (view as LinearLayout).addView(AppCompatCheckBox(view.context).apply {
                text = key
                setOnClickListener(ActionClickListener(2, this@ServicePermissionFragment, ServicePermissionItem(key, key)))
            })
            // The permission's options follow it, each with its own check box.
            arguments?.getBundle("options")?.getStringArray(key).orEmpty().forEach { option ->
                view.addView(AppCompatCheckBox(view.context).apply {
                    text = option
                    setOnClickListener(ActionClickListener(3, this@ServicePermissionFragment, ServicePermissionOption(option, option)))
                })
            }
        }
    }
}
