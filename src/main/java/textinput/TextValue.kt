package textinput

import io.mirilin.dalretia.architecture.ui.inputtext.TextInput

/** The field's text, empty when there is none. */
fun TextInput.textValue(): String = text?.toString().orEmpty()
