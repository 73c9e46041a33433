/*
 * Navigation action from the home entry to the nested web view, passing the url string as the only
 * argument.
 */
package app.homeentry

import android.os.Bundle
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R

data class ToNestedWebViewDirections(
  val url: String,
) : NavDirections {
  override fun getActionId(): Int = R.id.action_Home_Entry_to_Nested_Web_View_Activity

  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putString("url", this.url)
    return result
  }

  override fun toString(): String = "ActionHomeEntryToNestedWebViewActivity(url=$url)"
}
