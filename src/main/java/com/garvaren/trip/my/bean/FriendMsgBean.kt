/*
 * Friend message entry mapped by Gson; when a key is missing, Id, UserId, Photo and AddTime stay
 * "" and Type stays 1, while the others stay null.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class FriendMsgBean : Serializable {
    @SerializedName("Id") var id: String = ""
    @SerializedName("UserId") var userId: String = ""
     @SerializedName("Remark") var remark: String? = null
     @SerializedName("Photo") var photo: String = ""
     @SerializedName("UserName") var userName: String? = null
     @SerializedName("AddTime") var addTime: String = ""
     @SerializedName("Image") var image: String? = null
     @SerializedName("Type") var type: Int = 1
}
