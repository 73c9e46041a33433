/*
 * Navigation action from the home entry to the image gallery, carrying an optional GalleryPacket
 * under the key "galleryPacket".
 */
package app.homeentry

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import io.mirilin.dalretia.R
import io.mirilin.dalretia.ui.gallery.GalleryPacket
import java.io.Serializable

data class ToImageGalleryDirections(
  val galleryPacket: GalleryPacket?,
) : NavDirections {
  override fun getActionId(): Int = R.id.action_Home_Entry_to_Gallery_Activity

  override fun getArguments(): Bundle {
    val result = Bundle()
    // The check runs on the class, so a null packet is still stored under the key through the
    // nullable cast. A class that is neither Parcelable nor Serializable throws
    // UnsupportedOperationException even when the packet is null.
    if (Parcelable::class.java.isAssignableFrom(GalleryPacket::class.java)) {
      result.putParcelable("galleryPacket", this.galleryPacket as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(GalleryPacket::class.java)) {
      result.putSerializable("galleryPacket", this.galleryPacket as Serializable?)
    } else {
      throw UnsupportedOperationException(GalleryPacket::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  override fun toString(): String =
    "ActionHomeEntryToImageGalleryActivity(galleryPacket=$galleryPacket)"
}
