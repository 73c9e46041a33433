package io.mirilin.dalretia.architecture.ui.dialog.bottomsheet.binder

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import io.mirilin.dalretia.R

/** A sheet with one wheel of options and a confirm button. */
abstract class OptionPickerView<VM>(context: Context) : BottomSheetView<VM>(context) {
    override val layoutResId: Int
        get() = R.layout.view_option_picker

    val optionPicker: NumberPicker by lazy { contentView.findViewById(R.id.option_picker) }

    /** Shows [labels] with row [selected] picked; the confirm button runs [onConfirm]. */
    fun showOptions(labels: List<String>, selected: Int, onConfirm: View.OnClickListener) {
        optionPicker.minValue = 0
        optionPicker.maxValue = maxOf(labels.size - 1, 0)
        if (labels.isNotEmpty()) optionPicker.displayedValues = labels.toTypedArray()
        optionPicker.value = selected.coerceIn(0, optionPicker.maxValue)
        contentView.findViewById<View>(R.id.option_picker_confirm).setOnClickListener(onConfirm)
    }
}
