package io.mirilin.dalretia.ui.gallery

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** A camera's gallery, opened from the home tab with its galleryPacket: it shows GalleryFragment. */
class GalleryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val screen = GalleryFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commit()
        }
    }
}
