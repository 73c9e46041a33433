package io.mirilin.dalretia.ui.powerreport

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.powerreport.fragment.BatteryDailyPowerReportFragment
import io.mirilin.dalretia.ui.powerreport.fragment.PowerReportViewModel
import io.mirilin.dalretia.ui.powerreport.fragment.WeeklyPowerReportFragment
import io.mirilin.product.dalretia.services.post.model.v2.UsageReport

/** The screen of the power report ("reportData"): a battery's day or a week, loaded from the cloud; its toolbar's navigation icon goes back. */
class PowerReportActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Toolbar(this@PowerReportActivity).apply {
                setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
                setNavigationOnClickListener(ClickDispatcher(this@PowerReportActivity, 9))
            })
            addView(FrameLayout(this@PowerReportActivity).apply { id = R.id.page_container })
        })
        val report = intent.getSerializableExtra("reportData") as UsageReport? ?: return
        if (savedInstanceState != null) return
        val screen = if (report.getReport().getModel().name.startsWith("STG_BATTERY")) BatteryDailyPowerReportFragment() else WeeklyPowerReportFragment()
        supportFragmentManager.beginTransaction().add(R.id.page_container, screen.apply { arguments = intent.extras }).commit()
        ViewModelProvider(this)[PowerReportViewModel::class.java].load(report.getReport())
    }
}
