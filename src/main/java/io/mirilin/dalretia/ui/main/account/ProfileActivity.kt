package io.mirilin.dalretia.ui.main.account

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.R
import listeners.ActionClickListener

/**
 * The account's profile, opened from the main menu: it edits the profile, and its buttons go on to
 * the password change and the account deletion through its navigation graph; its back button leaves it.
 */
class ProfileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        findViewById<View>(R.id.profile_back).setOnClickListener(ActionClickListener(this, 7))
        val host = supportFragmentManager.findFragmentById(R.id.profile_nav_host) as NavHostFragment
        // The buttons sit beside the host, so the root view carries its controller for them.
        Navigation.setViewNavController(findViewById(R.id.profile_root), host.navController)
        findViewById<View>(R.id.profile_reset_password).setOnClickListener(ActionClickListener(ActionOnlyNavDirections(R.id.action_profile_to_reset_password), 9))
        findViewById<View>(R.id.profile_delete_account).setOnClickListener(ActionClickListener(ActionOnlyNavDirections(R.id.action_profile_to_delete_account), 9))
    }
}
