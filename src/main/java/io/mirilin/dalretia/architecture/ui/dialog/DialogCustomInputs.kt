package io.mirilin.dalretia.architecture.ui.dialog

import android.text.InputFilter
import filters.RegexInputFilter
import validation.TextValidator
import validation.errorOf

/** The text field of an input dialog: its filters, and the error shown while the text breaks one. */
class DialogCustomInputs(val errorText: String, val fields: Any?, val filters: Array<InputFilter>) {
    /** Whether [text] passes every pattern filter and every rule among [fields]. */
    fun isValid(text: String) = filters.all { it !is RegexInputFilter || it.regex.matches(text) } &&
        (fields as? List<*>)?.filterIsInstance<TextValidator>()?.errorOf(text) == null

    companion object {
        fun create(errorText: String, fields: Any?, filters: Array<InputFilter>) = DialogCustomInputs(errorText, fields, filters)
    }
}
