package app.core

import android.os.SystemClock
import android.view.View
import java.util.concurrent.TimeUnit

/**
 * Clicks of one view. Every form of subscribing (subscribe, onClick, click, setOnClick,
 * throttleClick) replaces the view's click listener; a null view ignores them. With a throttle
 * window, clicks within the window after the last accepted one are dropped.
 */
class ViewClickSource(private val view: View?, private var windowMs: Long = 0L) {
    private var lastClickAt = 0L

    fun subscribe(action: (View) -> Unit) {
        view?.setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            if (windowMs > 0 && lastClickAt != 0L && now - lastClickAt < windowMs) return@setOnClickListener
            lastClickAt = now
            action(v)
        }
    }

    fun throttleFirst(window: Long, unit: TimeUnit): ViewClickSource {
        windowMs = unit.toMillis(window)
        return this
    }

    fun throttleClick(windowMs: Long = 1000L, action: (View) -> Unit) {
        this.windowMs = windowMs
        subscribe(action)
    }

    fun onClick(action: (View) -> Unit) = subscribe(action)

    /** For callers naming the view type, as in onClick<View>(::handler). */
    @JvmName("onClickTyped")
    @Suppress("UNCHECKED_CAST")
    fun <V : View> onClick(action: (V) -> Unit) = subscribe { action(it as V) }
    fun click(action: (View) -> Unit) = subscribe(action)
    fun setOnClick(action: (View) -> Unit) = subscribe(action)
}

object ViewClicks {
    fun of(view: View?) = ViewClickSource(view)
    fun clicks(view: View?) = ViewClickSource(view)
    fun click(view: View?) = ViewClickSource(view)
    fun with(view: View?) = ViewClickSource(view)
    fun on(view: View?) = ViewClickSource(view)
    fun bind(view: View?) = ViewClickSource(view)
    fun from(view: View?) = ViewClickSource(view)
    fun throttleClicks(view: View?, windowMs: Long) = ViewClickSource(view, windowMs)
}

fun clicks(view: View?) = ViewClickSource(view)

fun View?.clicks(windowMs: Long = 0L) = ViewClickSource(this, windowMs)
