/*
 * Thin wrapper over the default greenrobot EventBus: register and unregister check isRegistered
 * first and swallow any exception, so a repeated or failing call is silent.
 */
package app.event

import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    fun registerSafely(subscriber: Any?) {
        try {
            // Checking first keeps EventBus from rejecting a second registration of the same
            // subscriber.
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber)
            }
        } catch (ignored: Exception) {
        }
    }

    fun postEvent(message: EventMessage?) {
        EventBus.getDefault().post(message)
    }

    fun unregisterSafely(subscriber: Any?) {
        try {
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber)
            }
        } catch (ignored: Exception) {
        }
    }
}
