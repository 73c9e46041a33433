package io.mirilin.dalretia.ui.gallery

import java.io.Serializable

/** The images that the gallery opens with. */
class GalleryPacket : Serializable
