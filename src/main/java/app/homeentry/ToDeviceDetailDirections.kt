/*
 * Navigation action from the home entry to device detail. It packs the model, host and device ids,
 * temperature scale and name into a Bundle, together with a showRealTime flag that is always true
 * and an isChartReversed flag that is always false.
 */
package app.homeentry

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import io.mirilin.product.dalretia.services.device.model.v1.enums.TemperatureScale
import java.io.Serializable

data class ToDeviceDetailDirections(
  val model: NDDeviceModel,
  val hostUuid: String?,
  val deviceUuid: String,
  val temperatureScale: TemperatureScale,
  val name: String,
) : NavDirections {
  override fun getActionId(): Int = R.id.action_HomeEntry_to_DeviceDetailActivity

  override fun getArguments(): Bundle {
    val result = Bundle()
    result.putBoolean("showRealTime", true)
    // The storage method is chosen by checking the model class, not the value. Enums are
    // Serializable and take the second path, and a type that is neither Parcelable nor
    // Serializable throws UnsupportedOperationException.
    if (Parcelable::class.java.isAssignableFrom(NDDeviceModel::class.java)) {
      result.putParcelable("model", this.model as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(NDDeviceModel::class.java)) {
      result.putSerializable("model", this.model as Serializable)
    } else {
      throw UnsupportedOperationException(NDDeviceModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    // hostUuid is nullable and is stored as null when absent.
    result.putString("hostUuid", this.hostUuid)
    result.putString("deviceUuid", this.deviceUuid)
    // Unlike the model, a temperature scale type that is neither Parcelable nor Serializable is
    // left out of the bundle without an exception.
    if (Parcelable::class.java.isAssignableFrom(TemperatureScale::class.java)) {
      result.putParcelable("temperatureScale", this.temperatureScale as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TemperatureScale::class.java)) {
      result.putSerializable("temperatureScale", this.temperatureScale as Serializable)
    }
    result.putString("name", this.name)
    result.putBoolean("isChartReversed", false)
    return result
  }

  // showRealTime is always true and isChartReversed always false
  override fun hashCode(): Int {
    // The fields are folded in with the multiplier 31, and a null hostUuid contributes 0.
    var result = model.hashCode()
    result = result * 31 + (hostUuid?.hashCode() ?: 0)
    result = result * 31 + deviceUuid.hashCode()
    result = result * 31 + true.hashCode()
    result = result * 31 + temperatureScale.hashCode()
    result = result * 31 + name.hashCode()
    result = result * 31 + false.hashCode()
    return result
  }

  override fun toString(): String =
    "ActionHomeEntryToDeviceDetailActivity(model=$model, hostUuid=$hostUuid, deviceUuid=$deviceUuid, showRealTime=true, temperatureScale=$temperatureScale, name=$name, isChartReversed=false)"
}
