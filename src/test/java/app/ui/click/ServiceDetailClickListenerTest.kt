package app.ui.click

import android.view.View
import io.mirilin.dalretia.R
import io.mirilin.dalretia.serviceDetail
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.tap
import io.mirilin.dalretia.ui.main.postToCloud
import io.mirilin.dalretia.waitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceDetailClickListenerTest {
    // The privacy link (0) opens from the store's detail in RoomDispatchFunctionTest.

    @Test
    fun faqLinkWithoutUrlDoesNothing() = serviceDetail(""""permissions":{}""") { activity, fragment ->
        fragment.requireView().findViewById<View>(R.id.service_detail_faq).performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun removeAsksThenTheStoreRemovesItAndLeaves() = serviceDetail(""""permissions":{}""") { activity, fragment ->
        postToCloud("v1/services", """{"uuid":"s1","name":"Solar+","url":"i","summary":"s","status":"ENABLED","permissions":{}}""")
        fragment.requireView().findViewById<View>(R.id.service_detail_remove).performClick()
        val dialog = shownDialog()!!
        assertEquals("Solar+ will be removed from your services.\nFor support, contact Acme.", dialog.config.message!!.text)
        dialog.tap(dialog.config.primaryButton!!.text)
        val store = fragment.viewModel.useCase.repository.storeService!!
        waitMain { store.getServices().isEmpty() }
        assertTrue(store.getServices().isEmpty() && activity.isFinishing)
    }
}
