package io.mirilin.dalretia.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

// A settings row that shows the setting's current value.
class SettingItemCellView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var primaryTextValue: String? = null
        private set

    fun setValue(value: String) {
        text = value
        primaryTextValue = value
    }
}
