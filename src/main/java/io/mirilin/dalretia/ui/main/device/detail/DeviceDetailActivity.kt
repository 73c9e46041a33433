package io.mirilin.dalretia.ui.main.device.detail

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ui.clicks.ViewClickListener
import androidx.navigation.fragment.NavHostFragment
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.main.device.detail.motion.fragment.MotionDetailFragment
import io.mirilin.dalretia.ui.main.device.detail.smartmeter.fragment.LandRealTimeFragment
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
        if (savedInstanceState == null && intent.getSerializableExtra("model") == NDDeviceModel.MOTION) {
            val screen = MotionDetailFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(R.id.detail_container, screen).commit()
        }
        // A smart meter asked for its real time shows the landscape real-time chart.
        if (savedInstanceState == null && intent.getSerializableExtra("model") == NDDeviceModel.SMART_METER && intent.getBooleanExtra("showRealTime", false)) {
            supportFragmentManager.beginTransaction().add(R.id.detail_container, LandRealTimeFragment()).commit()
        }
        // A PWD board's detail goes on to its channels through its own navigation graph.
        if (savedInstanceState == null && intent.getSerializableExtra("model") in PWD_BOARDS) {
            supportFragmentManager.beginTransaction().add(R.id.detail_container, NavHostFragment.create(R.xml.pwd_board_graph, intent.extras)).commit()
        }
    }

    companion object {
        private val PWD_BOARDS = setOf(NDDeviceModel.PWD_BOARD, NDDeviceModel.PWD_BOARD_13, NDDeviceModel.PWD_BOARD_14, NDDeviceModel.PWD_BOARD_15)
    }
}
