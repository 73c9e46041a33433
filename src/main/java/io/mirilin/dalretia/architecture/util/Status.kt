package io.mirilin.dalretia.architecture.util

/** The state of a result: INTERMEDIATE carries data while more is on its way. */
enum class Status { SUCCESS, ERROR, LOADING, INTERMEDIATE }
