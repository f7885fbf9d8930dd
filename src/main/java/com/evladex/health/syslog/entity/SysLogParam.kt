/*
 * Groups the device serial number with the app version, device info and a list of log events.
 */
package com.evladex.health.syslog.entity

import app.core.DeviceId

class SysLogParam {
    var sn: String = DeviceId.serialNumber

    var appVersion: String? = null

    var deviceInfo: String? = null;

    var sysLogList: List<SysLogEntity>? = null
}
