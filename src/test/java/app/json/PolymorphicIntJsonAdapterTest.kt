/*
 * Exercises PolymorphicIntJsonAdapter in two forms. The first chooses a delegate adapter by an
 * integer label stored in a field named type. The second wraps reflected read and write methods
 * and reports their failures with the reader path.
 */
package app.json

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test

class PolymorphicIntJsonAdapterTest {
    class A { var a = 0 }
    class B { var b = "" }

    private val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    /**
     * The three lists are matched by index: position 0 pairs label 1, class A and A's adapter,
     * position 1 pairs label 2, B and B's adapter.
     */
    private val adapter = PolymorphicIntJsonAdapter(
        "type", arrayListOf(1, 2), arrayListOf(A::class.java, B::class.java),
        arrayListOf(moshi.adapter<Any?>(A::class.java), moshi.adapter<Any?>(B::class.java)),
    )

    @Test
    fun readsByLabelAndSkipsUnknownLabels() {
        // The second object puts the label after another field, so the label need not come first;
        // the unknown label 9 gives null but still consumes its object, since the next read lands
        // on the second element.
        val reader = JsonReader.of(Buffer().writeUtf8("""[{"type":9,"x":1},{"b":"y","type":2}]"""))
        reader.beginArray()
        assertEquals(null, adapter.fromJson(reader))
        assertEquals("y", (adapter.fromJson(reader) as B).b)
    }

    @Test
    fun writesLabelWithFields() {
        // The label is written before the delegate's fields.
        assertEquals("""{"type":1,"a":5}""", adapter.toJson(A().apply { a = 5 }))
    }

    object Methods {
        @JvmStatic fun read(reader: JsonReader): Any = throw IllegalStateException("bad")
        @JvmStatic fun write(writer: JsonWriter, value: Any?) { writer.value("w") }
    }

    @Test
    fun adapterMethodsWrapFailuresWithPath() {
        val from = JsonAdapterMethod(Methods, Methods::class.java.getMethod("read", JsonReader::class.java), false)
        val to = JsonAdapterMethod(Methods, Methods::class.java.getMethod("write", JsonWriter::class.java, Any::class.java), true)
        val methods = PolymorphicIntJsonAdapter(to, null, moshi, from, emptySet<Any>(), String::class.java)
        assertEquals("\"w\"", methods.toJson(1))
        // A JSON null is expected to give null without read being called, which would throw.
        assertEquals(null, methods.fromJson("null"))
        val e = runCatching { methods.fromJson("1") }.exceptionOrNull()
        // The thrown exception comes back as a JsonDataException whose message adds the reader
        // path $ to the cause.
        assertEquals("java.lang.IllegalStateException: bad at \$", (e as JsonDataException).message)
    }
}
