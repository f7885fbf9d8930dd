/*
 * Exposes the framework's two nav-bar layout ids under short names.
 */
package main

import framework.R

object LayoutRes {
    val framework_view_hnavbar = R.layout.framework_view_hnavbar
    val framework_view_hnavbar2 = R.layout.framework_view_hnavbar2
}
