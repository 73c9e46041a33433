/*
 * Two tests around camera online status. The first checks that CameraOnlineStatusCollector's
 * flowCollector resumes after its callback suspends, so both values arrive in order. The second
 * opens the camera detail for an offline camera. It then checks that the video view ends up GONE
 * and that no stream value is set.
 */
package io.mirilin.dalretia.usecase

import android.view.View
import app.dalretia.holder.DalretiaAccess
import cloud.DalretiaCloudStandIn
import flow.CameraOnlineStatusCollector
import io.mirilin.dalretia.R
import io.mirilin.dalretia.detailScreen
import io.mirilin.dalretia.ui.main.device
import io.mirilin.dalretia.ui.main.device.detail.cam.fragment.CamDetailFragment
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.NDDalretiaConfig
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CameraOnlineStatusContinuationTest {
    @Test
    fun emitResumesAfterSuspending() {
        val seen = mutableListOf<Any?>()
        // The callback suspends for 1 ms before recording, so each emit has to resume before the
        // next value can be collected.
        val collector = CameraOnlineStatusCollector { delay(1); seen += it }
        // runBlocking keeps the test thread waiting until both values have been collected.
        runBlocking { flowOf("ONLINE", "OFFLINE").collect(collector.flowCollector) }
        assertEquals(listOf("ONLINE", "OFFLINE"), seen)
    }

    @Test
    fun offlineCameraDetailRequestsNoStream() = DalretiaCloudStandIn(18086).use {
        device(NDDevice("d1", NDDeviceModel.CAM, "Cam", NDDevice.OnlineStatus.OFFLINE))
        // Creates the client with the cloud URL from resources before the detail screen needs it.
        DalretiaAccess().getOrCreate(NDDalretiaConfig(RuntimeEnvironment.getApplication().getString(R.string.dalretia_cloud_url)))
        val f = detailScreen(NDDeviceModel.CAM) as CamDetailFragment
        // Polls until the first child of the player is GONE, because the offline state is applied
        // asynchronously.
        waitFor { f.videoPlayer.getChildAt(0).visibility == View.GONE }
        // Checks both results in one pair: the view is GONE and stream stays null.
        assertEquals(View.GONE to null, f.videoPlayer.getChildAt(0).visibility to f.stream.value)
        // Clears the client singleton so the next test builds its own.
        NDDalretia.mInstance = null
    }
}
