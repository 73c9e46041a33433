/*
 * A Moshi adapter that runs in one of two modes, chosen by which constructor built it. In mode 0,
 * reads and writes go through optional adapter methods, fall back to a delegate adapter, and
 * unwrap reflective exceptions. In mode 1, reading looks ahead in the object for an integer label,
 * which picks the subtype adapter that then reads the whole object. Writing in mode 1 emits the
 * label and flattens the subtype's fields into the same object. The fields are shared between the
 * modes and cast according to [kind], so each field is only valid in the mode that set it.
 */
package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type

/**
 * Two adapters sharing one class, selected by [kind]:
 * - kind 0 binds a delegate adapter to optional `toJson`/`fromJson` adapter methods;
 * - kind 1 reads and writes polymorphic values tagged by an integer label stored under [toAdapterOrLabelKey].
 */
class PolymorphicIntJsonAdapter : JsonAdapter<Any?> {

    /**
     * 0 from the first constructor, 1 from the second; fromJson, toJson and toString all branch on
     * it.
     */
    val kind: Int
    val toAdapterOrLabelKey: Any?
    val delegateOrSubtypes: Any?
    val fromAdapterOrLabelValues: Any?
    val annotationsOrAdapters: Collection<*>
    val typeOrLabelKeyOptions: Any?

    constructor(
        toAdapter: JsonAdapterMethod?,
        delegate: JsonAdapter<*>?,
        moshi: Moshi,
        fromAdapter: JsonAdapterMethod?,
        annotations: Set<*>,
        type: Type
    ) : super() {
        kind = 0
        toAdapterOrLabelKey = toAdapter
        delegateOrSubtypes = delegate
        fromAdapterOrLabelValues = fromAdapter
        annotationsOrAdapters = annotations
        typeOrLabelKeyOptions = type
    }

    constructor(
        labelKey: String,
        labelValues: ArrayList<Int>,
        subtypes: ArrayList<Class<*>>,
        adapters: ArrayList<JsonAdapter<Any?>?>
    ) : super() {
        kind = 1
        toAdapterOrLabelKey = labelKey
        fromAdapterOrLabelValues = labelValues
        delegateOrSubtypes = subtypes
        annotationsOrAdapters = adapters
        // Built once here so that selectName can match the label key for every object read.
        typeOrLabelKeyOptions = JsonReader.Options.of(labelKey)
    }

    /** Returns the index of the object's integer label among the label values, or -1 if it is not registered. */
    fun labelIndex(reader: JsonReader): Int {
        reader.beginObject()
        while (reader.hasNext()) {
            // The first matching key decides, and other names and values are skipped. For example,
            // with label values [10, 20], a label of 20 gives index 1 and a label of 30 gives -1.
            if (reader.selectName(typeOrLabelKeyOptions as JsonReader.Options) != -1) {
                val labelValue = reader.nextInt()
                return (fromAdapterOrLabelValues as List<Int>).indexOf(labelValue)
            }
            reader.skipName()
            reader.skipValue()
        }
        // Reached only when the object ends without the label key.
        throw JsonDataException("Missing label for " + (toAdapterOrLabelKey as String))
    }

    override fun fromJson(reader: JsonReader): Any? {
        when (kind) {
            0 -> {
                val fromAdapter = fromAdapterOrLabelValues as JsonAdapterMethod?
                return if (fromAdapter == null) {
                    (delegateOrSubtypes as JsonAdapter<*>).fromJson(reader)
                } else if (!fromAdapter.nullable && reader.peek() == JsonReader.Token.NULL) {
                    // When the adapter method does not accept null, a JSON null is consumed here
                    // without calling it.
                    reader.nextNull<Any?>()
                    null
                } else {
                    try {
                        fromAdapter.fromJson(reader)
                    } catch (e: InvocationTargetException) {
                        // An IOException from the adapter method is rethrown unchanged; any other
                        // cause is wrapped with the reader's current path.
                        val cause = e.cause
                        if (cause is IOException) {
                            throw cause
                        }
                        throw JsonDataException("$cause at ${reader.path}", cause)
                    }
                }
            }
            else -> {
                // The peeked reader scans ahead without moving the real reader, so the chosen
                // adapter still reads the object from its start. Turning off fail-on-unknown lets
                // labelIndex skip names it does not match.
                val peeked = reader.peekJson()
                peeked.setFailOnUnknown(false)
                val index = peeked.use { labelIndex(it) }
                // An unregistered label skips the whole object and yields null.
                return if (index == -1) null.also { reader.skipValue() } else ((annotationsOrAdapters as List<*>)[index] as JsonAdapter<*>).fromJson(reader)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        when (kind) {
            0 -> {
                val toAdapter = toAdapterOrLabelKey as JsonAdapterMethod?
                if (toAdapter == null) {
                    (delegateOrSubtypes as JsonAdapter<Any?>).toJson(writer, value)
                } else if (!toAdapter.nullable && value == null) {
                    // A null value is written as JSON null without calling a non-nullable adapter
                    // method.
                    writer.nullValue()
                } else {
                    try {
                        toAdapter.toJson(writer, value)
                    } catch (e: InvocationTargetException) {
                        val cause = e.cause
                        if (cause is IOException) {
                            throw cause
                        }
                        throw JsonDataException("$cause at ${writer.path}", cause)
                    }
                }
            }
            else -> {
                val unknownSubtype: () -> Nothing = {
                    throw IllegalArgumentException("No label registered for $value in $this")
                }
                if (value == null) {
                    unknownSubtype()
                }
                // The lookup uses the exact runtime class, so an unlisted subclass of a registered
                // type throws. The same index is used in the subtypes, label values and adapters
                // lists, so those three lists must line up.
                val index = (delegateOrSubtypes as List<Class<*>>).indexOf(value.javaClass)
                if (index == -1) {
                    unknownSubtype()
                }
                val adapter = (annotationsOrAdapters as List<*>)[index] as JsonAdapter<Any?>?
                writer.beginObject()
                // A null adapter at this index produces an empty object with no label.
                if (adapter != null) {
                    writer.name(toAdapterOrLabelKey as String).value((fromAdapterOrLabelValues as List<*>)[index] as Number)
                }
                // The subtype's fields are written into the same object as the label.
                val flattenToken = writer.beginFlatten()
                adapter?.toJson(writer, value)
                // The flatten token has to be returned before endObject closes the object that
                // both the label and the subtype's fields share.
                writer.endFlatten(flattenToken)
                writer.endObject()
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Mode 0 shows the annotation set and the target type; mode 1 shows the label key.
            0 -> "JsonAdapter" + (annotationsOrAdapters as Set<*>) + "(" + (typeOrLabelKeyOptions as Type) + ")"
            else -> "PolymorphicIntJsonAdapter(" + (toAdapterOrLabelKey as String) + ")"
        }
    }
}
