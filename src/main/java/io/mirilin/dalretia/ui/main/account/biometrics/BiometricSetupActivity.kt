package io.mirilin.dalretia.ui.main.account.biometrics

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.R

/** The biometric setting after a sign-in or a sign-up (graph biometric_graph); its done goes on to the main screen. */
class BiometricSetupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.biometric_graph)
            supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commit()
        }
    }
}
