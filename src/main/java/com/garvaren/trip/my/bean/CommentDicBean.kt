/*
 * Gson model with one dictionary list per JSON key; Serializable so it can travel in an Intent or
 * Bundle.
 */
package com.garvaren.trip.my.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.evladex.framework.remote.response.DicBean

import java.io.Serializable

@Keep
class CommentDicBean : Serializable {
    @SerializedName("ProductType") var productType: ArrayList<DicBean>? = null
    @SerializedName("CertType") var certType: ArrayList<DicBean>? = null
    @SerializedName("CommunityPostShow") var communityPostShow: ArrayList<DicBean>? = null
    @SerializedName("CommunityPostComment") var communityPostComment: ArrayList<DicBean>? = null
    @SerializedName("Gender") var gender: ArrayList<DicBean>? = null
    /**
     * ReportType and ProblemType start as empty lists, so a missing key leaves them usable, while
     * the five lists above stay null.
     */
    @SerializedName("ReportType") var reportType: ArrayList<DicBean> = ArrayList()
    @SerializedName("ProblemType") var problemType: ArrayList<DicBean> = ArrayList()
}
