/*
 * Shared helpers for the card view-holder tests. They build a DeviceCardView for a layout and
 * model, and wrap a report in an AccessoryInfo. They also drain the main looper and read back
 * which drawable resource an ImageView shows. RecordingNav swaps in a NavController that records
 * navigate calls on a card instead of following them.
 */
package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.os.Looper
import android.widget.ImageView
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.storage.db.data.AccessoryInfo
import io.mirilin.dalretia.ui.main.device.entry.component.DeviceCardView
import io.mirilin.product.dalretia.services.device.model.v1.NDDevice
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Shared setup of the card holder tests.

val context get() = RuntimeEnvironment.getApplication()

/**
 * Initializes DalretiaDatabase with the application before building the card, so every card call
 * also runs that init; the last argument 2 is passed through as is.
 */
fun card(layout: Int, model: NDDeviceModel) = DeviceCardView(context.also { DalretiaDatabase.init(it) }, layout, model, 2)

/**
 * The uuid is "u-" followed by the model name, such as "u-PWD_BOARD", which the PWD board test
 * uses to read cached state. The status defaults to ONLINE, and the report goes into
 * latestDashboardInfo.
 */
fun acc(model: NDDeviceModel, report: Any?, status: NDDevice.OnlineStatus = NDDevice.OnlineStatus.ONLINE) =
    AccessoryInfo(model, "u-$model", "n", status, latestDashboardInfo = report)

/**
 * Runs the tasks queued on the main looper, so posted view changes are applied before a test
 * asserts.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Gives the resource id the drawable was created from, so tests can compare it with R.drawable
 * ids; it reads the ImageView's current drawable.
 */
fun ImageView.shown() = shadowOf(drawable).createdFromResId

/** Records where a card navigates to. */
class RecordingNav(card: DeviceCardView) : NavController(context) {
    /**
     * Directions passed to navigate, kept in call order.
     */
    val seen = mutableListOf<NavDirections>()

    init {
        // Registers itself as the card's NavController, so Navigation lookups starting from the
        // card reach this recorder.
        Navigation.setViewNavController(card, this)
    }

    /**
     * Records the directions and does not navigate; only this overload is replaced.
     */
    override fun navigate(directions: NavDirections) {
        seen += directions
    }
}
