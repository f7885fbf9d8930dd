package model

/** Bounds of one tab of HTabLayout and of its content (title) inside it, in the layout's pixels. */
data class TabPosition(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    val contentLeft: Int,
    val contentTop: Int,
    val contentRight: Int,
    val contentBottom: Int
) {
    val width get() = right - left
}
