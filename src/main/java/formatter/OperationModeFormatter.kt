/*
 * Maps each air conditioner operation mode to a localized label from string resources and to a
 * drawable id. OTHER gets the placeholder "--" and no icon.
 */
package formatter

import android.content.Context
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.accessory.ecn.aircon.NDAirConControls.OperationMode

/** An air conditioner's operation mode in words and as an icon. */
object OperationModeFormatter {
    /**
     * Neither when has an else branch, so a new mode must be added here and in getIcon before the
     * code compiles.
     */
    @JvmStatic
    fun getLabel(mode: OperationMode, context: Context): String = when (mode) {
        OperationMode.AUTO -> context.getString(R.string.aircon_mode_auto)
        OperationMode.COOLING -> context.getString(R.string.aircon_mode_cooling)
        OperationMode.HEATING -> context.getString(R.string.aircon_mode_heating)
        OperationMode.DEHUMIDIFYING -> context.getString(R.string.aircon_mode_dehumidifying)
        OperationMode.FAN -> context.getString(R.string.aircon_mode_fan)
        // OTHER has no string resource, so the placeholder "--" is shown instead.
        OperationMode.OTHER -> "--"
    }

    /** No icon for OTHER. */
    @JvmStatic
    fun getIcon(mode: OperationMode): Int? = when (mode) {
        OperationMode.AUTO -> R.drawable.ic_aircon_mode_auto
        OperationMode.COOLING -> R.drawable.ic_aircon_mode_cooling
        OperationMode.HEATING -> R.drawable.ic_aircon_mode_heating
        OperationMode.DEHUMIDIFYING -> R.drawable.ic_aircon_mode_dehumidifying
        OperationMode.FAN -> R.drawable.ic_aircon_mode_fan
        // Callers must handle null here rather than set an icon.
        OperationMode.OTHER -> null
    }
}
