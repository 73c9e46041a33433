package metadata

/** A version of a binary format, as major, minor, patch and any further numbers. */
class BinaryVersion(vararg val numbers: Int)
