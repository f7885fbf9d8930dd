package app.belvaren

import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.InternalCoroutinesApi
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

// Hands an undeliverable error to RxJavaPlugins; if that throws, falls back to the coroutine handler.
@OptIn(InternalCoroutinesApi::class)
internal infix fun Throwable.handleCoroutineException(context: CoroutineContext) {
    when (this) {
        is CancellationException -> return
    }

    try {
        RxJavaPlugins.onError(this)
    } catch (t1: Throwable) {
        addSuppressed(t1)
        kotlinx.coroutines.handleCoroutineException(context, this)
    }

}
