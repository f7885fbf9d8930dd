/*
 * Rounds only the top corners by overriding cornerRadii.
 */
package com.evladex.framework.view.widget

import android.content.Context
import android.util.AttributeSet
import com.evladex.framework.view.RoundAngleImageView

/** Image view with only its two top corners rounded. */
class RoundTopAngleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundAngleImageView(context, attrs, defStyleAttr) {

    /**
     * Pairs run top-left, top-right, bottom-right, bottom-left: the first two pairs get radius and
     * the bottom two get 0.
     */
    override fun cornerRadii() = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
}
