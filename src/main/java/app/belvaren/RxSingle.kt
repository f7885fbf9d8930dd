/*
 * Builds an RxJava Single whose value comes from a suspending block. Each subscription starts a
 * fresh coroutine in GlobalScope, tied to its emitter. Disposing the subscription cancels that
 * coroutine, and the coroutine's completion or failure reaches the subscriber.
 */
package app.belvaren

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext

fun <T : Any> rxSingle(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): Single<T> {
    // Checked when rxSingle is called, not on subscribe. For example, passing a context such as
    // Dispatchers.IO + Job() fails at once.
    if (context[Job] != null) {
        throw IllegalArgumentException(
            "Single context cannot contain job in it." +
                    "Its lifecycle should be managed via Disposable handle. Had $context"
        )
    }

    return rxSingleIn(GlobalScope, context, block)
}

internal fun <T : Any> rxSingleIn(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): Single<T> = Single.create { emitter ->
    startSingle(scope, context, block, emitter)
}

@OptIn(InternalCoroutinesApi::class)
internal fun <T : Any> startSingle(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T,
    emitter: SingleEmitter<T>
) {
    val newContext = scope.newCoroutineContext(context)
    val coroutine = SingleEmitterCoroutine(newContext, emitter)
    // Registered before start, so disposing the emitter cancels the job even if the block has not
    // yet run.
    emitter.setCancellable(JobDisposable(coroutine))
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
}
