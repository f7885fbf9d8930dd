/*
 * Profile data from the server, mostly as strings, including counts. Some counts default to "0",
 * so a missing key still gives a readable number, while others stay null. SetActivity reads
 * PersonalRecommend from it to set its switch.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.garvaren.trip.product.bean.AdBean

@Keep
class PersonalDataBean {
    @SerializedName("AdList") var adList: ArrayList<AdBean.AdInfoBean>? = null
    @SerializedName("AllCount") var allCount: String? = null
    @SerializedName("Birthday") var birthday: String? = null
    @SerializedName("BirthdayFormat") var birthdayFormat: String? = null
    @SerializedName("CompleteCount") var completeCount: String? = null
    /**
     * CustomizedCount, Integral, BrowsingHistoryCount and UserGiftCount default to "0"; the other
     * counts are null when missing.
     */
    @SerializedName("CustomizedCount") var customizedCount: String = "0"
    @SerializedName("ImUserId") var imUserId: String? = null
    @SerializedName("Integral") var integral: String = "0"
    @SerializedName("Mobile") var mobile: String? = null
    @SerializedName("NickName") var nickName: String? = null
    @SerializedName("PersonalStatus") var personalStatus: String? = null
    @SerializedName("Photo") var photo: String? = null
    @SerializedName("RunningCount") var runningCount: String? = null
    @SerializedName("CommentCount") var commentCount: String? = null
    @SerializedName("CustomerGroupId") var customerGroupId: String? = null
    @SerializedName("CustomerGroupName") var customerGroupName: String? = null
    /**
     * Defaults to "0", which SetActivity shows as an unchecked switch; the activity sends back "1"
     * or "0" when the user toggles.
     */
    @SerializedName("PersonalRecommend") var personalRecommend: String = "0"
    @SerializedName("Gender") var gender: Int? = null
    @SerializedName("GenderName") var genderName: String? = null
    @SerializedName("BrowsingHistoryCount") var browsingHistoryCount: String = "0"
    @SerializedName("UserGiftCount") var userGiftCount: String = "0"
    @SerializedName("Copyright") var copyright: String? = null
    @SerializedName("WaiterConfirmCount") var waiterConfirmCount: String? = null
    @SerializedName("WaiterPayCount") var waiterPayCount: String? = null
    @SerializedName("WaiterRunCount") var waiterRunCount: String? = null
    /**
     * BindWechat, BindQQ, SignIn and UnreadMessage are Ints that stay 0 when the key is missing.
     */
    @SerializedName("BindWechat") var bindWechat: Int = 0
    @SerializedName("BindQQ") var bindQQ: Int = 0
    @SerializedName("SignIn") var signIn: Int = 0
    @SerializedName("PersonalLike") var personalLike: ArrayList<String>? = null
    @SerializedName("PersonalLikeName") var personalLikeName: ArrayList<String>? = null
    @SerializedName("LikeCategoryMaxNum") var likeCategoryMaxNum: Int = 0
    /**
     * Nullable, unlike LikeCategoryMaxNum, so a missing key gives null rather than 0.
     */
    @SerializedName("ExceedNum") var exceedNum: Int? = null
    @SerializedName("UnreadMessage") var unreadMessage: Int = 0

}
