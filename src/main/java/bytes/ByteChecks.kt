/*
 * Checks that offset and byteCount pick a range inside size.
 */
package bytes

object ByteChecks {
    @JvmStatic
    fun checkOffsetAndCount(size: Int, offset: Int, byteCount: Int) {
        // (offset or byteCount) is negative when either one is. For example, size 6, offset 2 and
        // count 5 fail because 4 < 5.
        if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }
}
