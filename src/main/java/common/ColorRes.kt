/*
 * Exposes the framework module's tab text colour ids under short names.
 */
package common

import framework.R

object ColorRes {
    val tabNormalText = R.color.h_tab_normal_text
    val tabSelectedText = R.color.h_tab_selected_text
}
