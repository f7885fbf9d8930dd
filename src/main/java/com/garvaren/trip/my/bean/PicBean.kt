/*
 * Gson model holding a single file path read from the "FilePath" JSON key.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class PicBean {
    @SerializedName("FilePath") var filePath: String? = null
}
