package io.mirilin.dalretia.architecture.util

object ConnectivityUtil {
    /** Which networks count as connected. */
    enum class Type { WIFI, MOBILE, BOTH }
}
