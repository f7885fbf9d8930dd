/*
 * Wraps an RxJava Scheduler in a coroutine dispatcher that runs blocks on it.
 */
package app.belvaren

import io.reactivex.rxjava3.core.Scheduler

fun Scheduler.asCoroutineDispatcher(): ExecutorDispatcher =
    ExecutorDispatcher(this)
