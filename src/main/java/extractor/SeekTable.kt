package extractor

/** Maps times of a media stream to the positions to read from. */
interface SeekTable
