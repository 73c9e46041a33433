package form

import android.view.View

/** A row of a form: its input field. */
class FormHolder(val input: View)
