package app.ui.click

import android.content.Intent
import android.view.View
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.dialog.DialogActionType
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.storage.cache.data.ServiceDetailEntity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailActivity
import io.mirilin.dalretia.ui.main.service.detail.ServiceDetailFragment
import io.mirilin.product.dalretia.services.store.model.v1.NDServiceCategory
import io.mirilin.product.dalretia.services.store.model.v1.NDServiceInfo
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ServiceDetailClickListenerTest {
    private val activity = Robolectric.buildActivity(ServiceDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity::class.java).putExtra("uuid", "s1")).setup().get()
    private val fragment = activity.supportFragmentManager.fragments.single() as ServiceDetailFragment

    private fun tap(id: Int, faq: String? = "https://faq") {
        fragment.viewModel.useCase.repository.details["s1"] = ServiceDetailEntity("s1", "Solar+", "", "", NDServiceV2.EnabledState.ENABLED,
            null, null, null, listOf(), listOf(), NDServicePermissions(), NDServiceInfo("Acme"), NDServiceCategory(), "en", "https://p", faq)
        fragment.viewModel.serviceUuid.value = "s1"
        fragment.requireView().findViewById<View>(id).performClick()
    }

    @Test
    fun privacyLinkOpensPrivacyPage() {
        tap(R.id.service_detail_privacy)
        assertEquals("https://p", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun faqLinkWithoutUrlDoesNothing() {
        tap(R.id.service_detail_faq, faq = null)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun removeAsksThenRemovesAndLeaves() {
        tap(R.id.service_detail_remove)
        val dialog = shownDialog()!!
        assertEquals("Solar+ will be removed from your services.\nFor support, contact Acme.", dialog.config.message!!.text)
        dialog.config.primaryButton!!.onClick!!(dialog.config.id, DialogActionType.POSITIVE, null)
        ShadowLooper.idleMainLooper()
        assertTrue(fragment.viewModel.useCase.repository.details.isEmpty())
        assertTrue(activity.isFinishing)
    }
}
