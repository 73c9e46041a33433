package io.mirilin.dalretia.ui.main.device.detail

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ui.clicks.ViewClickListener
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device.detail.cam.fragment.CamDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.darfonpoc.DarfonPOCActivity
import io.mirilin.dalretia.ui.main.device.detail.evcharger.fragment.EVChargerDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.fuelcell.fragment.FuelCellTodayDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.pv.fragment.SolarPowerFragment
import io.mirilin.dalretia.ui.main.device.detail.motion.fragment.MotionDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.smartmeter.fragment.LandRealTimeFragment
import io.mirilin.dalretia.ui.main.device.detail.thermo.ThermoDetailFragment
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel

/** A device's detail, opened from its card with the device's model and name; the toolbar's back icon leaves it. */
class DeviceDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_detail)
        findViewById<Toolbar>(R.id.detail_toolbar).apply {
            title = intent.getStringExtra("name")
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener(ViewClickListener(this@DeviceDetailActivity, 3))
        }
        if (savedInstanceState != null) return
        val screen = when (intent.getSerializableExtra("model")) {
            NDDeviceModel.MOTION -> MotionDetailFragment().apply { arguments = intent.extras }
            NDDeviceModel.THERMO -> ThermoDetailFragment().apply { arguments = intent.extras }
            NDDeviceModel.CAM -> CamDetailFragment().apply { arguments = intent.extras }
            NDDeviceModel.EV_CHARGER, NDDeviceModel.EV_MONO_CHARGER, NDDeviceModel.MORITEC_MEVS -> EVChargerDetailFragment().apply { arguments = intent.extras }
            // A smart meter asked for its real time shows the landscape real-time chart of the current day.
            NDDeviceModel.SMART_METER -> if (intent.getBooleanExtra("showRealTime", false))
                LandRealTimeFragment().apply { arguments = intent.extras!!.apply { putLong("time", System.currentTimeMillis()) } } else return
            // A PWD board's detail goes on to its channels through its own navigation graph.
            in PWD_BOARDS -> NavHostFragment.create(R.xml.pwd_board_graph, intent.extras)
            // Generating devices show today's power chart.
            NDDeviceModel.FUEL_CELL -> FuelCellTodayDetailFragment().apply { arguments = intent.extras }
            in SOLAR_POWER -> SolarPowerFragment().apply { arguments = intent.extras }
            // An Enerezza battery, Darfon's, shows the Darfon detail in its own screen.
            NDDeviceModel.STG_BATTERY_20, NDDeviceModel.STG_BATTERY_21 -> return startActivity(Intent(this, DarfonPOCActivity::class.java).putExtras(intent)).also { finish() }
            else -> return
        }
        supportFragmentManager.beginTransaction().add(R.id.detail_container, screen).commit()
    }

    companion object {
        private val PWD_BOARDS = setOf(NDDeviceModel.PWD_BOARD, NDDeviceModel.PWD_BOARD_13, NDDeviceModel.PWD_BOARD_14, NDDeviceModel.PWD_BOARD_15)
        private val SOLAR_POWER = NDDeviceModel.values().filter { it.name.startsWith("SOLAR_PW") }
    }
}
