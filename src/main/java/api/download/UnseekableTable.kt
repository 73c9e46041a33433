package api.download

import extractor.SeekTable

/** The seek table of a stream that can only be read from its start. */
class UnseekableTable(val durationUs: Long) : SeekTable
