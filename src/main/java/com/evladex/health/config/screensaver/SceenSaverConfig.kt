/*
 * Keeps the screen-saver settings in memory as process-wide state. The getter returns null until
 * setSceenSaverConfig is called, and the switch starts as false.
 */
package com.evladex.health.config.screensaver

object SceenSaverConfig {

    //屏保配置
    private var sceenSaverConfig: ScreenSaverBean? = null
    //有屏保开关
    private var isSaverBean: Boolean = false

    fun getSceenSaverConfig(): ScreenSaverBean? = sceenSaverConfig

    fun setSceenSaverConfig(list: ScreenSaverBean) {
        sceenSaverConfig = list
    }

    fun getIsSceenSaver(): Boolean = isSaverBean

    fun setIsSceenSaver(isSaverBean: Boolean) {
        this.isSaverBean = isSaverBean
    }

}
