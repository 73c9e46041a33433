package app.ui.lambda

import callbacks.DeviceMenuAction
import io.mirilin.dalretia.ui.powerreport.fragment.WeeklyPowerReportFragment

/**
 * Deferred action or factory; [caseIndex] selects what [invoke] does with [target]. Minimal copy
 * (case 9 only) of the first-commit file, which its own issue brings back whole.
 */
class SwitchSupplier(@JvmField val target: Any?, @JvmField val caseIndex: Int) : DeviceMenuAction {
    override fun invoke(): Any? = when (caseIndex) {
        9 -> (target as WeeklyPowerReportFragment).binding.run {
            listOf(progressbar1, progressbar2, progressbar3, progressbar4, progressbar5, progressbar6, progressbar7)
        }
        else -> Unit
    }
}
