package com.garvaren.trip.my.bean

import androidx.annotation.Keep

import com.garvaren.trip.product.bean.AdBean

/**
 * Counts are kept as strings. Some default to "0", while others stay null when absent, so check
 * for null before display.
 */
@Keep
class PersonalDataBean {
    var AdList: ArrayList<AdBean.AdInfoBean>? = null
    var AllCount: String? = null
    var Birthday: String? = null
    var BirthdayFormat: String? = null
    var CompleteCount: String? = null
    var CustomizedCount: String = "0"
    var ImUserId: String? = null
    var Integral: String = "0"
    var Mobile: String? = null
    var NickName: String? = null
    var PersonalStatus: String? = null
    var Photo: String? = null
    var RunningCount: String? = null
    var CommentCount: String? = null
    var CustomerGroupId: String? = null
    var CustomerGroupName: String? = null
    /**
     * In SetActivity, "0" shows the recommend switch as off and any other value shows it as on.
     */
    var PersonalRecommend: String = "0"
    var Gender: Int? = null
    var GenderName: String? = null
    var BrowsingHistoryCount: String = "0"
    var UserGiftCount: String = "0"
    var Copyright: String? = null
    var WaiterConfirmCount: String? = null
    var WaiterPayCount: String? = null
    var WaiterRunCount: String? = null
    var BindWechat: Int = 0
    var BindQQ: Int = 0
    var SignIn: Int = 0
    var PersonalLike: ArrayList<String>? = null
    var PersonalLikeName: ArrayList<String>? = null
    var LikeCategoryMaxNum: Int = 0
    var ExceedNum: Int? = null
    var UnreadMessage: Int = 0

}
