/*
 * Turns raw MotionEvents into drag, fling and pinch-scale callbacks on a GestureListener. Each
 * event goes first to the platform ScaleGestureDetector, which reports scale steps. It then goes
 * to handleTouchEvent, which follows one active pointer. That handler reports drags once movement
 * passes the touch slop and a fling on release when the tracked velocity reaches the minimum. The
 * pointer id, the last position and the VelocityTracker carry over between events, so callers must
 * pass the whole stream from ACTION_DOWN on.
 */
package touch.gesture

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration

internal class TouchGestureDetector(context: Context, private val listener: GestureListener) {

    /**
     * Both thresholds are density-scaled pixel values, read once from ViewConfiguration.
     */
    private val minFlingVelocity: Float
    private val touchSlop: Float
    private val scaleDetector: ScaleGestureDetector

    private var lastTouchX: Float = 0.toFloat()
    private var lastTouchY: Float = 0.toFloat()
    private var velocityTracker: VelocityTracker? = null
    var isDragging: Boolean = false
        private set
    /**
     * Id of the finger whose movement drives drags, or NO_POINTER between gestures. The index is
     * resolved again after every event because indices shift as fingers go down and up.
     */
    private var activePointerId = NO_POINTER
    private var activePointerIndex: Int = 0

    /**
     * If activePointerIndex does not fit this event, for example -1 after findPointerIndex found
     * no match, getX can throw, and the first pointer's X is used instead.
     */
    private fun pointerX(event: MotionEvent): Float =
        try {
            event.getX(activePointerIndex)
        } catch (e: Exception) {
            event.x
        }

    private fun pointerY(event: MotionEvent): Float =
        try {
            event.getY(activePointerIndex)
        } catch (e: Exception) {
            event.y
        }

    val isInProgress: Boolean
        get() = scaleDetector.isInProgress

    init {
        val configuration = ViewConfiguration.get(context)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        touchSlop = configuration.scaledTouchSlop.toFloat()
        scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val scaleFactor = detector.scaleFactor
                // Keeps NaN or infinite factors from ever reaching the listener. Returning false
                // makes the detector keep its previous span, so the next step is measured from it.
                if (java.lang.Float.isNaN(scaleFactor) || java.lang.Float.isInfinite(scaleFactor)) return false
                listener.onScale(scaleFactor, detector.focusX, detector.focusY)
                return true
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                // Don't care
            }
        })
    }

    fun onTouchEvent(ev: MotionEvent): Boolean {
        try {
            scaleDetector.onTouchEvent(ev)
            return handleTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Treat the event as consumed
            return true
        }

    }

    private fun handleTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = event.getPointerId(0)
                velocityTracker = VelocityTracker.obtain()
                if (null != velocityTracker) {
                    velocityTracker!!.addMovement(event)
                }
                lastTouchX = pointerX(event)
                lastTouchY = pointerY(event)
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val x = pointerX(event)
                val y = pointerY(event)
                val dx = x - lastTouchX
                val dy = y - lastTouchY

                // Example: with a touch slop of 8 px, a move of dx=3, dy=4 gives a distance of 5,
                // so nothing is reported. lastTouch is not updated, so the distance keeps being
                // measured from the down point until it reaches the slop.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math
                        .sqrt((dx * dx + dy * dy).toDouble()) >= touchSlop
                }

                // Once dragging, each move reports the delta since the last reported position, and
                // only these moves feed the velocity tracker.
                if (isDragging) {
                    listener.onDrag(dx, dy)
                    lastTouchX = x
                    lastTouchY = y

                    if (null != velocityTracker) {
                        velocityTracker!!.addMovement(event)
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                activePointerId = NO_POINTER
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker!!.recycle()
                    velocityTracker = null
                }
            }

            MotionEvent.ACTION_UP -> {
                activePointerId = NO_POINTER
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastTouchX = pointerX(event)
                        lastTouchY = pointerY(event)

                        // Compute velocity in pixels per second
                        velocityTracker!!.addMovement(event)
                        velocityTracker!!.computeCurrentVelocity(1000)

                        val vX = velocityTracker!!.xVelocity
                        val vY = velocityTracker!!.yVelocity

                        // If the velocity is greater than minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are negated and the release point is passed as the start.
                            // For example, a finger moving right at 1200 px/s is reported as
                            // velocityX = -1200.
                            listener
                                .onFling(lastTouchX, lastTouchY, -vX, -vY)
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker!!.recycle()
                    velocityTracker = null
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = ZoomUtils.getPointerIndexFromAction(event.action)
                val pointerId = event.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    // If index 0 lifts, tracking moves to index 1; any other lifted index hands
                    // over to 0. Resetting lastTouch to the new finger stops the next delta from
                    // jumping by the gap between the fingers.
                    activePointerId = event.getPointerId(newPointerIndex)
                    lastTouchX = event.getX(newPointerIndex)
                    lastTouchY = event.getY(newPointerIndex)
                }
            }
        }

        // With no active pointer this looks up pointer id 0. If that id is absent,
        // findPointerIndex returns -1, and pointerX and pointerY fall back to the first pointer.
        activePointerIndex = event.findPointerIndex(if (activePointerId != NO_POINTER) activePointerId else 0)

        return true
    }

    companion object {
        internal val NO_POINTER = -1
    }
}
