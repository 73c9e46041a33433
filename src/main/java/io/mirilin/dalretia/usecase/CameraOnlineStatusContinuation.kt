/*
 * Continuation that stores the resumed result and re-enters the collector's emit, passing itself
 * so emit can read result and label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.mirilin.dalretia.usecase

import flow.CameraOnlineStatusCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Resumes the camera online status collector's emit after suspension.
internal class CameraOnlineStatusContinuation(
    @JvmField val collector: CameraOnlineStatusCollector,
    resultContinuation: Continuation<Any?>
) : ContinuationImpl(resultContinuation) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        // Sets the sign bit while keeping the label's lower bits unchanged.
        label = label or Int.MIN_VALUE
        return collector.emit(null, this)
    }
}
