package image

import android.content.res.Resources
import android.graphics.Bitmap
import app.ui.lambda.SwitchSupplier

/** A drawable of the app's resources, decoded to a bitmap on first use. */
class ImageResource(val resources: Resources, val resId: Int) {
    @Suppress("UNCHECKED_CAST")
    val bitmap by lazy(SwitchSupplier(this, 20) as () -> Bitmap?)
}
