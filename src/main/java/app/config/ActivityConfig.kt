package app.config

/** The display style the current screen asked for (setStyle and setMode set the same value). */
object ActivityConfig {
    private var style = 0

    fun setStyle(style: Int) {
        this.style = style
    }

    fun setMode(mode: Int) = setStyle(mode)
}
