/*
 * Callback contract through which TouchGestureDetector reports drag deltas, fling velocities and
 * pinch scale steps.
 */
package touch.gesture

interface GestureListener {

    fun onDrag(dx: Float, dy: Float)

    fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float)

    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float)
}
