package io.mirilin.dalretia.ui.main.device.detail.pwdboard.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalretia.holder.DalretiaAccess
import app.ui.support.AnnotationMapProvider
import binding.SheetContentBinding
import db.DatabaseHolder
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig
import io.mirilin.dalretia.storage.db.data.PwdChannelInfo
import io.mirilin.dalretia.ui.main.device.detail.BaseDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.pwdboard.fragment.picker.ChannelPickerView
import io.mirilin.dalretia.ui.main.device.detail.pwdboard.fragment.picker.ChannelPickerViewModel
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import listeners.ActionClickListener
import sheet.ShowSheetAction
import kotlin.concurrent.thread

/** The board's channels: the devices that the cloud lists with the board as their host. */
class PWDBoardDetailViewModel : ViewModel() {
    var channels: List<NDDevice> = emptyList()
}

/** The board itself, as the cloud lists it. */
class PWDBoardDeviceViewModel : ViewModel() {
    val detailData = MutableLiveData<NDDevice?>()
}

class PWDBoardDetailArgs(val deviceId: String)

/** A PWD board's detail, opened from its card with its deviceUuid: its channel button goes on to the board's channels; its channel row picks one of them. */
class PWDBoardDetailFragment : BaseDetailFragment(R.layout.fragment_pwd_board_detail) {
    val viewModel: PWDBoardDetailViewModel by viewModels()
    val deviceViewModel: PWDBoardDeviceViewModel by viewModels()
    val channelPickerViewModel: ChannelPickerViewModel by viewModels()
    val args get() = PWDBoardDetailArgs(requireArguments().getString("deviceUuid")!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.pwd_board_channels)!!.setOnClickListener(ActionClickListener(this, 11))
        val name = view.findViewById<TextView>(R.id.pwd_board_name)!!
        deviceViewModel.detailData.observe(viewLifecycleOwner) { name.text = it?.name }
        view.findViewById<TextView>(R.id.pwd_board_channel)!!.let { row ->
            channelPickerViewModel.onPicked = { row.text = (it as PwdChannelInfo).name }
            row.setOnClickListener { dialogSequenceViewModel().enqueue(BottomSheetConfig(SheetContentBinding(ChannelPickerView(it.context),
                channelPickerViewModel, ShowSheetAction(17, this, null)), AnnotationMapProvider(this, 0))) }
        }
        updateTimeRange(System.currentTimeMillis(), null)
    }

    /** Loads the board and its channels from the cloud. */
    override fun updateTimeRange(endTime: Long, startTime: Long?) {
        val deviceId = args.deviceId
        thread {
            val devices = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices() }.getOrDefault(emptyList())
            viewModel.channels = devices.filter { it.hostUuid == deviceId }
            // The channels screen lists them from the channel store, numbered from 1.
            DatabaseHolder.getDatabase().pwdChannelInfoDao().replaceAll(viewModel.channels.mapIndexed { i, it -> PwdChannelInfo(i + 1, it.name) })
            channelPickerViewModel.channels = DatabaseHolder.getDatabase().pwdChannelInfoDao().getChannels()
            deviceViewModel.detailData.postValue(devices.find { it.uuid == deviceId })
        }
    }
}
