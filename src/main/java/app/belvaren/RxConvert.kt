/*
 * Converts coroutine values into RxJava types, running each in the given context.
 */
package app.belvaren

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asPublisher
import kotlin.coroutines.CoroutineContext

/**
 * The context must not contain a Job, because rxSingle throws IllegalArgumentException for one.
 */
fun <T : Any> Deferred<T>.asSingle(context: CoroutineContext): Single<T> = rxSingle(context) {
    return@rxSingle await()
}

fun <T : Any> Flow<T>.asFlowable(context: CoroutineContext): Flowable<T> {
    return Flowable.fromPublisher(this.asPublisher(context))
}
