/*
 * Exposes the view ids inside the framework_view_hnavbar layouts: the left back area with its icon
 * and text, the right action area with its icon and text, and the title.
 */
package main

import framework.R

object IdRes {
    val framework_view_hnavbar_left_back = R.id.framework_view_hnavbar_left_back
    val framework_view_hnavbar_left_back_icon = R.id.framework_view_hnavbar_left_back_icon
    val framework_view_hnavbar_left_back_text = R.id.framework_view_hnavbar_left_back_text
    val framework_view_hnavbar_right_action = R.id.framework_view_hnavbar_right_action
    val framework_view_hnavbar_right_action_icon = R.id.framework_view_hnavbar_right_action_icon
    val framework_view_hnavbar_right_action_text = R.id.framework_view_hnavbar_right_action_text
    val framework_view_hnavbar_title = R.id.framework_view_hnavbar_title
}
