/*
 * Groups a product's text sections read by Gson: purchase notes, refund rules, and fee
 * explanations for adults and children. Each refund and fee section pairs a heading text with a
 * list of rows, content with a percent for refunds and an item with a remark for fees.
 */
package com.garvaren.trip.product.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ProductDescriptionBean {
    @SerializedName("PurchaseNotes") var purchaseNotes: ArrayList<PurchaseNoteBean>? = null  //购买须知
    @SerializedName("Refund") var refund: ArrayList<RefundBean>? = null  //退款说明

    class RefundBean : Serializable {
        @SerializedName("Text") var text: String? = null
        @SerializedName("List") var list: ArrayList<RefundListBean>? = null
    }

    //购买须知
    class PurchaseNoteBean : Serializable {
        @SerializedName("Title") var title: String? = null
        @SerializedName("Content") var content: String? = null
        @SerializedName("Icon") var icon: String? = null
        @SerializedName("Url") var url: String? = null
    }

    //退款说明
    class RefundListBean : Serializable {
        @SerializedName("Content") var content: String? = null
        @SerializedName("Percent") var percent: String? = null
    }

    //费用说明
    class FeeBean : Serializable {
        @SerializedName("Text") var text: String? = null
        @SerializedName("List") var list: ArrayList<FeeListBean>? = null
    }

    //费用说明
    class FeeListBean : Serializable {
        /**
         * Reads the JSON key Probject exactly as spelled; the property can be renamed, but the
         * annotation string must match the server key.
         */
        @SerializedName("Probject") var probject: String? = null
        @SerializedName("Remark") var remark: String? = null
    }

    @SerializedName("Adult") var adult: ArrayList<FeeBean>? = null  //费用说明成人
    @SerializedName("Children") var children: ArrayList<FeeBean>? = null  //费用说明儿童
}
