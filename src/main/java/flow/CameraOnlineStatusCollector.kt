package flow

import io.mirilin.dalretia.usecase.CameraOnlineStatusContinuation
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Collects a camera's online status and hands each value to [onStatus]. [emit] is a suspend emit
 * in its compiled form: when [onStatus] suspends, it resumes through CameraOnlineStatusContinuation.
 */
class CameraOnlineStatusCollector(private val onStatus: suspend (Any?) -> Unit) {

    /** This collector as a FlowCollector, for Flow.collect. */
    val flowCollector = FlowCollector<Any?> { value -> suspendCoroutineUninterceptedOrReturn { emit(value, it) } }

    @Suppress("UNCHECKED_CAST")
    fun emit(value: Any?, completion: Continuation<*>): Any? {
        val continuation = if (completion is CameraOnlineStatusContinuation && completion.label and Int.MIN_VALUE != 0) {
            completion.also { it.label -= Int.MIN_VALUE }
        } else {
            CameraOnlineStatusContinuation(this, completion as Continuation<Any?>)
        }
        if (continuation.label == 0) {
            continuation.label = 1
            val block: suspend () -> Unit = { onStatus(value) }
            if (block.startCoroutineUninterceptedOrReturn(continuation) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        } else {
            (continuation.result as Result<Any?>).getOrThrow()
        }
        return Unit
    }
}
