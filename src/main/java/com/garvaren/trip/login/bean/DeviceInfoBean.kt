/*
 * Describes one device and what comes with it: identity and tenant ids, image addresses, an
 * offered upgrade, a process combo with its items, and a video. Every field is mutable and starts
 * as null or zero, so data that is absent stays null or zero.
 */
package com.garvaren.trip.login.bean

import androidx.annotation.Keep

@Keep
class DeviceInfoBean {
    var code: String? = null
    var tenant_id: Int = 0
    var device_id: Int = 0
    var mac: String? = null
    var name: String? = null
    var pulse_image_url: String? = null
    var home_image_url: String? = null           //首页图片
    var qrcode_image_url: String? = null         //二维码图片
    var up_version: Version? = null
    var process_combo: Process_combo? = null
    var video: VideoBean? = null

    @Keep
    inner class Version {
        var id: Int = 0
        var code: String? = null
        var desc: String? = null
        var down_url: String? = null
    }

    @Keep
    inner class Process_combo {
        var name: String? = null
        var desc: String? = null
        var process_item_ids: String? = null
        var process_items: MutableList<Process_items>? = null
    }

    @Keep
    inner class Process_items {
        var code: String? = null
        var name: String? = null
        var desc: String? = null
    }

    @Keep
    inner class VideoBean {
        var code: String? = null
        var id: Int = 0
        var url: String? = null
        var desc: String? = null
    }

}
