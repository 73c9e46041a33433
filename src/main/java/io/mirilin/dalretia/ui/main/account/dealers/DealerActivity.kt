package io.mirilin.dalretia.ui.main.account.dealers

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.R
import listeners.ActionClickListener

/** The account's dealer page, opened from the main menu: it lists the dealers, whose taps open the dealer setting; its back button leaves it. */
class DealerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_page)
        findViewById<View>(R.id.page_back).setOnClickListener(ActionClickListener(this, 10))
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.dealer_graph)
            supportFragmentManager.beginTransaction().add(R.id.page_container, host).setPrimaryNavigationFragment(host).commit()
        }
    }
}
