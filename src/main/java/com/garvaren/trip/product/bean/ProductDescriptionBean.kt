package com.garvaren.trip.product.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Only the nested classes are Serializable; this holder is not.
 */
@Keep
class ProductDescriptionBean {
    var PurchaseNotes: ArrayList<PurchaseNoteBean>? = null  //购买须知
    var Refund: ArrayList<RefundBean>? = null  //退款说明

    class RefundBean : Serializable {
        var Text: String? = null
        var List: ArrayList<RefundListBean>? = null
    }

    //购买须知
    class PurchaseNoteBean : Serializable {
        var Title: String? = null
        var Content: String? = null
        var Icon: String? = null
        var Url: String? = null
    }

    //退款说明
    class RefundListBean : Serializable {
        var Content: String? = null
        var Percent: String? = null
    }

    //费用说明
    class FeeBean : Serializable {
        var Text: String? = null
        var List: ArrayList<FeeListBean>? = null
    }

    //费用说明
    class FeeListBean : Serializable {
        var Probject: String? = null
        var Remark: String? = null
    }

    /**
     * Each FeeBean carries a Text plus its own FeeListBean rows. Adult and child fees are kept in
     * separate lists.
     */
    var Adult: ArrayList<FeeBean>? = null  //费用说明成人
    var Children: ArrayList<FeeBean>? = null  //费用说明儿童
}
