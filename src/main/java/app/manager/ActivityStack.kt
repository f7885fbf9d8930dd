package app.manager

import android.app.Activity
import java.lang.ref.WeakReference

/** The activities opened so far, held weakly so that finished ones can be collected. */
object ActivityStack {
    val instance get() = this

    private val activities = ArrayList<WeakReference<Activity>>()

    fun addActivity(activity: Activity) {
        activities.removeAll { it.get() == null }
        activities.add(WeakReference(activity))
    }
}
