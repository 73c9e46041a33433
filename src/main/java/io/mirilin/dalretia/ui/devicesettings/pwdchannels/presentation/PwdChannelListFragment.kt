/*
 * Lists a board's channels and shows one channel's detail. The list fragment marks its request
 * LOADING, reads the channels from the database on a worker thread, then on the main thread adds
 * one row per channel and sets SUCCESS with the list; ViewActionHandler receives each state. The
 * detail fragment builds its rows in code. Its category row enqueues a category sheet bound to the
 * fragment's CategoryPickerViewModel, so the sheet's pick comes back through onPicked and relabels
 * the row.
 */
package io.mirilin.dalretia.ui.devicesettings.pwdchannels.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.compat.PushWrapper
import app.devicesupport.AppUtils
import app.ui.support.AnnotationMapProvider
import binding.SheetContentBinding
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment
import sheet.ShowSheetAction
import channels.ChannelEntry
import db.DatabaseHolder
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.ui.main.service.addRow
import kotlin.concurrent.thread
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import resource.Event
import resource.Resource

class PwdChannelListViewModel : ViewModel() {
    /**
     * Observed in onCreate with the fragment itself, not its view, as lifecycle owner.
     */
    val channelRequest = MutableLiveData<Event<Resource<Any?>>>()
}

/** The board's channels from the channel store; a tap opens the channel's detail. */
class PwdChannelListFragment : NDBaseFragment(R.layout.fragment_service_list) {
    val viewModel: PwdChannelListViewModel by viewModels()

    /** The area whose channels are listed, from the "areaName" argument. */
    val areaName: String? get() = arguments?.getString("areaName")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val onRequest = ViewActionHandler(this, 26)
        viewModel.channelRequest.observe(this) { onRequest(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.serviceList)
        val onTap = PushWrapper(this, 25)
        // LOADING is set on the main thread before the worker starts, so it is always handed out
        // before SUCCESS.
        viewModel.channelRequest.value = Event(Resource(Status.LOADING))
        // The DAO query runs off the main thread. view.post brings the result back to the main
        // thread, where rows may be added and LiveData.value may be set.
        thread {
            val channels = DatabaseHolder.getDatabase().pwdChannelInfoDao().getChannels()
            view.post {
                // Rows are appended in the DAO's order. Each tap hands over the row's index i and
                // a ChannelEntry built from the channel's id.
                channels.forEachIndexed { i, channel ->
                    list.addRow(channel.name).setOnClickListener { onTap.onItemClick(it, i, ChannelEntry(channel.id)) }
                }
                // SUCCESS is set only after every row is added, and it carries the channel list.
                viewModel.channelRequest.value = Event(Resource(Status.SUCCESS, channels))
            }
        }
    }
}

/** One channel of the board, opened from the channel list with its channelNumber and areaName; its category row opens the category sheet, and a pick becomes the row's label. */
class PwdChannelDetailFragment : BottomSheetDialogFragment() {
    val categoryPickerViewModel: CategoryPickerViewModel by viewModels()

    /**
     * requireArguments throws if the fragment has no arguments. The category row gets an id so
     * onViewCreated can find it again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LinearLayout(inflater.context).apply {
        orientation = LinearLayout.VERTICAL
        addRow(requireArguments().getInt("channelNumber").toString())
        addRow(getString(R.string.pwd_channel_category)).id = R.id.pwd_channel_category
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val row = view.findViewById<TextView>(R.id.pwd_channel_category)
        // The callback is replaced each time the view is created, so it always writes to the
        // current row. The label comes from AppUtils for the picked category.
        categoryPickerViewModel.onPicked = { row.text = AppUtils.getCategoryLabel(it, row.context) }
        // Each tap enqueues a new sheet on the dialog sequence, bound to the same
        // categoryPickerViewModel, so a pick reaches the onPicked set above.
        row.setOnClickListener { dialogSequenceViewModel().enqueue(BottomSheetConfig(SheetContentBinding(CategoryPickerBottomSheet(it.context),
            categoryPickerViewModel, ShowSheetAction(17, this, null)), AnnotationMapProvider(this, 0))) }
    }
}
