package io.mirilin.dalretia.ui.main.home.entry.component

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** One day's card of the weekly power report. */
class PowerReportPercentageItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
