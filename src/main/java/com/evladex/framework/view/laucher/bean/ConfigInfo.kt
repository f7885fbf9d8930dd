/*
 * Holds app configuration: channel, device scene, page layouts, logout and rights flags, and a
 * background image.
 */
package com.evladex.framework.view.laucher.bean

import androidx.annotation.Keep

@Keep
class ConfigInfo {
    var channel: String? = ""  //渠道
    var deviceScene: String? = ""
    /**
     * Each PageInfo gives one page's grid type and its cells.
     */
    var props: List<PageInfo>? = null
    var autoLogout = false
    var isNeedOrganizationRights = false //是否新增手术权限或虚拟机构配置
    var isLoginOut:Int = 0 //注销功能 0则登陆都行
    var bgUrl:String? = null //背景图
}
