/*
 * Rebuilds the single uuid argument from a Bundle, and throws IllegalArgumentException when the
 * key is absent or holds null, since the argument is non-null with no default.
 */
package app.belsavel

import android.os.Bundle
import androidx.navigation.NavArgs

data class BelsaVelArgs(
  val uuid: String,
) : NavArgs {
  override fun toString(): String = "BelsaVelFragmentArgs(uuid=$uuid)"

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BelsaVelArgs {
      // The bundle's class loader is set before any read so that values needing this class's
      // loader can be unpacked.
      bundle.setClassLoader(BelsaVelArgs::class.java.classLoader)
      val __uuid : String?
      if (bundle.containsKey("uuid")) {
        __uuid = bundle.getString("uuid")
        if (__uuid == null) {
          throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      return BelsaVelArgs(__uuid)
    }
  }
}
