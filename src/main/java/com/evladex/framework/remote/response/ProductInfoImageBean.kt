/*
 * Wraps one image string that Gson reads from the Image key; it is null when the key is absent.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description :线路信息图
 */
class ProductInfoImageBean : Serializable {

    @SerializedName("Image") var image: String? = null
}
