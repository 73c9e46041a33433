package io.mirilin.dalretia

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.architecture.ui.fragment.BottomSheetDialogFragment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

// Test helpers: a fragment in a started activity, and the dialog that is showing.
fun <F : Fragment> host(fragment: F): F = fragment.also {
    Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
}

fun shownDialog(): NDDialog? {
    ShadowLooper.idleMainLooper()
    return (ShadowDialog.getLatestDialog() as? NDDialog)?.takeIf { it.isShowing }
}

class TestSheetFragment : BottomSheetDialogFragment()
