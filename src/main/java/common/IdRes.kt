/*
 * Exposes the framework module's tab container view id under a short name.
 */
package common

import framework.R

object IdRes {
    val tabContainer = R.id.tabContainer
}
