package converters

import com.google.gson.Gson
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions

object ServiceConverters {
    fun toPermissions(json: String?): NDServicePermissions? = json?.let { Gson().fromJson(it, NDServicePermissions::class.java) }
}
