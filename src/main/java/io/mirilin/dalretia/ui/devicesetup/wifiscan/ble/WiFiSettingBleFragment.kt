package io.mirilin.dalretia.ui.devicesetup.wifiscan.ble

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.R
import validation.TextValidator
import validation.errorOf

/** The Wi-Fi network and password sent to a device over BLE; the password is checked as it is typed. */
class WiFiSettingBleFragment : BaseWiFiFragment() {
    @Suppress("UNCHECKED_CAST")
    val validators by lazy(SwitchSupplier(this, 23) as () -> List<TextValidator>)

    override fun getLayoutResId() = R.layout.fragment_text_input

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.textInput).apply { doAfterTextChanged { error = validators.errorOf(it.toString()) } }
    }
}
