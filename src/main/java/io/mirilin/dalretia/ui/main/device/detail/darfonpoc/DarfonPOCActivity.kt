package io.mirilin.dalretia.ui.main.device.detail.darfonpoc

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.clicks.ClickDispatcher
import io.mirilin.dalretia.R

/** The screen of a Darfon battery's proof-of-concept detail: its rows under a toolbar whose navigation icon goes back. */
class DarfonPOCActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.page_container }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Toolbar(context).apply {
                setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
                setNavigationOnClickListener(ClickDispatcher(this@DarfonPOCActivity, 3))
            })
            addView(container)
        })
        // The detail's rows sit under the toolbar.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.page_container, DarfonDetailFragment()).commit()
    }
}
