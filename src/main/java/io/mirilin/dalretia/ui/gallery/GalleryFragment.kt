/*
 * Shows the gallery layout and wires its close button to an ActionClickListener for this fragment
 * with id 1.
 */
package io.mirilin.dalretia.ui.gallery

import android.os.Bundle
import android.view.View
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import listeners.ActionClickListener

/** The gallery screen; its close button leaves the gallery. */
class GalleryFragment : NDBaseFragment(R.layout.fragment_gallery) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a layout without gallery_close fail here rather than at a later tap.
        view.findViewById<View>(R.id.gallery_close)!!.setOnClickListener(ActionClickListener(this, 1))
    }
}
