package io.mirilin.dalretia.ui.main.device.entry.viewholder

import android.graphics.drawable.Animatable
import android.widget.ImageView

/** Values and images of the device cards. */
object CardValues {
    /** A battery level: the reading as a whole number, or [min] when it is below it. */
    @JvmStatic fun batteryLevel(min: Int, s: String): Int? = s.toDoubleOrNull()?.toInt()?.coerceAtLeast(min)

    /** Shows [res] and starts it when it animates. */
    @JvmStatic fun startAnimation(view: ImageView, res: Int) {
        view.setImageResource(res)
        (view.drawable as? Animatable)?.start()
    }

    /** Stops the view's animation, if any. */
    @JvmStatic fun stopAnimation(view: ImageView) {
        (view.drawable as? Animatable)?.stop()
    }
}
