package extractor

/** The input that a media extractor reads. */
interface MediaInput
