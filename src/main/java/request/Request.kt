package request

/** A type parameter as declared in Java code. */
interface Request
