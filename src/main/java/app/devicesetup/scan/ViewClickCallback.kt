package app.devicesetup.scan

import android.view.View

/** Takes the clicks that ViewClickListener(this, 6) hands on. */
interface ViewClickCallback {
    fun onClick(v: View)
}
