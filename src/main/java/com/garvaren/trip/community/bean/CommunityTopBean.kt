/*
 * Holds one top flag; with no @SerializedName, Gson maps it to the key UserTop.
 */
package com.garvaren.trip.community.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class CommunityTopBean : Serializable {
    var UserTop = 1//是否置顶1、不置顶，2置顶
}
