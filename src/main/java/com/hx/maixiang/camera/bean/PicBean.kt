package com.hx.maixiang.camera.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

/**
 * The whole reply of file_multi_upload, read straight from the body: code 200 carries the stored files' URLs.
 */
@Keep
class PicBean : Serializable {
    var code: Int = 0
    var message: String? = null
    var data: DataBean? = null

    @Keep
    class DataBean : Serializable {
        @SerializedName("FilePath") var filePath: ArrayList<String>? = null
    }
}
