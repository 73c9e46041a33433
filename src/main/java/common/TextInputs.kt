package common

import io.mirilin.dalretia.architecture.ui.inputtext.TextInput

object TextInputs {
    /** The text typed into the field. */
    fun text(input: TextInput) = input.text?.toString() ?: ""
}
