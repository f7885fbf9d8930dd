/*
 * Starts a coroutine by intercepting its continuation and resuming it with Unit in cancellable
 * mode, so it runs through its context's dispatcher. All three functions take the same path and
 * differ only in how the continuation is built. Any exception thrown while building, intercepting
 * or dispatching it is sent to completion as a failure instead of reaching the caller.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Resumes [block] through its interceptor in a cancellable way.
 * A failure while starting is reported to [completion].
 */
public fun startCoroutine(block: Continuation<Unit>, completion: Continuation<*>) {
    try {
        val coroutine = block.intercepted()
        coroutine.resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}

internal fun <T> startBlockCoroutine(block: suspend () -> T, completion: Continuation<T>) {
    try {
        // The coroutine is created without interception first, so intercepted() wraps it with the
        // dispatcher once.
        val coroutine = block.createCoroutineUnintercepted(completion).intercepted()
        coroutine.resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}

internal fun <R, T> startCoroutineWithReceiver(block: suspend R.() -> T, receiver: R, completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null) {
    try {
        val coroutine = block.createCoroutineUnintercepted(receiver,completion).intercepted()
        // The optional onCancellation handler is passed on with the resume.
        coroutine.resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}
