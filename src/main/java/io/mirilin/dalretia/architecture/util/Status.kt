package io.mirilin.dalretia.architecture.util

enum class Status { LOADING, SUCCESS, ERROR }
