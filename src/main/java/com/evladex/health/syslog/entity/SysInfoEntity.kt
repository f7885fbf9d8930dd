/*
 * Takes a snapshot of the app version, ROM build, serial number, brand, model and channel when an
 * instance is created. Only operator and network can be changed, and both start empty.
 */
package com.evladex.health.syslog.entity

import android.os.Build
import app.core.AppConfig
import app.core.BrandConfig
import app.core.DeviceId

/**
 * 系统行数据
 */
class SysInfoEntity {
    val appVN: String = AppConfig.versionName
    val appVC: Int = AppConfig.versionCode
    val romVN: String = Build.DISPLAY
    val sn: String = DeviceId.serialNumber
    val brand: String = Build.BRAND
    val model: String = Build.MODEL
    val channel: String = BrandConfig.brand
    var operator: String = ""
    var network: String = ""
}
