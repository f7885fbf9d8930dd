/*
 * Holds one log event. Every field is nullable and starts as null, so anything that reads these
 * records must handle unset values.
 */
package com.evladex.health.syslog.entity

class SysLogEntity {
    /**
     * 事件类型
     */
    var eventType: Int? = null

    /**
     * 业务关键参数
     */
    var bizKey: String? = null

    /**
     * 业务类型
     */
    var bizType: String? = null

    /**
     * 事件码
     */
    var eventCode: String? = null

    /**
     * 事件名称
     */
    var eventName: String? = null

    var requestId: String? = null

    /**
     * 时间戳
     */
    var eventAt: Long? = null

    /**
     * 额外信息
     */
    var extendInfo: String? = null

    /**
     * 详细信息
     */
    var detailInfo: String? = null
}
