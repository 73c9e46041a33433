/*
 * Shared base of the two Smalia TV tests: each test instance gets its own SmaliaCloud and a view
 * model wired to it through SmaliaRepository and SmaliaService, with the database initialised
 * before the device is set. Subclasses stop the cloud after each test.
 */
package io.mirilin.dalretia.ui.main.device.controlmenu.smalia.tv

import android.os.Looper
import cloud.SmaliaCloud
import io.mirilin.dalretia.data.devices.SmaliaRepository
import io.mirilin.product.dalretia.services.device.model.v1.accessory.others.smalia.SmaliaAirConDashboardInfo
import io.mirilin.product.dalretia.services.device.smalia.SmaliaService
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A TV controller that has learned mute (3), VOL+ (22) and a lighting key (76), and its menu's view model. */
open class SmaliaTvCloudSetup {
    val cloud = SmaliaCloud().apply { learn("tv1", listOf("3", "22", "76")) }
    val viewModel = SmaliaTvControlMenuViewModel(RuntimeEnvironment.getApplication()).apply {
        io.mirilin.dalretia.storage.db.DalretiaDatabase.init(getApplication())
        smaliaRepository = SmaliaRepository(SmaliaService(cloud.baseUrl))
        setDeviceInfo(SmaliaAirConDashboardInfo("tv1"))
    }

    /**
     * Polls up to 200 times, 10 ms apart (about two seconds), running the main looper each time;
     * unlike waitFor in HomeTestSupport, it fails the test when done never becomes true.
     */
    fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
