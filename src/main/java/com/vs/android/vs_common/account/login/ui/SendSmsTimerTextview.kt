/*
 * A text view for a send-SMS control. Each constructor colors its text with a state list built
 * from a secondary text color and the host theme color. A click through a listener set here runs
 * that listener first, then starts a SendSmsTimer on this view with 60000L and 1000L.
 */
package com.vs.android.vs_common.account.login.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.vs.android.vs_common.R
import com.vs.android.vs_common.common.HostApplication
import com.vs.android.vs_common.utils.CommonDrawableFactory

class SendSmsTimerTextview : AppCompatTextView {

    /**
     * All three constructors repeat the same color setup, so a change to the colors must be made
     * in each one.
     */
    constructor(context: Context) : super(context) {
        this.setTextColor(
            CommonDrawableFactory.createColorStateList(
                ContextCompat.getColor(context, R.color.text_color_Thirdly),
                HostApplication.getInstance().themeColor
            )
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.setTextColor(
            CommonDrawableFactory.createColorStateList(
                ContextCompat.getColor(context, R.color.text_color_Thirdly),
                HostApplication.getInstance().themeColor
            )
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.setTextColor(
            CommonDrawableFactory.createColorStateList(
                ContextCompat.getColor(context, R.color.text_color_Thirdly),
                HostApplication.getInstance().themeColor
            )
        )
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // The caller's listener is wrapped, so the timer starts only after its onClick returns.
        // Passing null still installs a wrapper that does nothing, and the view stays clickable.
        super.setOnClickListener {
            // The countdown only starts when a listener was actually set
            if (l != null) {
                l.onClick(it)
                // Each click creates a new timer object.
                this@SendSmsTimerTextview.let { tv ->
                    SendSmsTimer(tv, 60000L, 1000L).start()
                }
            }
        }
    }
}
