/*
 * Runs a Runnable on a view's next animation frame through View.postOnAnimation, available from
 * API 16.
 */
package touch.gesture

import android.annotation.TargetApi
import android.view.View

internal object ViewAnimCompat {

    val ANIMATION_API_LEVEL = 16

    fun postOnAnimationCompat(view: View, r: Runnable) {
        postOnAnimation(view, r)
    }

    @TargetApi(16)
    private fun postOnAnimation(view: View, r: Runnable) {
        view.postOnAnimation(r)
    }
}
