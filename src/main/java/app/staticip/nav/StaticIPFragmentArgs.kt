/*
 * Navigation arguments for the static-IP screen, read from a Bundle: uuid is required and
 * non-null, while portType defaults to Ethernet and index to 0 when their keys are absent.
 */
package app.staticip.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import io.mirilin.product.dalretia.services.device.model.v1.gateway.NDGateway
import java.io.Serializable

data class StaticIPFragmentArgs(
	val uuid: String,
	val portType: NDGateway.PortType,
	val index: Int,
) : NavArgs
{
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): StaticIPFragmentArgs
		{
            bundle.apply {
                // The class loader is set before reading so the stored portType value can be
                // unparcelled or deserialized.
                classLoader = StaticIPFragmentArgs::class.java.classLoader
                // A missing key and a null value both throw IllegalArgumentException, with
                // different messages.
                if (!containsKey("uuid")) {
					throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
                }
                val uuid = getString("uuid")
                    ?: throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")

				val portType =
					if (containsKey("portType")) {

						// Reflection check on PortType's type: it throws
						// UnsupportedOperationException only if PortType is neither Parcelable nor
						// Serializable, and enums are Serializable, so an enum passes.
						if (
							!Parcelable::class.java.isAssignableFrom(NDGateway.PortType::class.java)
							&&
							!Serializable::class.java.isAssignableFrom(NDGateway.PortType::class.java)
						) {
							throw UnsupportedOperationException(
								"${NDGateway.PortType::class.java.name} must implement Parcelable or "
								+ "Serializable or must be an Enum."
							)
						}

						get("portType") as NDGateway.PortType?
							?: throw IllegalArgumentException("Argument \"portType\" is marked as non-null but was passed a null value.")

					} else {
						NDGateway.PortType.Ethernet
					}

			// index is read with getInt, so a present key holding a non-int value yields 0.
			return@fromBundle StaticIPFragmentArgs(uuid, portType, if (containsKey("index")) getInt("index") else 0)
			}
		}
	}
}
