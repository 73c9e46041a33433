package io.mirilin.dalretia.architecture.ui.inputtext

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.MutableLiveData

/** The app's text field. */
open class TextInput(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    fun getEditText_2(): EditText = this

    /** Whether the text passes [validator]: null until [validate] first runs. */
    val validationState = MutableLiveData<Boolean?>()
    var validator: ((String) -> Boolean)? = null

    fun validate() {
        validationState.value = validator?.invoke(text.toString()) ?: true
    }
}
