/*
 * Installs the toolbar from the fragment's view as the host activity's support action bar and
 * links it to the fragment's NavController. It must run once the fragment is attached and has a
 * view, since it calls requireActivity() and requireContext(). It returns the action bar. If the
 * activity is not an AppCompatActivity, it returns null and changes nothing.
 */
package app.ui.support

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.architecture.ui.fragment.ToolbarNavigateUpFunction

fun NDBaseFragment.setupToolbar(
    rootView: View?,
    toolbarId: Int,
    titleBar: Int?
): ActionBar? {
    if (rootView == null) {
        throw IllegalArgumentException("fragment view cannot be null")
    }

    // toolbarId must resolve inside rootView, because the navigation setup below dereferences the
    // toolbar with !!.
    val toolbar: Toolbar? = rootView.findViewById(toolbarId)
    val activity = requireActivity()
    if (activity is AppCompatActivity) {
        activity.setSupportActionBar(toolbar)
        val supportActionBar = activity.supportActionBar
        // titleBar works only as a flag: any non-null value swaps in the custom title layout,
        // sized to fill the bar, and its number is never read.
        titleBar?.let {
            supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            supportActionBar?.setCustomView(
                LayoutInflater.from(requireContext()).inflate(R.layout.devicesetup_title_bar, null),
                ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT
                )
            )
        }
        // The default title is hidden whether or not a custom view was set.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The configuration uses the whole nav graph as top-level and has no openable layout. When
        // the controller cannot navigate up, the fallback is asked and reports the event as
        // unhandled.
        toolbar!!.setupWithNavController(
            findNavController(),
            AppBarConfiguration.Builder(findNavController().graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener(
                    NavigateUpListenerWrapper(
                        ToolbarNavigateUpFunction.INSTANCE
                    )
                )
                .build()
        )
        return supportActionBar
    }

    return null
}
