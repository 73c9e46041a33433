package cameraevents

import android.text.format.DateUtils
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import io.mirilin.dalretia.storage.cache.data.VideoInfo
import io.mirilin.dalretia.ui.main.device.detail.cam.fragment.CamDetailViewModel

/** The camera's events of the queried day (kind 1: uploaded within the day after it). */
class EventListLoader(val viewModel: CamDetailViewModel, val kind: Int) : Function<Long?, LiveData<List<VideoInfo>>> {
    override fun apply(day: Long?): LiveData<List<VideoInfo>> = Transformations.map(viewModel.videos) { videos ->
        videos.filter { day != null && it.uploadAt >= day && it.uploadAt < day + DateUtils.DAY_IN_MILLIS }
    }
}
