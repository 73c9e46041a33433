package io.mirilin.product.dalretia

/** A cloud response: the error it carries, if any, and the exception it failed with. */
class NDDalretiaResponse(val ndError: NDError?, val exception: Throwable?)

class NDError(val code: Int?)
