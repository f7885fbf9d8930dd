/*
 * Stateless helpers for the zoom gesture code. They check zoom levels and the scale type, test
 * whether an ImageView has a drawable, and read a pointer index out of a MotionEvent action.
 */
package touch.gesture

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.ImageView.ScaleType

internal object ZoomUtils {

    fun checkZoomLevels(minZoom: Float, medZoom: Float, maxZoom: Float) {
        // Levels must strictly increase, so equal values such as 1.0 and 1.0 throw
        // IllegalArgumentException.
        require(minZoom < medZoom) { "Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value" }
        require(medZoom < maxZoom) { "Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value" }
    }

    fun getPointerIndexFromAction(action: Int): Int {
        // For example, ACTION_POINTER_UP for the second finger carries index 1 in bits 8 to 15,
        // and masking then shifting by 8 gives 1.
        return (action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
    }

    fun hasDrawable(imageView: ImageView): Boolean {
        return imageView.drawable != null
    }

    fun isSupportedScaleType(scaleType: ScaleType?): Boolean {
        if (scaleType == null) {
            return false
        }

        when (scaleType) {
            ScaleType.MATRIX -> throw IllegalStateException("Matrix scale type is not supported")
            else -> return true
        }
    }
}
