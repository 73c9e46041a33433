package input

import io.mirilin.dalretia.architecture.ui.inputtext.TextInput

/** Reads a text field. */
object TextInputs {
    fun textOf(input: TextInput) = input.text.toString()
}
