package io.mirilin.dalretia.ui.devicesettings.network

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.clicks.ClickDispatcher
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** Hosts a gateway's network settings through their navigation graph; the "uuid" extra names the gateway, "model" its model. Its toolbar goes back. */
class NetworkSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_setting)
        findViewById<Toolbar>(R.id.network_setting_toolbar).setNavigationOnClickListener(ClickDispatcher(this, 14))
        val host = supportFragmentManager.findFragmentById(R.id.network_setting_nav_host) as NavHostFragment
        if (savedInstanceState == null) host.navController.run {
            // An Atto's network setting starts from its online check.
            val graph = navInflater.inflate(R.xml.network_setting_graph)
            if (intent.getSerializableExtra("model") == NDDeviceModel.ATTO) graph.startDestination = R.id.attoNetworkSettingFragment
            setGraph(graph, intent.extras)
        }
    }
}
