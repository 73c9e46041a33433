package extractor

/** A seek table: sample numbers and the byte offsets they start at. */
class SeekPoints(val type: Int, val offsets: LongArray, val durationsUs: LongArray)
