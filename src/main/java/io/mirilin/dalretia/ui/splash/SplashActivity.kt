package io.mirilin.dalretia.ui.splash

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.ui.dispatch.ViewActionHandler
import io.mirilin.dalretia.R
import notifier.DeviceEventNotifier

// The launcher: it hosts SplashEntryFragment, and its view model gives the destination to go on to.
class SplashActivity : AppCompatActivity() {

    val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        DeviceEventNotifier.start(applicationContext)
        val onUpdateStatus = ViewActionHandler(this, 20)
        viewModel.updateStatus.observe(this) { onUpdateStatus(it) }
    }
}
