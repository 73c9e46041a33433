package io.mirilin.dalretia.ui.devicesettings.network

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.mirilin.dalretia.R
import io.mirilin.dalretia.url.GuidingPageIndex

/** A setting guide for a gateway: the page its "index" argument names. */
class GuidingPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = TextView(inflater.context).apply {
        val index = requireArguments().getSerializable("index") as GuidingPageIndex
        setText(if (index == GuidingPageIndex.WPS_SETTING) R.string.guiding_wps_setting else R.string.guiding_ethernet_setting)
    }
}
