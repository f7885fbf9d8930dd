package app.window

/**
 * Insets of the content area.
 */
interface ContentInsets {
    /** Left content inset. */
    val contentLeft: Int

    /** Top content inset. */
    val contentTop: Int

    /** Right content inset. */
    val contentRight: Int

    /** Bottom content inset. */
    val contentBottom: Int

}
