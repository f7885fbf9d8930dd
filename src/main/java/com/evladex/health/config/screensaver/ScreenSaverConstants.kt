/*
 * Holds the screen-saver action name and its timing. The action is built from the app package name
 * when this object is first accessed.
 */
package com.evladex.health.config.screensaver

import app.core.AppConfig

object ScreenSaverConstants {
    public val pagename = AppConfig.context.packageName

    //屏保广播
    public val START_ACTION_TO_SCREEN_SAVER =
        pagename + ".START_ACTION_TO_SCREEN_SAVER"

    public val START_ACTION_TO_SCREEN_SAVER_PIC = 2

    public val START_ACTION_TO_SCREEN_SAVER_VIDEO = 4

    //屏保跳转时间设置
    public val START_SCREEN_SAVER_TIME = 1000 * 60 * 2L
}
