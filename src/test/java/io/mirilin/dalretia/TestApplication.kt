package io.mirilin.dalretia

import android.app.Application
import keystore.AndroidKeyStoreStandIn
import java.security.Security

// The application of every Robolectric run (robolectric.properties): installs a fresh Android keystore stand-in first.
class TestApplication : Application() {
    override fun onCreate() {
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(AndroidKeyStoreStandIn())
        super.onCreate()
    }
}
