package io.mirilin.dalretia.ui.splash

import android.content.Intent
import androidx.lifecycle.Observer

// Opens the splash destination (an Activity class), handing on a deep link, and closes the splash.
class SplashNavigationObserver(private val activity: SplashActivity) : Observer<Any> {
    override fun onChanged(destination: Any) {
        activity.startActivity(Intent(activity, destination as Class<*>).setData(activity.intent.data))
        activity.finish()
    }
}
