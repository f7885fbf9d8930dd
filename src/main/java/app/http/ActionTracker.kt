/*
 * setActName replaces every entry of the shared concurrent map with one entry marking the given
 * name true.
 */
package app.http

import java.util.concurrent.ConcurrentHashMap

object ActionTracker {
    val actNameMap = ConcurrentHashMap<String, Boolean>()

    fun setActName(actName: String) {
        actNameMap.clear()
        actNameMap[actName] = true
    }
}
