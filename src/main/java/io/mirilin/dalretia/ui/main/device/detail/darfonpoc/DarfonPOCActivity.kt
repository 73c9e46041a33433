package io.mirilin.dalretia.ui.main.device.detail.darfonpoc

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.clicks.ClickDispatcher

/** The screen of a Darfon battery's proof-of-concept detail; its toolbar's navigation icon goes back. */
class DarfonPOCActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Toolbar(this).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener(ClickDispatcher(this@DarfonPOCActivity, 3))
        })
    }
}
