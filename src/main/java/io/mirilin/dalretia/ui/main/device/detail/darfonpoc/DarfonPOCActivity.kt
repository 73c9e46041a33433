package io.mirilin.dalretia.ui.main.device.detail.darfonpoc

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.widget.LinearLayout
import android.widget.ScrollView
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.battery.DarfonBatteryFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.pv.DarfonPvFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.t2ms.DarfonT2msFragment

/**
 * The screen of a Darfon battery's proof-of-concept detail, opened with the device's "deviceUuid" and "name": its rows
 * and its battery, PV and T2MS charts under a toolbar whose navigation icon goes back.
 */
class DarfonPOCActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = LinearLayout(this).apply { id = R.id.page_container; orientation = LinearLayout.VERTICAL }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Toolbar(context).apply {
                title = intent.getStringExtra("name")
                setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
                setNavigationOnClickListener(ClickDispatcher(this@DarfonPOCActivity, 3))
            })
            addView(ScrollView(context).apply { addView(container) })
        })
        // The detail's rows and then its charts sit under the toolbar, each given the device.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            listOf(DarfonDetailFragment(), DarfonBatteryFragment(), DarfonPvFragment(), DarfonT2msFragment())
                .forEach { add(R.id.page_container, it.apply { arguments = intent.extras }) }
        }.commit()
    }
}
