package io.mirilin.dalretia.ui.devicesetup.pwdwhitelist

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R
import whitelist.PwdWhiteListEntry

class PwdWhiteListViewModel : ViewModel() {
    val whiteList = MutableLiveData<List<PwdWhiteListEntry>>(emptyList())
    val selectedWhiteListItem = MutableLiveData<String>()
}

class PwdWhiteListFragment : Fragment(R.layout.fragment_white_list) {
    val viewModel: PwdWhiteListViewModel by viewModels()
    private val pwdScanViewModel: PwdScanViewModel by activityViewModels()
    val deviceSetupViewModel = activityViewModels<io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel>()
    val scanObserver = androidx.lifecycle.Observer<List<String>> { pwdScanViewModel.found(it) }

    fun scanViewModel() = pwdScanViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.whiteList)!!
        view.findViewById<View>(R.id.whiteListNext).setOnClickListener(app.clicks.ClickDispatcher(this, 7))
        val onItemClick = ViewActionHandler(this, 5)
        viewModel.whiteList.observe(viewLifecycleOwner) { entries ->
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, entries)
            list.setOnItemClickListener { _, _, position, _ -> onItemClick(entries[position]) }
        }
    }
}
