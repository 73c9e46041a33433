package app.json

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Method

/**
 * A @FromJson or @ToJson method of an adapter object, called by reflection: a failure inside it
 * comes out as InvocationTargetException. [nullable] tells whether it takes or gives null itself.
 */
class JsonAdapterMethod(val adapter: Any, val method: Method, val nullable: Boolean) {
    fun fromJson(reader: JsonReader): Any? = method.invoke(adapter, reader)

    fun toJson(writer: JsonWriter, value: Any?) {
        method.invoke(adapter, writer, value)
    }
}
