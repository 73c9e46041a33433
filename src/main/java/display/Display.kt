package display

import android.content.res.Resources

/** Density-independent pixels to pixels, by the screen's density. */
fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

/** Scale-independent pixels to pixels, by the screen's density and font scale. */
fun spToPx(sp: Float): Float = sp * Resources.getSystem().displayMetrics.scaledDensity
