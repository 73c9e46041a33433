package descriptors

/** A resolved declaration that a lazy property holds. */
open class DescriptorValue
