/*
 * Exposes the framework module's tab layout resource id under a short name.
 */
package common

import framework.R

object LayoutRes {
    val tabLayout = R.layout.h_tab_layout
}
