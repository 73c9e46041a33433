/*
 * Shows the password white list as a plain text list driven by its view model. Each new entry list
 * rebuilds the adapter and the click listener, and a row tap hands its entry to a
 * ViewActionHandler. An error code that has a dialog in errorDialogs shows that dialog. The
 * fragment-scoped PwdWhiteListViewModel holds the list and the error code, while PwdScanViewModel
 * and DeviceSetupViewModel are activity-scoped and shared with the other setup screens.
 */
package io.mirilin.dalretia.ui.devicesetup.pwdwhitelist

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.dispatch.ViewActionHandler
import app.ui.lambda.SwitchSupplier
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.R
import whitelist.PwdWhiteListEntry

class PwdWhiteListViewModel : ViewModel() {
    /**
     * Starts empty, so the list is shown with no rows before any data arrives.
     */
    val whiteList = MutableLiveData<List<PwdWhiteListEntry>>(emptyList())
    val selectedWhiteListItem = MutableLiveData<String>()
    // The error code of the white-list request; its dialog shows.
    val errorCode = MutableLiveData<Int>()
}

class PwdWhiteListFragment : NDBaseFragment(R.layout.fragment_white_list) {
    val viewModel: PwdWhiteListViewModel by viewModels()
    private val pwdScanViewModel: PwdScanViewModel by activityViewModels()
    val deviceSetupViewModel = activityViewModels<io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupViewModel>()
    /**
     * Each scan result replaces PwdScanViewModel's queue and takes its first device, through
     * found.
     */
    val scanObserver = androidx.lifecycle.Observer<List<String>> { pwdScanViewModel.found(it) }

    // The dialog of each request error code (403, 409, 504).
    @Suppress("UNCHECKED_CAST")
    val errorDialogs by lazy(SwitchSupplier(this, 7) as () -> Map<Int, DialogConfig>)

    fun scanViewModel() = pwdScanViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A code without an entry shows nothing.
        viewModel.errorCode.observe(viewLifecycleOwner) { code -> errorDialogs[code]?.let(::showDialog) }
        val list = view.findViewById<ListView>(R.id.whiteList)!!
        view.findViewById<View>(R.id.whiteListNext).setOnClickListener(app.clicks.ClickDispatcher(this, 7))
        val onItemClick = ViewActionHandler(this, 5)
        viewModel.whiteList.observe(viewLifecycleOwner) { entries ->
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, entries)
            list.setOnItemClickListener { _, _, position, _ -> onItemClick(entries[position]) }
        }
    }
}
