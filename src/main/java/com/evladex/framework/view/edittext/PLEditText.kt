/*
 * Lets a multi-line field scroll its own text inside a scrolling parent. On each touch it tells
 * the parent whether it may intercept: blocked on press, decided by canScroll on each move,
 * released on lift. The event is still passed on to the normal EditText handling.
 */
package com.evladex.framework.view.edittext

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

class PLEditText : AppCompatEditText {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // True when the text is taller than the visible area, so the field can scroll its own content.
    fun canScroll(text: AppCompatEditText): Boolean {
        val scrollY = text.scrollY
        // Text layout height minus the height left inside the compound paddings. For example, a
        // layout of 500, a view of 300 and paddings of 20 and 20 give 240, while a short text
        // gives a negative value.
        val maxScroll = (text.layout.height - (text.height - text.compoundPaddingTop - text.compoundPaddingBottom));
        // The upper test uses maxScroll - 1, so 240 with scrollY 0 gives true; a negative
        // maxScroll with scrollY 0 fails both tests.
        return maxScroll != 0 && (scrollY > 0 || scrollY < maxScroll - 1);
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true);
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false);
            }

            MotionEvent.ACTION_MOVE -> {
                if (canScroll(this)) {
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
