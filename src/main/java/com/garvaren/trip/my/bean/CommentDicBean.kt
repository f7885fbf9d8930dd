package com.garvaren.trip.my.bean

import androidx.annotation.Keep

import com.evladex.framework.remote.response.DicBean

import java.io.Serializable

/**
 * ReportType and ProblemType start as empty lists and are never null. The other lists may be null.
 */
@Keep
class CommentDicBean : Serializable {
    var ProductType: ArrayList<DicBean>? = null
    var CertType: ArrayList<DicBean>? = null
    var CommunityPostShow: ArrayList<DicBean>? = null
    var CommunityPostComment: ArrayList<DicBean>? = null
    var Gender: ArrayList<DicBean>? = null
    var ReportType: ArrayList<DicBean> = ArrayList()
    var ProblemType: ArrayList<DicBean> = ArrayList()
}
