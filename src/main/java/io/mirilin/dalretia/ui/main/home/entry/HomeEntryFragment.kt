package io.mirilin.dalretia.ui.main.home.entry

import android.os.Bundle
import android.util.SizeF
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceListAdapter

// The home tab: a grid of device cards, two a row, each a square of half the screen's width.
class HomeEntryFragment : Fragment(R.layout.fragment_home_entry) {

    val viewModel: HomeEntryViewModel by viewModels()

    lateinit var deviceAdapter: DeviceListAdapter

    fun recycler(): RecyclerView = requireView().findViewById(R.id.home_device_grid)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cell = resources.displayMetrics.widthPixels / 2f
        deviceAdapter = DeviceListAdapter(SizeF(cell, cell))
        recycler().layoutManager = GridLayoutManager(requireContext(), 2)
        recycler().adapter = deviceAdapter
        viewModel.devices.observe(viewLifecycleOwner) { deviceAdapter.submitList(it) }
        viewModel.loadDevices()
    }
}
