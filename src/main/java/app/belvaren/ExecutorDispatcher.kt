/*
 * Runs coroutine blocks on an RxJava Scheduler. Two dispatchers count as equal only when they wrap
 * the very same Scheduler instance.
 */
package app.belvaren

import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class ExecutorDispatcher(
    @JvmField val executor: Scheduler
) : CoroutineDispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Each dispatched block becomes one scheduleDirect call, and the coroutine context is
        // never consulted.
        executor.scheduleDirect(block)
    }

    override fun equals(other: Any?) = other is ExecutorDispatcher && other.executor === executor
    override fun hashCode() = System.identityHashCode(executor)
    override fun toString() = executor.toString()
}
