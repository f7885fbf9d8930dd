/*
 * Exposes the framework module's tab indicator drawable id under a short name.
 */
package common

import framework.R

object DrawableRes {
    val tabIndicator = R.drawable.h_tab_indicator
}
