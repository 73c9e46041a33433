package io.mirilin.dalretia.ui.main.service.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.click.ActionClickListener
import permission.ServicePermissionItem

/** The permissions a service asks for; the user grants each with its check box. */
class ServicePermissionViewModel : ViewModel() {
    val granted = MutableLiveData<Set<String>>(emptySet())

    fun onPermissionChecked(key: String, checked: Boolean) {
        granted.value = granted.value.orEmpty().let { if (checked) it + key else it - key }
    }
}

/** Lists the keys in its "permissions" argument, one check box each. */
class ServicePermissionFragment : Fragment() {
    val viewModel: ServicePermissionViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            requireArguments().getStringArray("permissions").orEmpty().forEach { key ->
                addView(AppCompatCheckBox(context).apply {
                    text = key
                    setOnClickListener(ActionClickListener(2, this@ServicePermissionFragment, ServicePermissionItem(key, key)))
                })
            }
        }
}
