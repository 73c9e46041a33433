/*
 * Binds SmaliaTvControlMenuView to the shared view model inside a FragmentActivity, then checks
 * that key taps reach the cloud and that learned keys show as activated.
 */
package io.mirilin.dalretia.ui.main.device.controlmenu.smalia.tv

import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmaliaTvControlMenuViewTest : SmaliaTvCloudSetup() {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val sheet = SmaliaTvControlMenuView(activity).apply {
        lifecycleOwner = activity
        bind(this@SmaliaTvControlMenuViewTest.viewModel, activity)
    }

    @After fun stop() = cloud.stop()

    @Test
    fun tappingAKeySendsItsControl() {
        sheet.volumeUpButton.performClick()
        sheet.muteButton.iconImageView.performClick()
        waitFor { cloud.controls["tv1"]?.size == 2 }
        // Compared as a set because the two sends may reach the cloud in either order; volume up
        // is expected as 22 and mute as 3.
        assertEquals(setOf("22", "3"), cloud.controls["tv1"]!!.toSet())
    }

    @Test
    fun reportedButtonsLightUp() {
        // Mute (3) and volume up (22) were learned and power was not, so only those two light up.
        waitFor { sheet.muteButton.iconImageView.isActivated }
        assertTrue(sheet.volumeUpButton.isActivated)
        assertFalse(sheet.powerButton.iconImageView.isActivated)
    }
}
