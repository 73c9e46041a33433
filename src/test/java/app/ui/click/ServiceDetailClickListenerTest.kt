/*
 * Checks the FAQ and remove actions of the service detail. serviceDetail() opens the detail with
 * the given JSON fields. The remove test also follows a related row into a second detail, confirms
 * removal from the first detail, and then checks that the store and both services pages no longer
 * hold the service.
 */
package app.ui.click

import android.view.View
import android.widget.TextView
import app.compat.servicePage
import app.compat.serviceRows
import io.mirilin.dalretia.R
import io.mirilin.dalretia.serviceDetail
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.tap
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import io.mirilin.dalretia.waitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceDetailClickListenerTest {
    // The privacy link (0) opens from the store's detail in RoomDispatchFunctionTest.

    @Test
    fun faqLinkWithoutUrlDoesNothing() = serviceDetail(""""permissions":{}""") { activity, fragment ->
        fragment.requireView().findViewById<View>(R.id.service_detail_faq).performClick()
        // With no FAQ URL in the detail JSON, the click starts no activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun removeAsksThenTheStoreRemovesItAndLeaves() = serviceDetail(""""permissions":{}""", """{"uuid":"s1","name":"Solar+","url":"i","summary":"s","status":"ENABLED","permissions":{}}""") { activity, fragment ->
        // The services read with the detail cache it; its row opens its detail again, named from the cache while they refresh.
        fun related(f: ServiceDetailFragment) = f.requireView().findViewById<android.view.ViewGroup>(R.id.service_detail_related)
        // Related rows appear once the services load.
        waitMain { related(fragment).childCount > 0 }
        related(fragment).getChildAt(0).performClick()
        // The started intent is replayed into a new activity, so the second detail can be checked.
        val again = Robolectric.buildActivity(ServiceDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val shown = again.supportFragmentManager.fragments.single() as ServiceDetailFragment
        // Waits for both the loaded detail and its related rows.
        waitMain { shown.viewModel.serviceDetail.value != null && related(shown).childCount > 0 }
        // The title must be Solar+, the cached name, which is shown while the services refresh.
        assertEquals("Solar+", again.title)
        // Removal starts from the first fragment, which is still attached.
        fragment.requireView().findViewById<View>(R.id.service_detail_remove).performClick()
        val dialog = shownDialog()!!
        // The message names the service and the support contact.
        assertEquals("Solar+ will be removed from your services.\nFor support, contact Acme.", dialog.config.message!!.text)
        // Tapping the primary button confirms the removal.
        dialog.tap(dialog.config.primaryButton!!.text)
        val store = fragment.viewModel.useCase.repository.storeService!!
        // Removal runs asynchronously, so the test waits until the store's list is empty.
        waitMain { store.getServices().isEmpty() }
        // After removal the detail activity is finishing.
        assertTrue(store.getServices().isEmpty() && activity.isFinishing)
        // The services pages list it no longer.
        assertEquals(listOf(activity.getString(R.string.show_all_services)), serviceRows(servicePage(R.id.menu_services)).map { (it as TextView).text })
        // Only the show-all row remains on the services page, and the my services list has no
        // items once its adapter is set.
        val mine = servicePage(R.id.menu_my_services).requireView().findViewById<android.widget.ListView>(R.id.myServiceList)
        waitMain { mine.adapter != null }
        assertEquals(0, mine.adapter.count)
    }
}
