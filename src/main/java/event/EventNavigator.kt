package event

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.homeentry.ToNestedWebViewDirections
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent

object EventNavigator {
    /** Opens the event's detail page in the home tab's web view. */
    fun openDetail(fragment: Fragment, event: LatestEvent) {
        fragment.findNavController().navigate(ToNestedWebViewDirections(event.detailUrl!!))
    }
}
