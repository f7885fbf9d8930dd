/*
 * Carries the title, message and points text that the server returns for a store check-in result,
 * parsed by Gson from the annotated keys.
 */
package com.garvaren.trip.service.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class MallStoreSignInBean : Serializable {
    @SerializedName("Title") var title :String?=null // 打卡结果标题 如：打卡成功
    @SerializedName("Content") var content :String?=null//打卡结果内容说明 如：服务签到之旅即将开始
    @SerializedName("Integral") var integral :String?=null//打卡可免所需积分 如： 消耗1000积分

}
