/*
 * Finds the launcher activity through the package manager and runs it through setup. It then
 * expects its window to show exactly two visible texts, both reading Dalretia.
 */
package io.mirilin.dalretia

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// The start: launches the manifest's launcher activity and prints what its screen shows.
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherActivityOpens() {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test when the manifest names no launcher activity for the package.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // isShown is true only when the view and all its ancestors are visible, so hidden
            // texts are left out; the depth-first walk lists texts in view-tree order.
            if (view is TextView && view.isShown) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        println("${type.simpleName} shows: $texts")
        assertEquals(listOf("Dalretia", "Dalretia"), texts)
    }
}
