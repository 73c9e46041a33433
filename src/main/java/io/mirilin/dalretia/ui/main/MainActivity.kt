package io.mirilin.dalretia.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dalretia.holder.DalretiaAccess
import io.mirilin.dalretia.R
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.db.DalretiaDatabase
import io.mirilin.product.dalretia.NDDalretiaConfig

// The main screen: starts the SDK once, then hosts the home tab (HomeEntryFragment) in its
// navigation graph.
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        DalretiaDatabase.init(this)
        CachedDatabase.init(this)
        DalretiaAccess().getOrCreate(NDDalretiaConfig(getString(R.string.dalretia_cloud_url)))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_home)
    }
}
