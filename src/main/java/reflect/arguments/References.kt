package reflect.arguments

/** A Java annotation argument naming an enum constant (java.lang.annotation.RetentionPolicy.RUNTIME, ...). */
class EnumReference(val entry: Enum<*>)

/** A Java annotation argument holding an array of arguments. */
class ValueReference(val value: List<Any?>)
