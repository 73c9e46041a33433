/*
 * Builds a guide page in code from its "index" argument. It is a vertical layout holding the
 * guide's text. For the Ethernet guide only, a button navigates on to the Ethernet mode screen
 * with this page's arguments.
 */
package io.mirilin.dalretia.ui.devicesettings.network

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.url.GuidingPageIndex

/** A setting guide for a gateway: the page its "index" argument names; the Ethernet guide goes on to the gateway's Ethernet mode. */
class GuidingPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = LinearLayout(inflater.context).apply {
        orientation = LinearLayout.VERTICAL
        // requireArguments throws without a bundle, and a missing or non-GuidingPageIndex value
        // makes the cast throw.
        val index = requireArguments().getSerializable("index") as GuidingPageIndex
        // Any index other than WPS_SETTING shows the Ethernet text.
        addView(TextView(context).apply { setText(if (index == GuidingPageIndex.WPS_SETTING) R.string.guiding_wps_setting else R.string.guiding_ethernet_setting) })
        if (index == GuidingPageIndex.ETHERNET_SETTING) addView(Button(context).apply {
            setText(R.string.ethernet_mode)
            // Forwards this page's whole argument bundle unchanged to the next screen.
            setOnClickListener { findNavController().navigate(R.id.action_guiding_to_ethernet_mode, requireArguments()) }
        })
    }
}
