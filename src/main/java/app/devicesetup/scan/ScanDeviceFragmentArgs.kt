/*
 * Builds the scan screen's navigation arguments from a Bundle, where "uuid" is required. A missing
 * key and a null value each throw an IllegalArgumentException with its own message.
 */
package app.devicesetup.scan

import android.os.Bundle
import androidx.navigation.NavArgs

data class ScanDeviceFragmentArgs(val uuid: String) : NavArgs {
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ScanDeviceFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = ScanDeviceFragmentArgs::class.java.classLoader
            if (bundle.containsKey("uuid")) {
                val uuid: String? = bundle.getString("uuid")
                return if (uuid != null) {
                    ScanDeviceFragmentArgs(uuid)
                } else {
                    throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
