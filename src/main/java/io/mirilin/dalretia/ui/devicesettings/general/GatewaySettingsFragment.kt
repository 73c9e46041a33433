/*
 * Shows the gateway's uuid argument in the product ID row and sends taps on that row to
 * ViewClickListener passing 1.
 */
package io.mirilin.dalretia.ui.devicesettings.general

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.clicks.ViewClickListener
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.component.SettingItemCellView

/** A gateway's settings: its product ID (the gateway's uuid), which a tap copies. */
class GatewaySettingsFragment : Fragment(R.layout.fragment_gateway_settings) {
    lateinit var binding: Binding

    class Binding(val productIdItem: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view.findViewById(R.id.product_id_item))
        /**
         * Without a uuid the row keeps its layout text; the cast throws if the row is not a
         * SettingItemCellView.
         */
        arguments?.getString("uuid")?.let((binding.productIdItem as SettingItemCellView)::setValue)
        binding.productIdItem.setOnClickListener(ViewClickListener(this, 1))
    }
}
