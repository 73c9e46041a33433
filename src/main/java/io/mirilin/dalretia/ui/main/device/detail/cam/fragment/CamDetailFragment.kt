package io.mirilin.dalretia.ui.main.device.detail.cam.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.compat.PushWrapper
import app.dispatch.CodedRtcException
import app.dispatch.FragmentActionHandler
import app.dispatch.RoomDispatchFunction
import app.dalretia.holder.DalretiaAccess
import camstream.StreamSource
import flow.CameraOnlineStatusCollector
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogButton
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.util.Status
import io.mirilin.dalretia.network.retrofit.createGeneralErrorConfig
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.cache.data.VideoInfo
import io.mirilin.dalretia.ui.main.device.detail.cam.view.CameraCalendarDateView
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.socket.model.webrtc.model.RTCError
import io.mirilin.product.dalretia.socket.model.webrtc.model.RTCUnavailableException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import resource.Event
import resource.Resource
import videostream.StreamParams
import java.util.Calendar
import kotlin.concurrent.thread

/** A camera's state on its detail screen: the picked day, the day whose events are listed, the camera's videos. */
class CamDetailViewModel : ViewModel() {
    val selectedDate = MutableLiveData<Long?>()
    val eventQuery: LiveData<Long?> = selectedDate
    val videos = MutableLiveData<List<VideoInfo>>(emptyList())
}

/**
 * A camera's detail, its calendar and the events recorded on the picked day; its live view: plays its stream once the stream
 * request answers (none while the camera is offline); an RTC error, a failed stream request or playback among them, shows a dialog.
 */
class CamDetailFragment : NDBaseFragment() {
    val rtcError = MutableLiveData<RTCError>()
    val stream = MutableLiveData<Event<Resource<StreamParams>>>()
    var streamSource: StreamSource? = null
    lateinit var videoPlayer: CamVideoPlayer
    private val presenter = CamPresenter()
    private val viewModel: CamDetailViewModel by viewModels()

    /** The events the screen lists. */
    var shownEvents: List<VideoInfo> = emptyList()

    fun cameraViewModel() = viewModel

    fun presenter() = presenter

    fun showRtcError() = showNdDialog(
        0, message = getString(R.string.rtc_error_title), description = getString(R.string.rtc_error_message),
        positive = DialogButton(getString(R.string.confirm_close)),
    )

    fun buildErrorDialog(result: Resource<*>) = requireContext().createGeneralErrorConfig(result.code)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(CamVideoPlayer(context).also { videoPlayer = it })
            // The calendar: the seven days up to today, each from its midnight; a tap picks the day whose events are listed.
            val day = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0); add(Calendar.DAY_OF_MONTH, -7) }
            addView(LinearLayout(context).apply {
                repeat(7) { day.add(Calendar.DAY_OF_MONTH, 1); addView(CameraCalendarDateView(context, day.timeInMillis).also { it.text = "${day.get(Calendar.DAY_OF_MONTH)}"; it.listener = PushWrapper(this@CamDetailFragment, 5) }) }
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rtcError.observe(viewLifecycleOwner) { FragmentActionHandler(0, it, this)() }
        // A stream the player cannot take, or its playback error, is an RTC error.
        stream.observe(viewLifecycleOwner) { runCatching { RoomDispatchFunction(0, this, streamSource)(it) }.onFailure { rtcError.value = RTCUnavailableException() } }
        videoPlayer.onError = { rtcError.value = CodedRtcException(it.errorCode) }
        // The stream request for the camera the detail was opened with, unless the cloud holds it offline.
        val uuid = arguments?.getString("deviceUuid") ?: return
        // The camera's videos as the cloud gives them, kept in the cache; offline, the cached latest one.
        val videoDao = CachedDatabase.getInstance(requireContext()).videoDao()
        thread {
            val videos = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getVideos(uuid) }.onSuccess(videoDao::insert).getOrNull()
            viewModel.videos.postValue(videos ?: listOfNotNull(videoDao.latest(uuid)))
        }
        val onlineStatus = flow { emit(runCatching { DalretiaAccess.requireInstance().handler.deviceService.getDevices().find { it.uuid == uuid }?.onlineStatus }.getOrNull()) }
        val collector = CameraOnlineStatusCollector { if (it == NDDevice.OnlineStatus.OFFLINE) videoPlayer.setShowLoading(false) else requestStream(uuid) }
        viewLifecycleOwner.lifecycleScope.launch { onlineStatus.flowOn(Dispatchers.IO).collect(collector.flowCollector) }
    }

    private fun requestStream(uuid: String) {
        stream.value = Event(Resource(Status.LOADING))
        thread {
            val answer = runCatching { DalretiaAccess.requireInstance().handler.deviceService.getStream(uuid) }.onFailure { rtcError.postValue(RTCUnavailableException()) }.getOrNull()
            answer?.let { streamSource = StreamSource(it.first) }
            stream.postValue(Event(if (answer == null) Resource(Status.ERROR) else Resource(Status.SUCCESS, StreamParams(answer.second))))
        }
    }

    override fun onDestroyView() {
        videoPlayer.release()
        super.onDestroyView()
    }
}
