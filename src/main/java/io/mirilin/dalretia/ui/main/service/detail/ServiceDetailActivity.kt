/*
 * Sets the toolbar as the action bar with an up arrow and routes its navigation click to
 * ClickDispatcher. It hands the intent's extras to the detail fragment as its arguments.
 */
package io.mirilin.dalretia.ui.main.service.detail

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R

// Hosts ServiceDetailFragment for the service whose uuid the intent's "uuid" extra names; its toolbar goes back.
class ServiceDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_detail)
        val toolbar = findViewById<Toolbar>(R.id.service_detail_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 4))
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy. commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.service_detail_container, ServiceDetailFragment().apply { arguments = intent.extras }).commitNow()
    }
}
