/*
 * Holds one day string plus past and checked flags; each secondary constructor chains to the
 * primary, whose init sets day first.
 */
package com.garvaren.trip.dz.bean

import androidx.annotation.Keep

@Keep
class DateDayBean(day: String) {

    var day = ""
    var before = false//是否是过去
    var checked = false

    constructor(day: String, before: Boolean) : this(day) {
        this.before = before
    }

    constructor(day: String, before: Boolean, checked: Boolean) : this(day, before) {
        this.checked = checked
    }

    init {
        this.day = day
    }
}
