package com.garvaren.trip.product

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Wraps a horizontally scrolling child (the banner pager). Dragging left once the child is on its
 * last page pulls the child along by half the finger's distance; releasing after more than 60dp
 * calls the listener, and the child springs back either way.
 */
class SlideShowMoreLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnShowMoreListener {
        fun onShowMore()
    }

    private var listener: OnShowMoreListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val threshold = 60 * resources.displayMetrics.density
    private var downX = 0f
    private var downY = 0f

    fun setOnShowMoreListener(listener: OnShowMoreListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val child = getChildAt(0) ?: return false
                if (-dx > touchSlop && abs(dx) > abs(ev.y - downY) && !child.canScrollHorizontally(1)) return true
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val child = getChildAt(0) ?: return false
        val dx = (event.x - downX).coerceAtMost(0f)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> child.translationX = dx / 2
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                child.animate().translationX(0f).start()
                if (event.actionMasked == MotionEvent.ACTION_UP && -dx > threshold) listener?.onShowMore()
            }
        }
        return true
    }
}
