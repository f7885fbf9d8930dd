package app.event

import gg.c_2

object EventBusHelper {
    /**
     * Exceptions are caught and dropped; callers get no failure signal.
     */
    fun registerSafely(subscriber: Any?) {
        try {
            if (!c_2.c().j(subscriber)) {
                c_2.c().p(subscriber)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Not wrapped, so exceptions reach the caller.
     */
    fun postEvent(message: EventMessage?) {
        c_2.c().l(message)
    }

    fun unregisterSafely(subscriber: Any?) {
        try {
            if (c_2.c().j(subscriber)) {
                c_2.c().r(subscriber)
            }
        } catch (ignored: Exception) {
        }
    }
}
