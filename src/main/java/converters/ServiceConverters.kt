package converters

import com.google.gson.Gson
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions

object ServiceConverters {
    fun listFromJson(json: String?): List<String>? = json?.let { Gson().fromJson(it, Array<String>::class.java)?.toList() }

    fun toPermissions(json: String?): NDServicePermissions? = json?.let { Gson().fromJson(it, NDServicePermissions::class.java) }
}
