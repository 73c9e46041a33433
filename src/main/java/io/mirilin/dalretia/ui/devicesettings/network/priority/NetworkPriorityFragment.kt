/*
 * Lets the user reorder the gateway's networks. NetworkPriorityAdapter owns a mutable list of
 * NetworkPriorityItem, which an ArrayAdapter shows through each item's toString. A tap moves the
 * tapped item to index 0. The "uuid" argument is stored in this fragment's
 * GatewayNetworkViewModel, and the save button's click goes to a ClickDispatcher with code 16.
 */
package io.mirilin.dalretia.ui.devicesettings.network.priority

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.devicesettings.network.GatewayNetworkViewModel

/** A network the gateway can use, by its key. */
class NetworkPriorityItem(val key: String) {
    /**
     * ArrayAdapter shows toString, so each row reads as its raw key.
     */
    override fun toString() = key
}

/**
 * Holds the list only; the ArrayAdapter below shares this same list instance, so edits to items
 * show once notifyDataSetChanged is called.
 */
class NetworkPriorityAdapter(val items: MutableList<NetworkPriorityItem>)

/** The order in which the gateway tries its networks; a tap moves a network to the top, save sends the order. */
class NetworkPriorityFragment : Fragment(R.layout.fragment_network_priority) {
    val gatewayNetworkViewModel = viewModels<GatewayNetworkViewModel>()
    /**
     * Starts as wifi then ethernet each time the fragment is created; no stored order is read
     * here.
     */
    val listAdapter = NetworkPriorityAdapter(mutableListOf(NetworkPriorityItem("wifi"), NetworkPriorityItem("ethernet")))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.getString("uuid")?.let { gatewayNetworkViewModel.value.gatewayUuid.value = it }
        val list = view.findViewById<ListView>(R.id.network_priority_list)
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, listAdapter.items)
        // removeAt runs before add, so with [wifi, ethernet] a tap on position 1 gives [ethernet,
        // wifi]; a tap on position 0 leaves the order as it was.
        list.setOnItemClickListener { _, _, position, _ ->
            listAdapter.items.add(0, listAdapter.items.removeAt(position))
            (list.adapter as ArrayAdapter<*>).notifyDataSetChanged()
        }
        view.findViewById<View>(R.id.network_priority_save).setOnClickListener(ClickDispatcher(this, 16))
    }
}
