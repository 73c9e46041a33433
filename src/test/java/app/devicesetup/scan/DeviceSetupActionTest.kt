/*
 * Invokes DeviceSetupAction for a check fragment with an index and checks the effect. Index 0 for
 * a CUBE of model ATTO shows dialog 1006, and index 2 opens the blue-light page. Adding a CUBE
 * through "Add device" requests the scan and connect permissions in that order.
 */
package app.devicesetup.scan

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.content.Intent
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.open
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_DEVICE
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_MODEL
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupCheckFragment
import io.mirilin.dalretia.url.LinkPageURL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceSetupActionTest {

    @Test
    fun cubeOfSupportedModelAsksForBluetooth() = cloud.DalretiaCloudStandIn(18086).use {
        val activity = io.mirilin.dalretia.addDevice("CUBE")
        assertEquals(listOf(BLUETOOTH_SCAN, BLUETOOTH_CONNECT), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Clears the singleton created during setup so that later tests start uninitialised.
        io.mirilin.product.dalretia.NDDalretia.mInstance = null
    }

    @Test
    fun cubeOfOtherModelIsUnsupported() {
        // The extras name a CUBE of model ATTO, and open() goes straight to the check fragment.
        val check = setupActivity(EXTRA_DEVICE to "CUBE", EXTRA_MODEL to "ATTO").open(io.mirilin.dalretia.R.id.deviceSetupCheckFragment) as DeviceSetupCheckFragment
        DeviceSetupAction(check, 0)()
        assertEquals(1006, shownDialog()!!.config.id)
    }

    @Test
    fun faqOpensBlueLightPage() {
        val activity = setupActivity()
        DeviceSetupAction(activity.screen() as DeviceSetupCheckFragment, 2)()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to LinkPageURL.CANT_SEE_CUBE_BLUE_LIGHT.URL, intent.action to intent.dataString)
    }
}
