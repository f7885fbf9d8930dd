/*
 * Forwards a coroutine's result to the SingleEmitter's onSuccess, and its failure or cancellation
 * to tryOnError. Errors the emitter rejects go to handleCoroutineException.
 */
package app.belvaren

import io.reactivex.rxjava3.core.SingleEmitter
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

@OptIn(InternalCoroutinesApi::class)
internal class SingleEmitterCoroutine<T : Any>(
    parentContext: CoroutineContext,
    @JvmField val emitter: SingleEmitter<T>
) : AbstractCoroutine<T>(parentContext, false, true) {

    override fun onCompleted(value: T) {
        try {
            emitter.onSuccess(value)
        } catch (e: Throwable) {
            e handleCoroutineException context
        }

    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        try {
            // Returns false once the subscriber has disposed. For example, disposal cancels the
            // job, tryOnError returns false, and handleCoroutineException then drops the
            // CancellationException cause.
            if (emitter.tryOnError(cause)) return

        } catch (t: Throwable) {
            cause.addSuppressed(t)
        }

        cause handleCoroutineException context
    }
}
