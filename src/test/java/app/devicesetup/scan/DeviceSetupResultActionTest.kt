package app.devicesetup.scan

import app.common.ApiResult
import app.common.ApiResult.Status.ERROR
import app.common.ApiResult.Status.SUCCESS
import io.mirilin.dalretia.R
import io.mirilin.dalretia.nav
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupCheckFragment
import io.mirilin.product.dalretia.services.device.model.v1.NDDeviceAssociationResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceSetupResultActionTest {
    private val activity = setupActivity()
    private val check = activity.screen() as DeviceSetupCheckFragment

    @Test
    fun associatedDeviceGoesToDealerStep() {
        check.associationObserver.onChanged(ApiResult(SUCCESS, NDDeviceAssociationResult("u1")))
        assertEquals("u1", activity.screen().requireArguments().getString("uuid"))
        assertEquals(R.id.belsaVelFragment, activity.nav.currentDestination!!.id)
    }

    @Test
    fun failuresShowTheirDialogs() {
        val ids = listOf(403, 409, 500).map {
            check.associationObserver.onChanged(ApiResult(ERROR, code = it))
            shownDialog()!!.config.id
        }
        assertEquals(listOf(1005, 1004, 500), ids)
    }
}
