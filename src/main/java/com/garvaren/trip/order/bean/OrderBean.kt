/*
 * Holds one order as parsed from JSON by Gson, with @SerializedName binding each property to a
 * server key. The top-level bean carries list fields and an OrderInfoBean. Nested beans describe
 * car sub-orders, shared-car products, staff entries and titled content rows. OrderBean and
 * ShareCarOrderProductBean expose itemType so a multi-type list adapter can pick a row layout. The
 * companion constants name the numeric codes and button strings that the parsed fields carry, and
 * the two itemType getters are the only places a value is derived rather than parsed.
 */
package com.garvaren.trip.order.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.garvaren.trip.my.bean.PersonBean
import com.garvaren.trip.reserve.bean.OrderProductBean
import java.io.Serializable
import java.util.ArrayList
import com.chad.library.adapter.base.entity.MultiItemEntity as ItemTypeProvider

@Keep
class OrderBean:Serializable,ItemTypeProvider{

    /**
     * Row type comes straight from orderType, so rows with equal orderType share a layout, and an
     * order whose JSON lacks OrderType reports -1.
     */
    override val itemType: Int get() = this.orderType

    companion object{

        /**
         * Codes to compare against productType; the readable label arrives separately in
         * productTypeName.
         */
        const val PRODUCT_TYPE_1=1

        const val PRODUCT_TYPE_2=2
        const val PRODUCT_TYPE_3=3
        const val PRODUCT_TYPE_4=4
        const val PRODUCT_TYPE_5=5

        /**
         * Codes to compare against state; the label arrives separately as stateName, and an absent
         * State leaves -1, which matches none of these.
         */
        const val ORDER_STATE_0=0
        const val ORDER_STATE_1=1
        const val ORDER_STATE_2=2
        const val ORDER_STATE_3=3
        const val ORDER_STATE_5=5
        const val ORDER_STATE_6=6
        const val ORDER_STATE_7=7
        const val ORDER_STATE_8=8

        /**
         * Button identifiers are plain strings and String equality is case-sensitive, so an entry
         * "pay" in buttons would not equal BTN_TYPE_PAY.
         */
        const val BTN_TYPE_PAY="Pay"                  // 支付
        const val BTN_TYPE_COMMENT="Comment"          // 评论
        const val BTN_TYPE_AFTER="After"              // 售后
        const val BTN_TYPE_CONTACK="Contact"          // 联系客服
        const val BTN_TYPE_INVOIVE="Invoice"          // 申请发票
        const val BTN_TYPE_REBOOK="Rebook"            // 重新预约
        const val BTN_TYPE_VIEW_INVOICE="ViewInvoice" //查看发票
        const val BTN_TYPE_REFUND="Refund"            // 退款
        const val BTN_TYPE_REORDER="Reorder"          // 重新下单
        const val BTN_TYPE_DELETE="Delete"            // 删除

        /**
         * These name the orderType values 1 and 2, which itemType returns unchanged.
         */
        const val ORDER_TYPE_1=1
         const val ORDER_TYPE_2=2
    }

    /**
     * orderNo defaults to an empty string, while the other strings default to null. Kotlin gives
     * this all-default class a no-arg constructor, so Gson keeps each default for any key missing
     * from the JSON.
     */
    @SerializedName("OrderNo") var orderNo=""
    @SerializedName("ProductName") var productName:String?=null
    @SerializedName("ProductTypeName") var productTypeName:String?=null
    @SerializedName("StateName") var stateName:String?=null
    @SerializedName("TotalFee") var totalFee:String?=null
    @SerializedName("AddTime") var addTime:String?=null
    @SerializedName("PayTime") var payTime:String?=null
    @SerializedName("ProductId") var productId:String?=null
    @SerializedName("ProductImage") var productImage:String?=null
    /**
     * Missing numeric codes stay at -1, which tells "not sent" apart from a real code.
     */
    @SerializedName("ProductType") var productType=-1
    @SerializedName("State") var state=-1
    @SerializedName("OrderType") var orderType=-1
    /**
     * Unlike the codes above, these two default to 0 when absent.
     */
    @SerializedName("CancelTime") var cancelTime=0
    @SerializedName("ConfirmTime") var confirmTime=0
    /**
     * Starts as an empty OrderInfoBean, so a missing OrderInfo key still leaves an object holding
     * its own -1 and null defaults. It is parsed on its own and repeats keys such as OrderNo, and
     * nothing here keeps the two copies in step.
     */
    @SerializedName("OrderInfo") var orderInfo=OrderInfoBean()
    /**
     * Stays null when no Buttons key arrives, which is distinct from an empty list.
     */
    @SerializedName("Buttons") var buttons:ArrayList<String>?=null

