package io.mirilin.dalretia.ui.devicesetup.general

import app.belsavel.DealerUiCallback
import app.ui.support.setupToolbar
import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment

/** The setup's last step: names the device that was set up; done closes the setup. */
class DeviceSetupFinishFragment : NDBaseFragment() {
    override fun getLayoutResId() = R.layout.fragment_device_setup_finish

    // The dealer step hands on the device's name as "deviceName", the Smalia reflector step its pairing label as "name".
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view, R.id.setup_toolbar, null)
        view.requireViewById<TextView>(R.id.setup_finish_message).text =
            getString(R.string.setup_finish_message, requireArguments().run { getString("deviceName") ?: getString("name") })
        val done = DealerUiCallback(this, 8)
        view.requireViewById<View>(R.id.setup_finish_done).setOnClickListener { done(it) }
    }
}
