/*
 * Assembles a data store: build creates a coroutine scope from the configured scheduler, chooses
 * where the backing file comes from, and wraps the store together with that scope. One of two
 * private wrapper classes adapts the file source into a Kotlin () -> File function.
 */
package app.datastore

import android.annotation.SuppressLint
import android.content.Context
import if_.k0_2
import if_.l0_2
import if_.q1_2
import app.belvaren.e_2
import r1.d_2
import r1.f_2
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Callable

@SuppressLint("TopLevelBuilder")
class DataStoreBuilder(
    context: Context,
    name: String,
) {
    private var context: Context? = context
    private var fileName: String? = name
    /**
     * When non-null, build uses this in preference to context and file name.
     */
    private var producer: Callable<File>? = null
    /**
     * Defaults to RxJava's IO scheduler; build derives the scope's dispatcher from it.
     */
    private var dispatcher: Scheduler = Schedulers.io()
    private val migrations: MutableList<d_2<u1.d_2>> = mutableListOf()

    fun build(): w1.a_2<u1.d_2> {
        // Scope runs on the scheduler's dispatcher combined with its own job
        val scope: k0_2 = l0_2.a(e_2.a(dispatcher).plus(q1_2.b(null, 1, null)))
        // Copied into locals so the when below can smart-cast these mutable properties to
        // non-null.
        val localProducer = producer
        val localContext = context
        val localFileName = fileName
        val dataStore: f_2<u1.d_2> =
            when {
                localProducer != null ->
                    u1.c_2.a.a(
                        null,
                        migrations,
                        scope,
                        CallableFileProducer(localProducer),
                    )

                // Reached only when producer is null; if context or name is also null, the else
                // branch throws IllegalStateException.
                localContext != null && localFileName != null ->
                    u1.c_2.a.a(
                        null,
                        migrations,
                        scope,
                        ContextFileProducer(localContext, localFileName),
                    )

                else ->
                    error("Either produceFile or context and name must be set. This should never happen.")
            }

        return w1.a_2.c.a(dataStore, scope)
    }

    private class CallableFileProducer(
        private val produceFile: Callable<File>,
    ) : () -> File {
        /**
         * Calls the Callable each time the file is requested, and any exception it throws
         * propagates.
         */
        override fun invoke(): File = produceFile.call()
    }

    private class ContextFileProducer(
        private val context: Context,
        private val name: String,
    ) : () -> File {
        override fun invoke(): File = t1.a_2.a(context, name)
    }
}
