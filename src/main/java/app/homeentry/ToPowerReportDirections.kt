/*
 * Navigation action from the home entry to the power report, carrying a non-null UsageReport under
 * the key "reportData".
 */
package app.homeentry

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R
import io.mirilin.product.dalretia.services.post.model.v2.UsageReport
import java.io.Serializable

data class ToPowerReportDirections(
  val reportData: UsageReport,
) : NavDirections {
  override fun getActionId(): Int = R.id.action_Home_Entry_to_Power_Report_Activity

  override fun getArguments(): Bundle {
    val result = Bundle()
    // The class, not the value, decides between Parcelable and Serializable storage. A type that
    // is neither throws UnsupportedOperationException when the arguments are built.
    if (Parcelable::class.java.isAssignableFrom(UsageReport::class.java)) {
      result.putParcelable("reportData", this.reportData as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UsageReport::class.java)) {
      result.putSerializable("reportData", this.reportData as Serializable)
    } else {
      throw UnsupportedOperationException(UsageReport::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  override fun toString(): String = "ActionHomeEntryToPowerReportActivity(reportData=$reportData)"
}