    /**
     * Same row type that OrderInfoBean holds as departureInformation, read here from a different
     * key.
     */
    @SerializedName("OrderDetailInfo") var orderDetailInfo:ArrayList<DepartureInformationBean>?=null

    @SerializedName("OrderProduct") var orderProduct:ArrayList<OrderProductBean>?=null

    @SerializedName("CarOrderList") var carOrderList:ArrayList<CarOrderBean>?=null

    /**
     * Car sub-order whose state is a String, not an Int, so comparing it with the ORDER_STATE
     * constants needs a conversion first.
     */
    @Keep
    class CarOrderBean :Serializable{
        @SerializedName("OrderNo") var orderNo:String?=null
        @SerializedName("ProductName") var productName:String?=null
        @SerializedName("StartDate") var startDate:String?=null
        @SerializedName("EndDate") var endDate:String?=null
        @SerializedName("StartTime") var startTime:String?=null
        @SerializedName("EndTime") var endTime:String?=null
        @SerializedName("ReceiveAreaName") var receiveAreaName:String?=null  // 提车地点
        @SerializedName("ReturnAreaName") var returnAreaName:String?=null   //还车地点
        @SerializedName("StateName") var stateName:String?=null
        @SerializedName("State") var state:String?=null
        @SerializedName("ProductImage") var productImage:String?=null
        @SerializedName("TotalFee") var totalFee:String?=null
        @SerializedName("AddTime") var addTime:String?=null
    }

    // 保险
    @SerializedName("InsureRedirectUrl") var insureRedirectUrl:String?=null



    @SerializedName("ShareCarOrderProduct") var shareCarOrderProduct:ArrayList<ShareCarOrderProductBean>?=null

    @Keep
    class ShareCarOrderProductBean:Serializable,ItemTypeProvider{
        @SerializedName("ProductImage") var productImage:String?=null
        @SerializedName("ProductName") var productName:String?=null
        @SerializedName("ProductNum") var productNum:String?=null
        /**
         * The blank check treats a whitespace-only productImage such as " " like null, giving
         * itemType 1, while "a.jpg" gives 2.
         */
        @SerializedName("ProductTitle") var productTitle:String?=null

        // 有图片时为 2，否则为 1
        override val itemType: Int get() = if (!productImage.isNullOrBlank()) 2
        else 1
    }

    // 等级信息
    @SerializedName("Level") var level:String?=null
    /**
     * Colors are kept as raw strings and nothing here parses or checks their format.
     */
    @SerializedName("LevelTextColor") var levelTextColor:String?=null
    @SerializedName("LevelBackgroundColor") var levelBackgroundColor:String?=null

    // 客户分组
    @SerializedName("CustomerGroupId") var customerGroupId:String?=null
    @SerializedName("CustomerGroupName") var customerGroupName:String?=null

    /**
     * Detail block that repeats top-level keys such as Level, CustomerGroupId, Buttons and
     * InsureRedirectUrl. Each copy comes from its own JSON object, so the values may differ.
     */
    @Keep
    class OrderInfoBean:Serializable{

        @SerializedName("OrderNo") var orderNo:String?=null
        @SerializedName("TotalFee") var totalFee:String?=null
        @SerializedName("ProductName") var productName:String?=null
        @SerializedName("StateName") var stateName:String?=null
        @SerializedName("StartCityName") var startCityName:String?=null
        @SerializedName("EndCityName") var endCityName:String?=null
        @SerializedName("StartTime") var startTime:String?=null
        @SerializedName("StartYear") var startYear:String?=null
        @SerializedName("EndTime") var endTime:String?=null
        @SerializedName("EndYear") var endYear:String?=null
        @SerializedName("ProductImage") var productImage:String?=null
        @SerializedName("ProductId") var productId:String?=null

