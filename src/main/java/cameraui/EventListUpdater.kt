package cameraui

import androidx.lifecycle.Observer
import io.mirilin.dalretia.storage.cache.data.VideoInfo
import io.mirilin.dalretia.ui.main.device.detail.cam.fragment.CamDetailFragment

/** Shows a loaded event list on the camera's detail screen. */
class EventListUpdater(val fragment: CamDetailFragment, val kind: Int) : Observer<List<VideoInfo>> {
    override fun onChanged(events: List<VideoInfo>) {
        fragment.shownEvents = events
    }
}
