/*
 * Builds the intent that opens the screen saver and limits it to this app's package. A null
 * context falls back to AppConfig.context.
 */
package com.evladex.health.config.screensaver

import android.content.Context
import android.content.Intent
import app.core.AppConfig

object SceenSaverAction {

    /**
     * 跳转屏保
     */
    fun goSceenSaverIntent(context: Context?): Intent {
        val ctx = context ?: AppConfig.context
        return Intent(ScreenSaverConstants.START_ACTION_TO_SCREEN_SAVER).apply {
            `package` = ctx.packageName
        }
    }
}