        /**
         * As at the top level, a missing code stays at -1.
         */
        @SerializedName("State") var state=-1
        @SerializedName("ProductType") var productType=-1
        @SerializedName("OrderType") var orderType=-1
        @SerializedName("PayState") var payState=-1
        /**
         * A Long that stays 0 when CountdownTime is absent, so 0 alone does not show whether the
         * server sent it.
         */
        @SerializedName("CountdownTime") var countdownTime=0L
        @SerializedName("UserName") var userName:String?=null
        @SerializedName("Mobile") var mobile:String?=null

        @SerializedName("DepartureInformation") var departureInformation:ArrayList<DepartureInformationBean>?=null
        @SerializedName("Buttons") var buttons:ArrayList<String>?=null

        // 司机信息
        @SerializedName("DriverList") var driverList:ArrayList<WaiterBean>?=null

        // 领队信息
        @SerializedName("LeaderList") var leaderList:ArrayList<WaiterBean>?=null

        // 攝影信息
        @SerializedName("PhotoList") var photoList:ArrayList<WaiterBean>?=null

        // 客服信息
        @SerializedName("WaiterMobile") var waiterMobile:String?=null

        // 随行人员信息
        @SerializedName("Member") var member:ArrayList<PersonBean>?=null

        /**
         * Numeric pay code with -1 when absent; its label comes separately in payTypeName.
         */
        @SerializedName("PayType") var payType=-1
        @SerializedName("PayTypeName") var payTypeName:String?=null

        @SerializedName("Score") var score:String?=null
        @SerializedName("AddTime") var addTime:String?=null
        @SerializedName("ServiceNum") var serviceNum:String?=null

        // 支付时间
        @SerializedName("PayTime") var payTime:String?=null

        // 等级信息
        @SerializedName("Level") var level:String?=null
        @SerializedName("LevelTextColor") var levelTextColor:String?=null
        @SerializedName("LevelBackgroundColor") var levelBackgroundColor:String?=null

        // 客户分组
        @SerializedName("CustomerGroupId") var customerGroupId:String?=null
        @SerializedName("CustomerGroupName") var customerGroupName:String?=null

        // 保险
        @SerializedName("InsureRedirectUrl") var insureRedirectUrl:String?=null
    }

    /**
     * One shape serves the driver, leader and photo lists. Every field is a String, age and work
     * years included, so numeric use needs parsing.
     */
    @Keep
    class WaiterBean:Serializable{
        @SerializedName("WaiterImage") var waiterImage:String?=null
        @SerializedName("WaiterId") var waiterId:String?=null
        @SerializedName("WaiterName") var waiterName:String?=null
        @SerializedName("WaiterAge") var waiterAge:String?=null
        @SerializedName("WaiterGender") var waiterGender:String?=null
        @SerializedName("WaiterWorkYear") var waiterWorkYear:String?= null
        @SerializedName("WaiterMobile") var waiterMobile:String?=null

        // 车牌号
        @SerializedName("CarNo") var carNo:String?=null

        // 车型
        @SerializedName("VehicleModel") var vehicleModel:String?=null

        // 车辆图片
        @SerializedName("CarImage") var carImage:String?=null

    }

    /**
     * A row whose dataType decides how content is read; a null or unlisted dataType matches none
     * of the three constants.
     */
    @Keep
    class DepartureInformationBean:Serializable{
        companion object{
            const val DATA_TYPE_TEXT="text"      // 文字
            const val DATA_TYPE_HTML="html"      // 按照html格式解析
            const val DATA_TYPE_PRICE="price_text" // 价格
        }

        @SerializedName("Title") var title:String?=null
        @SerializedName("Content") var content:String?=null
        @SerializedName("DataType") var dataType:String?=null
    }

}
