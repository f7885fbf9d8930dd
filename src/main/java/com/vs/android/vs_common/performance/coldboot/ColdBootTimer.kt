/*
 * Singleton object with no members; it holds no state and exposes no calls.
 */
package com.vs.android.vs_common.performance.coldboot

object ColdBootTimer {

}
