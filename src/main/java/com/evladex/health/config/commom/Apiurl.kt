/*
 * Holds the endpoint URLs as 104 nullable String properties and makes them Parcelable, so the
 * whole set can travel in a Bundle or Intent. writeToParcel and CREATOR.createFromParcel must list
 * the properties in one identical order, because a Parcel stores only the values, one after
 * another, with no names. RemoteRepository reads car_index, car_address_list, car_address_all and
 * car_address_search through CommonConfig.apiUrlConfig?.config?.apiurl and passes each, trimmed,
 * as a Retrofit @Url. Every property is a var, so an instance can be changed in place after it is
 * read. @Keep stops R8 or ProGuard from removing or renaming the class and its members.
 */
package com.evladex.health.config.commom

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The absolute URL of every endpoint the app calls, keyed by endpoint name, from the remote config.
 */
@Keep
data class Apiurl(
    var verify_code: String?,
    var mobile_login: String?,
    var third_login: String?,
    var third_login_bind_mobile: String?,
    var im_uesr_sig: String?,
    var login_out: String?,
    var user_detail: String?,
    var user_update: String?,
    var update_mobile: String?,
    var bind_third_account: String?,
    var third_unbind: String?,
    var upload_file: String?,
    var file_multi_upload: String?,
    var feedback: String?,
    var report: String?,
    var dic: String?,
    var like_category: String?,
    var app_exception: String?,
    var get_unread_system_message: String?,
    var system_message_list: String?,
    var read_system_message: String?,
    var del_system_message: String?,
    var interact_list: String?,
    var friend_trends_list: String?,
    var get_msg_setting: String?,
    var save_msg_setting: String?,
    var family_member: String?,
    var family_member_add: String?,
    var family_member_update: String?,
    var family_member_del: String?,
    var invoice_list: String?,
    var invoice_save: String?,
    var set_default_invoice: String?,
    var get_browsing_history: String?,
    var del_browsing_history: String?,
    var get_ad: String?,
    var hot_search_keyword: String?,
    var recommend_category: String?,
    var recommend_product: String?,
    var product_list: String?,
    var search_product_list: String?,
    var product_detail: String?,
    var product_info_image: String?,
    var product_trip: String?,
    var product_description: String?,
    var product_travel_plan: String?,
    var product_comment: String?,
    var product_comment_list: String?,
    var product_price: String?,
    var get_travel_data: String?,
    var order_data_validate: String?,
    var get_travel_data_next_step: String?,
    var buy_order: String?,
    var order_info: String?,
    var payment_center_order: String?,
    var get_only_car_calendar: String?,
    var get_only_car_data: String?,
    var get_only_car_order_data_validate: String?,
    var get_rental_car_calendar: String?,
    var get_rental_car_order_data_validate: String?,
    var my_order_index: String?,
    var my_order_detail: String?,
    var my_order_del: String?,
    var order_refund: String?,
    var consultation: String?,
    var shop_waiter: String?,
    var shop_waiter_detail: String?,
    var shop_waiter_comment: String?,
    var shop_waiter_comment_list: String?,
    var shop_waiter_calendar: String?,
    var shop_waiter_confirm_order: String?,
    var shop_waiter_buy_order: String?,
    var get_recommend_ad: String?,
    var mall_store: String?,
    var mall_store_detail: String?,
    var member_vip_index: String?,
    var payment_center_service_vip: String?,
    var search_user: String?,
    var score_red_packet_index: String?,
    var score_red_packet_send: String?,
    var score_red_packet_receive: String?,
    var score_red_packet_detail: String?,
    var community_post_list: String?,
    var community_post_detail: String?,
    var community_post_info: String?,
    var community_post_create: String?,
    var community_post_update: String?,
    var community_set_background: String?,
    var community_like: String?,
    var community_collect: String?,
    var community_follow: String?,
    var community_top: String?,
    var community_comment_list: String?,
    var community_comment_add: String?,
    var community_search_words: String?,
    var car_index: String?,
    var car_address_list: String?,
    var car_address_all: String?,
    var car_address_search: String?,
    var dz_detail: String?,
    var dz_apply: String?,
    var dz_save: String?,
    var dz_list: String?,
    var dz_delete: String?,
) : Parcelable {
    // Returns 0 because no property is a file descriptor; the only contents are strings.
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every property is written in declaration order, and createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // verify_code is value 1 of 104. If a write here is removed or moved without the same
        // change in createFromParcel, each later value shifts by one. mobile_login's URL would
        // then be read into third_login, and so on down to dz_delete.
        parcel.writeString(verify_code)
        // writeString accepts null and readString then returns null, so a URL absent from the
        // config stays null after the round trip instead of becoming text.
        parcel.writeString(mobile_login)
        parcel.writeString(third_login)
        parcel.writeString(third_login_bind_mobile)
        // im_uesr_sig keeps its spelling. The parcel depends only on its position, value 5, not on
        // its name, so renaming the property leaves the format unchanged while moving it does not.
        parcel.writeString(im_uesr_sig)
        parcel.writeString(login_out)
        parcel.writeString(user_detail)
        parcel.writeString(user_update)
        parcel.writeString(update_mobile)
        parcel.writeString(bind_third_account)
        parcel.writeString(third_unbind)
        parcel.writeString(upload_file)
        parcel.writeString(file_multi_upload)
        parcel.writeString(feedback)
        parcel.writeString(report)
        parcel.writeString(dic)
        parcel.writeString(like_category)
        parcel.writeString(app_exception)
        // Values 19 to 22 are the system-message properties. They stay adjacent here as in the
        // constructor, whose order is the order createFromParcel fills.
        parcel.writeString(get_unread_system_message)
        parcel.writeString(system_message_list)
        parcel.writeString(read_system_message)
        parcel.writeString(del_system_message)
        parcel.writeString(interact_list)
        parcel.writeString(friend_trends_list)
        parcel.writeString(get_msg_setting)
        parcel.writeString(save_msg_setting)
        // Values 27 to 30 are the family_member properties. A new property added to the
        // constructor inside this group also needs its write here and its readString at the same
        // position in createFromParcel.
        parcel.writeString(family_member)
        parcel.writeString(family_member_add)
        parcel.writeString(family_member_update)
        parcel.writeString(family_member_del)
        parcel.writeString(invoice_list)
        parcel.writeString(invoice_save)
        parcel.writeString(set_default_invoice)
        parcel.writeString(get_browsing_history)
        parcel.writeString(del_browsing_history)
        // get_ad is value 36 and starts the run of product properties that ends with product_price
        // at value 49.
        parcel.writeString(get_ad)
        parcel.writeString(hot_search_keyword)
        parcel.writeString(recommend_category)
        parcel.writeString(recommend_product)
        parcel.writeString(product_list)
        parcel.writeString(search_product_list)
        parcel.writeString(product_detail)
        parcel.writeString(product_info_image)
        parcel.writeString(product_trip)
        parcel.writeString(product_description)
        parcel.writeString(product_travel_plan)
        parcel.writeString(product_comment)
        parcel.writeString(product_comment_list)
        parcel.writeString(product_price)
        // get_travel_data is value 50; values 50 to 55 run through the travel, order and
        // payment_center_order properties.
        parcel.writeString(get_travel_data)
        parcel.writeString(order_data_validate)
        parcel.writeString(get_travel_data_next_step)
        parcel.writeString(buy_order)
        parcel.writeString(order_info)
        parcel.writeString(payment_center_order)
        // Values 56 to 60 are the get_only_car and get_rental_car properties, separate from the
        // car_ properties at values 96 to 99.
        parcel.writeString(get_only_car_calendar)
        parcel.writeString(get_only_car_data)
        parcel.writeString(get_only_car_order_data_validate)
        parcel.writeString(get_rental_car_calendar)
        parcel.writeString(get_rental_car_order_data_validate)
        parcel.writeString(my_order_index)
        parcel.writeString(my_order_detail)
        parcel.writeString(my_order_del)
        parcel.writeString(order_refund)
        parcel.writeString(consultation)
        // Values 66 to 72 are the shop_waiter properties, in the same order as in the constructor.
        parcel.writeString(shop_waiter)
        parcel.writeString(shop_waiter_detail)
        parcel.writeString(shop_waiter_comment)
        parcel.writeString(shop_waiter_comment_list)
        parcel.writeString(shop_waiter_calendar)
        parcel.writeString(shop_waiter_confirm_order)
        parcel.writeString(shop_waiter_buy_order)
        parcel.writeString(get_recommend_ad)
        // mall_store and mall_store_detail are values 74 and 75.
        parcel.writeString(mall_store)
        parcel.writeString(mall_store_detail)
        parcel.writeString(member_vip_index)
        parcel.writeString(payment_center_service_vip)
        parcel.writeString(search_user)
        parcel.writeString(score_red_packet_index)
        parcel.writeString(score_red_packet_send)
        parcel.writeString(score_red_packet_receive)
        parcel.writeString(score_red_packet_detail)
        // Values 83 to 95 are the community_ properties, the longest run in the list.
        parcel.writeString(community_post_list)
        parcel.writeString(community_post_detail)
        parcel.writeString(community_post_info)
        parcel.writeString(community_post_create)
        parcel.writeString(community_post_update)
        parcel.writeString(community_set_background)
        parcel.writeString(community_like)
        parcel.writeString(community_collect)
        parcel.writeString(community_follow)
        parcel.writeString(community_top)
        parcel.writeString(community_comment_list)
        parcel.writeString(community_comment_add)
        parcel.writeString(community_search_words)
        // car_index is value 96: it is written 96th and filled by the 96th readString.
        // RemoteRepository.getCarIndex passes it, trimmed, as the request URL.
        parcel.writeString(car_index)
        parcel.writeString(car_address_list)
        parcel.writeString(car_address_all)
        parcel.writeString(car_address_search)
        // dz_detail through dz_delete are values 100 to 104.
        parcel.writeString(dz_detail)
        parcel.writeString(dz_apply)
        parcel.writeString(dz_save)
        parcel.writeString(dz_list)
        // dz_delete is the last value, 104. Appending is the safest way to add a property: add its
        // writeString after this line and one more readString as the last argument in
        // createFromParcel, which leaves every earlier position untouched.
        parcel.writeString(dz_delete)
    }

    // Naming the companion object CREATOR makes Kotlin emit a static field called CREATOR on
    // Apiurl, and that is where Android looks for the creator when it unparcels the class.
    companion object CREATOR : Parcelable.Creator<Apiurl> {
        /**
         * Builds a new Apiurl from the parcel's current read position. It consumes exactly 104
         * strings, so whatever was written after an Apiurl can be read next.
         */
        override fun createFromParcel(parcel: Parcel): Apiurl {
            // The arguments are positional and carry no names. Kotlin evaluates them left to
            // right, so the n-th readString runs n-th and fills the n-th constructor parameter.
            return Apiurl(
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
         * Returns an array of the given size with every slot null; Parcel uses it to allocate an
         * Apiurl array before filling it.
         */
        override fun newArray(size: Int): Array<Apiurl?> {
            return arrayOfNulls(size)
        }
    }
}
