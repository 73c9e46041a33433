package rounding

import java.math.RoundingMode

/** How a shown number is rounded to its digits. */
enum class Rounding(val mode: RoundingMode) {
    ROUND_HALF_UP(RoundingMode.HALF_UP),
}
