/*
 * Holds a set of nullable URL strings and lets them travel between Android components as a
 * Parcelable. writeToParcel writes every field in declaration order, and CREATOR rebuilds the
 * object by reading the values back in that same order and passing them to the constructor by
 * position.
 */
package com.evladex.health.config.commom

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The androidx Keep annotation stops the code shrinker from removing or renaming this class and
 * its members, so the field names stay as declared.
 */
@Keep
data class Weburl(
    var maindomain: String?,
    var domain: String?,
    var service_agreement_url: String?,  //  服务及隐私协议
    var privacy_agreement_url: String?,  //  隐私协议
    var product_introduction_url: String?,  //  产品简介
    var personal_introduction_url: String?,  //  个人简介
    var third_party_url: String?,   //  个人信息第三方清单
    var invoice_applicate_url: String?,   //  开票申请
    var detail_url: String?,   //  发票详情
    var invoice_records_url: String?,   //  发票记录
    var log_off_url: String?,  //  注销
    var my_comment_url: String?,  // 我的评价
    var my_code_url: String?,
    var gift_wait_url: String?,
    var station_detail_url: String?,
    var order_evaluation_url: String?,
    var refund_request_url: String?,
    var refund_view_url: String?,
    var check_outPrice_url: String?,
    var return_order_url: String?,
    var help_url: String?,
    var first_agreement_url: String?,
    var community_post_url: String?,
    var integral_url: String?,// 积分页面
    var mall_orderlist_url: String?,// 我的购物订单
    var platform_announcement_url: String?, //平台公告
    var mall_url: String?, //商城首页url
    var rent_car_list_url:String?,
    var rent_order_list_url:String?,
) : Parcelable {
    /**
     * Returns 0 because the flattened content holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all 29 fields one by one. A Parcel has no field names, so this order is the format. A
     * field added to the constructor needs a write here and a read at the same position in
     * createFromParcel. A null field is written as null and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(maindomain)
        parcel.writeString(domain)
        parcel.writeString(service_agreement_url)
        parcel.writeString(privacy_agreement_url)
        parcel.writeString(product_introduction_url)
        parcel.writeString(personal_introduction_url)
        parcel.writeString(third_party_url)
        parcel.writeString(invoice_applicate_url)
        parcel.writeString(detail_url)
        parcel.writeString(invoice_records_url)
        parcel.writeString(log_off_url)
        parcel.writeString(my_comment_url)
        parcel.writeString(my_code_url)
        parcel.writeString(gift_wait_url)
        parcel.writeString(station_detail_url)
        parcel.writeString(order_evaluation_url)
        parcel.writeString(refund_request_url)
        parcel.writeString(refund_view_url)
        parcel.writeString(check_outPrice_url)
        parcel.writeString(return_order_url)
        parcel.writeString(help_url)
        parcel.writeString(first_agreement_url)
        parcel.writeString(community_post_url)
        parcel.writeString(integral_url)
        parcel.writeString(mall_orderlist_url)
        parcel.writeString(platform_announcement_url)
        parcel.writeString(mall_url)
        parcel.writeString(rent_car_list_url)
        // This is the last of the 29 writes. Its position must match the last readString in
        // createFromParcel.
        parcel.writeString(rent_order_list_url)
    }

    /**
     * Android finds the creator through the static field that Kotlin emits for this companion
     * object. That lookup depends on the companion keeping the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Weburl> {
        /**
         * Each readString fills the next constructor parameter, so the first read gives maindomain
         * and the 29th gives rent_order_list_url. Reordering a write without its read would
         * silently shift values into the wrong fields.
         */
        override fun createFromParcel(parcel: Parcel): Weburl {
            return Weburl(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        /**
         * Returns an array of the requested size in which every slot is null. Parcel uses it when
         * it reads an array of Weburl.
         */
        override fun newArray(size: Int): Array<Weburl?> {
            return arrayOfNulls(size)
        }
    }


}
