package com.evladex.health.config.screensaver

//屏保配置
data class ScreenSaverBean(
    //类型
    var type: Int,
    //屏保内容列表，图片地址，视频地址
    var contentList: ArrayList<String>?
)
