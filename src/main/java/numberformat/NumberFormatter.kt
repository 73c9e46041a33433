package numberformat

import java.math.BigDecimal
import java.math.RoundingMode
import rounding.Rounding

/** Numbers for display. */
object NumberFormatter {
    /**
     * [v] with [oFormatMode] fraction digits, held within [oLowerFlex]..[oUpper]; no value gives
     * "--". A null [rounding] cuts the further digits off.
     */
    @JvmStatic
    fun format(
        v: Double?,
        oFormatMode: Int,
        oUpper: Double = Double.MAX_VALUE,
        oLowerFlex: Double = -Double.MAX_VALUE,
        rounding: Rounding? = Rounding.ROUND_HALF_UP,
    ): String {
        if (v == null || v.isNaN()) return "--"
        return BigDecimal(v.coerceIn(oLowerFlex, oUpper).toString())
            .setScale(oFormatMode, rounding?.mode ?: RoundingMode.DOWN).toPlainString()
    }
}
