/*
 * Exposes the framework's clear edit text background and icon drawable ids.
 */
package main

import framework.R

object DrawableRes {
    val framework_clear_edit_text_bg = R.drawable.framework_clear_edit_text_bg
    val framework_clear_edit_text_icon = R.drawable.framework_clear_edit_text_icon
}
