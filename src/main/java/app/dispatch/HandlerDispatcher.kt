/*
 * Runs coroutine blocks by posting them to an Android Handler, with an immediate variant that runs
 * them in place when already on that Handler's looper.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * 基于 Handler 的协程调度器
 */
class HandlerDispatcher(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : BaseDispatcher() {

    constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    @Volatile
    private var _immediate: HandlerDispatcher? = if (invokeImmediately) this else null


    /**
     * Set at construction: an immediate dispatcher returns itself, and a normal one creates its
     * immediate twin once and caches it.
     */
    override val immediate = _immediate ?: HandlerDispatcher(handler, name, true).also { _immediate = it }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // A normal dispatcher always posts; the immediate one posts only when called off the
        // handler's looper.
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }

    /**
     * Equality and hash go only by Handler identity, so a dispatcher and its immediate twin are
     * equal.
     */
    override fun equals(other: Any?): Boolean = other is HandlerDispatcher && other.handler === handler

    override fun hashCode(): Int = System.identityHashCode(handler)

    @OptIn(InternalCoroutinesApi::class)
    override fun toString(): String = toStringInternalImpl() ?: run {
        val str = name ?: handler.toString()
        if (invokeImmediately) "$str.immediate" else str
    }
}
