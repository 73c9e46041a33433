package com.google.common.reflect

import android.graphics.drawable.Animatable
import android.widget.ImageView

/**
 * Stand-in for a shrunk helper that the build placed in Guava's package (Guava has no such class):
 * number parsing with null for bad input, a value or its default, and animated images.
 */
object a_2 {
    @JvmStatic fun u(s: String): Double? = s.toDoubleOrNull()
    @JvmStatic fun v(s: String): Double? = s.toDoubleOrNull()
    @JvmStatic fun w(s: String): Int? = s.toDoubleOrNull()?.toInt()
    @JvmStatic fun k(n: Number?, default: Float): Float = n?.toFloat() ?: default

    /** A battery level: the reading as a whole number, or [min] when it is below it. */
    @JvmStatic fun l(min: Int, s: String): Int? = s.toDoubleOrNull()?.toInt()?.coerceAtLeast(min)

    /** Shows [res] and starts it when it animates. */
    @JvmStatic fun s(view: ImageView, res: Int) {
        view.setImageResource(res)
        (view.drawable as? Animatable)?.start()
    }

    /** Stops the view's animation, if any. */
    @JvmStatic fun t(view: ImageView) {
        (view.drawable as? Animatable)?.stop()
    }
}
