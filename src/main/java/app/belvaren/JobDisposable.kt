/*
 * Lets an RxJava emitter cancel a coroutine Job when the subscription is disposed.
 */
package app.belvaren

import io.reactivex.rxjava3.functions.Cancellable
import kotlinx.coroutines.Job

internal class JobDisposable(
    @JvmField val job: Job
) : Cancellable {
    override fun cancel() {
        job.cancel()
    }

}
