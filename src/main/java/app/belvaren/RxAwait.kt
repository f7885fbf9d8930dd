/*
 * Suspends a coroutine until a SingleSource emits, then resumes with its value or throws its
 * error. Cancelling the waiting coroutine disposes the subscription.
 */
package app.belvaren

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

public suspend fun <T> SingleSource<T>.await(): T = suspendCancellableCoroutine { cont ->
    subscribe(object : SingleObserver<T> {
        override fun onSuccess(result: T) {
            cont.resume(result)
        }

        override fun onError(e: Throwable) {
            cont.resumeWithException(e)
        }

        override fun onSubscribe(d: Disposable) {
            // The disposable is bound as soon as RxJava hands it over. If the coroutine was
            // already cancelled, the handler runs right away and disposes the upstream.
            cont.bindDisposable(d)
        }
    })
}

// Disposes the subscription once the continuation is cancelled.
internal fun CancellableContinuation<*>.bindDisposable(disposable: Disposable) {
    invokeOnCancellation { disposable.dispose() }
}
