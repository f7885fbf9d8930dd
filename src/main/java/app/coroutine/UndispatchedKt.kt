/*
 * Starts coroutine bodies directly on the calling thread instead of through a dispatcher.
 * startUndispatched sends the outcome to the completion continuation. runUndispatchedResult
 * returns the outcome to its caller after passing it through the scope coroutine's completion
 * state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

// Runs the block in the current thread with the completion's context installed
internal fun <R, T> startUndispatched(block: (R, Continuation<T>) -> Any?, receiver: R, completion: Continuation<T>) {
    // Lets debug probes record the coroutine; both block and the later resume use the returned
    // continuation.
    val cc = probeCoroutineCreated(completion)
    val result: Any? = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            block(receiver, cc)
        } finally {
            // Runs even when block throws, so the thread's previous context is restored before the
            // failure is reported.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        cc.resumeWith(Result.failure(e))
        return
    }
    // On COROUTINE_SUSPENDED the block resumes cc itself later, so only a value returned at once
    // is delivered here.
    if (result !== COROUTINE_SUSPENDED) cc.resumeWith(Result.success(result as T))
}
internal inline fun <T, R> ScopeCoroutine<T>.runUndispatchedResult(
    receiver: R,
    block: (R, Continuation<T>) -> Any?
): Any? {
    val result = try {
        block(receiver, this)
    } catch (e: Throwable) {
        // A throw is wrapped so it takes the same completion path as a normal result.
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Children are still running, so the final result arrives later and the caller must suspend.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}
