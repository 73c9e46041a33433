package io.mirilin.dalretia.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.R
import io.mirilin.dalretia.data.agent.AccountAgent
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.dalretia.ui.main.account.AboutActivity
import io.mirilin.dalretia.ui.main.account.ProfileActivity
import io.mirilin.dalretia.ui.main.account.dealers.DealerActivity
import io.mirilin.product.dalretia.NDDalretiaConfig
import listeners.ActionClickListener

// The main screen: starts the SDK once, then hosts the home tab (HomeEntryFragment) in its
// navigation graph; its menu button opens the side menu of the account's pages.
class MainActivity : AppCompatActivity() {

    /** The side menu. */
    class MenuHandler(private val drawer: DrawerLayout) {
        fun open() = drawer.openDrawer(GravityCompat.START)
    }

    fun menuHandler() = MenuHandler(findViewById(R.id.main_drawer))

    override fun onCreate(savedInstanceState: Bundle?) {
        DalretiaDatabase.init(this)
        AccountAgent.load(this)
        CachedDatabase.init(this)
        DalretiaAccess().getOrCreate(NDDalretiaConfig(getString(R.string.dalretia_cloud_url)))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_home)
        findViewById<View>(R.id.main_menu_button).setOnClickListener(ActionClickListener(this, 4))
        findViewById<View>(R.id.menu_profile).setOnClickListener { startActivity(Intent(this, ProfileActivity::class.java)) }
        findViewById<View>(R.id.menu_dealers).setOnClickListener { startActivity(Intent(this, DealerActivity::class.java)) }
        findViewById<View>(R.id.menu_about).setOnClickListener { startActivity(Intent(this, AboutActivity::class.java)) }
        findViewById<View>(R.id.menu_services).setOnClickListener { openTab(R.id.serviceExploreFragment) }
        findViewById<View>(R.id.menu_my_services).setOnClickListener { openTab(R.id.myServiceFragment) }
        findViewById<View>(R.id.menu_account).setOnClickListener { openTab(R.id.accountEntryFragment) }
    }

    /** Shows a page of the main screen's graph in place of the home tab, closing the side menu. */
    private fun openTab(destination: Int) {
        Navigation.findNavController(this, R.id.main_nav_host).navigate(destination)
        findViewById<DrawerLayout>(R.id.main_drawer).closeDrawers()
    }
}
