package com.vs.android.vs_common.ui

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view with clickable spans that only consumes touches landing on a link, so that a
 * surrounding view still gets taps on the plain text.
 */
class TextViewFixTouchConsume @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val method = movementMethod
        val text = text
        if (method is LinkMovementMethod && text is Spannable) return method.onTouchEvent(this, text, event)
        return super.onTouchEvent(event)
    }
}
