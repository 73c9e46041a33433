package io.mirilin.dalretia.ui.main.service.detail

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

// Hosts ServiceDetailFragment for the service whose uuid the intent's "uuid" extra names.
class ServiceDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ServiceDetailFragment().apply { arguments = intent.extras }).commitNow()
    }
}
