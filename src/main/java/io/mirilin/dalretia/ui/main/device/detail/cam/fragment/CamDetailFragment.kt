package io.mirilin.dalretia.ui.main.device.detail.cam.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.storage.cache.data.VideoInfo

/** A camera's state on its detail screen: the picked day, the day whose events are listed, the camera's videos. */
class CamDetailViewModel : ViewModel() {
    val selectedDate = MutableLiveData<Long?>()
    val eventQuery: LiveData<Long?> = selectedDate
    val videos = MutableLiveData<List<VideoInfo>>(emptyList())
}

/** A camera's detail: its calendar and the events recorded on the picked day. */
class CamDetailFragment : NDBaseFragment() {
    private val viewModel: CamDetailViewModel by viewModels()

    /** The events the screen lists. */
    var shownEvents: List<VideoInfo> = emptyList()

    fun cameraViewModel() = viewModel
}
