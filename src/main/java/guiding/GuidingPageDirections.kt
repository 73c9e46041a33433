/*
 * Navigation directions to a guiding page that pass the page index as a Serializable and the
 * gateway uuid as a string.
 */
package guiding

import android.os.Bundle
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R
import io.mirilin.dalretia.url.GuidingPageIndex

/** To the guiding page [index] for gateway [uuid]. */
class GuidingPageDirections(val index: GuidingPageIndex, val uuid: String) : NavDirections {
    override fun getActionId() = R.id.action_to_guiding_page
    override fun getArguments() = Bundle().apply {
        // The destination reads the index back under the same key.
        putSerializable("index", index)
        putString("uuid", uuid)
    }
}
