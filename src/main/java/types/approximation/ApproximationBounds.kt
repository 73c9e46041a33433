package types.approximation

/**
 * Lower and upper bounds of an approximated type.
 */
data class ApproximationBounds<T>(
    val lower: T,
    val upper: T
)
