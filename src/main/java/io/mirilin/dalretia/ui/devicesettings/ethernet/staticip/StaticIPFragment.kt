/*
 * Edits a gateway port's static IP fields: each text box writes its latest text into the matching
 * StaticIPViewModel LiveData, save and back clicks go to StaticIPClickHandler, and saveObserver
 * turns a save result into the next action.
 */
package io.mirilin.dalretia.ui.devicesettings.ethernet.staticip

import app.ui.support.setupToolbar
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.common.ApiResult
import app.staticip.nav.StaticIPAction
import app.staticip.nav.StaticIPClickHandler
import app.staticip.nav.StaticIPFragmentArgs
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import ui.dialog.actions.DialogAction

/** A gateway port's static IP setting: save warns, then submits; success leaves the screen. */
class StaticIPFragment : NDBaseFragment() {

    /**
     * Fragment-scoped, so the typed values last across configuration changes but not after the
     * screen is left for good.
     */
    val viewModel: StaticIPViewModel by viewModels()
    /**
     * Lazy so the arguments are read on first use, when they exist, not at construction.
     */
    val argsLazy = lazy { StaticIPFragmentArgs.fromBundle(requireArguments()) }

    override fun getLayoutResId() = R.layout.fragment_static_ip

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, R.id.setup_toolbar, null)
        // Maps each EditText id to the view-model field it feeds; a null Editable stores null.
        mapOf(
            R.id.static_ip to viewModel.ip, R.id.static_net_mask to viewModel.netMask,
            R.id.static_dns1 to viewModel.dns1, R.id.static_dns2 to viewModel.dns2,
            R.id.static_broadcast_ip to viewModel.broadcastIP,
        ).forEach { (id, data: MutableLiveData<String?>) ->
            view.requireViewById<EditText>(id).doAfterTextChanged { data.value = it?.toString() }
        }
        view.requireViewById<View>(R.id.static_ip_save).setOnClickListener(StaticIPClickHandler(this, 0))
        view.requireViewById<View>(R.id.static_ip_back).setOnClickListener(StaticIPClickHandler(this, 1))
    }

    fun saveObserver(result: ApiResult) {
        when (result.status) {
            // SUCCESS runs StaticIPAction passing 0 and ERROR runs DialogAction passing 2; LOADING
            // and any other status do nothing.
            ApiResult.Status.SUCCESS -> StaticIPAction(this, 0)()
            ApiResult.Status.ERROR -> DialogAction(this, result, 2)()
            else -> Unit
        }
    }
}
