package event

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import io.mirilin.dalretia.storage.db.data.collection.LatestEvent

object EventNavigator {
    /** Opens the event's detail page. */
    fun openDetail(fragment: Fragment, event: LatestEvent) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.detailUrl)))
    }
}
