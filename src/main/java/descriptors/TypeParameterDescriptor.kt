package descriptors

/** A type parameter's descriptor. */
interface TypeParameterDescriptor
