/*
 * Exposes the HNavBar styleable array and its attribute indexes; an index is only meaningful on a
 * TypedArray obtained with that same array.
 */
package main

import framework.R

object StyleableRes {
    val HNavBar = R.styleable.HNavBar
    val actionIcon = R.styleable.HNavBar_actionIcon
    val actionText = R.styleable.HNavBar_actionText
    val actionTextColor = R.styleable.HNavBar_actionTextColor
    val backIcon = R.styleable.HNavBar_backIcon
    val backTextColor = R.styleable.HNavBar_backTextColor
    val title = R.styleable.HNavBar_title
    val titleTextColor = R.styleable.HNavBar_titleTextColor
    val unusedColor = R.styleable.HNavBar_unusedColor
}
