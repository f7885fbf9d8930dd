package com.garvaren.trip.order.bean

import androidx.annotation.Keep
import com.garvaren.trip.my.bean.PersonBean
import com.garvaren.trip.reserve.bean.OrderProductBean
import java.io.Serializable
import java.util.ArrayList
import o5.a_2 as ItemTypeProvider

@Keep
class OrderBean:Serializable,ItemTypeProvider{

    /**
     * The list item type is the order's OrderType, so an unset order reports -1 and matches
     * neither ORDER_TYPE_1 nor ORDER_TYPE_2.
     */
    override val itemType: Int get() = this.OrderType

    companion object{

        const val PRODUCT_TYPE_1=1

        const val PRODUCT_TYPE_2=2
        const val PRODUCT_TYPE_3=3
        const val PRODUCT_TYPE_4=4
        const val PRODUCT_TYPE_5=5

        const val ORDER_STATE_0=0
        const val ORDER_STATE_1=1
        const val ORDER_STATE_2=2
        const val ORDER_STATE_3=3
        const val ORDER_STATE_5=5
        const val ORDER_STATE_6=6
        const val ORDER_STATE_7=7
        const val ORDER_STATE_8=8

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

        const val ORDER_TYPE_1=1
         const val ORDER_TYPE_2=2
    }

    var OrderNo=""
    var ProductName:String?=null
    var ProductTypeName:String?=null
    var StateName:String?=null
    var TotalFee:String?=null
    var AddTime:String?=null
    var PayTime:String?=null
    var ProductId:String?=null
    var ProductImage:String?=null
    /**
     * -1 means not set and lies outside every PRODUCT_TYPE and ORDER_STATE value above.
     */
    var ProductType=-1
    var State=-1
    var OrderType=-1
    var CancelTime=0
    var ConfirmTime=0
    /**
     * OrderInfo starts as an empty bean rather than null, so it can be read without a null check,
     * though its own fields still default to null or -1.
     */
    var OrderInfo=OrderInfoBean()
    var Buttons:ArrayList<String>?=null

    var OrderDetailInfo:ArrayList<DepartureInformationBean>?=null

    var OrderProduct:ArrayList<OrderProductBean>?=null

    var CarOrderList:ArrayList<CarOrderBean>?=null

    @Keep
    class CarOrderBean :Serializable{
        var OrderNo:String?=null
        var ProductName:String?=null
        var StartDate:String?=null
        var EndDate:String?=null
        var StartTime:String?=null
        var EndTime:String?=null
        var ReceiveAreaName:String?=null  // 提车地点
        var ReturnAreaName:String?=null   //还车地点
        var StateName:String?=null
        /**
         * Unlike the Int State of OrderBean, this one is a String, so it must be converted before
         * comparing with the ORDER_STATE constants.
         */
        var State:String?=null
        var ProductImage:String?=null
        var TotalFee:String?=null
        var AddTime:String?=null
    }

    // 保险
    var InsureRedirectUrl:String?=null



    var ShareCarOrderProduct:ArrayList<ShareCarOrderProductBean>?=null

    @Keep
    class ShareCarOrderProductBean:Serializable,ItemTypeProvider{
        var ProductImage:String?=null
        var ProductName:String?=null
        var ProductNum:String?=null
        var ProductTitle:String?=null

        // 有图片时为 2，否则为 1
        override val itemType: Int get() = if (!ProductImage.isNullOrBlank()) 2
        else 1
    }

    // 等级信息
    var Level:String?=null
    var LevelTextColor:String?=null
    var LevelBackgroundColor:String?=null

    // 客户分组
    var CustomerGroupId:String?=null
    var CustomerGroupName:String?=null

    @Keep
    class OrderInfoBean:Serializable{

        var OrderNo:String?=null
        var TotalFee:String?=null
        var ProductName:String?=null
        var StateName:String?=null
        var StartCityName:String?=null
        var EndCityName:String?=null
        var StartTime:String?=null
        var StartYear:String?=null
        var EndTime:String?=null
        var EndYear:String?=null
        var ProductImage:String?=null
        var ProductId:String?=null

        var State=-1
        var ProductType=-1
        var OrderType=-1
        var PayState=-1
        /**
         * This is a Long, while the outer CancelTime and ConfirmTime are Int. All three default to
         * zero.
         */
        var CountdownTime=0L
        var UserName:String?=null
        var Mobile:String?=null

        var DepartureInformation:ArrayList<DepartureInformationBean>?=null
        var Buttons:ArrayList<String>?=null

        // 司机信息
        var DriverList:ArrayList<WaiterBean>?=null

        // 领队信息
        var LeaderList:ArrayList<WaiterBean>?=null

        // 攝影信息
        var PhotoList:ArrayList<WaiterBean>?=null

        // 客服信息
        var WaiterMobile:String?=null

        // 随行人员信息
        var Member:ArrayList<PersonBean>?=null

        var PayType=-1
        var PayTypeName:String?=null

        var Score:String?=null
        var AddTime:String?=null
        var ServiceNum:String?=null

        // 支付时间
        var PayTime:String?=null

        // 等级信息
        var Level:String?=null
        var LevelTextColor:String?=null
        var LevelBackgroundColor:String?=null

        // 客户分组
        var CustomerGroupId:String?=null
        var CustomerGroupName:String?=null

        // 保险
        var InsureRedirectUrl:String?=null
    }

    @Keep
    class WaiterBean:Serializable{
        var WaiterImage:String?=null
        var WaiterId:String?=null
        var WaiterName:String?=null
        var WaiterAge:String?=null
        var WaiterGender:String?=null
        var WaiterWorkYear:String?= null
        var WaiterMobile:String?=null

        // 车牌号
        var CarNo:String?=null

        // 车型
        var VehicleModel:String?=null

        // 车辆图片
        var CarImage:String?=null

    }

    @Keep
    class DepartureInformationBean:Serializable{
        /**
         * A DataType that is null or any other string matches none of these constants.
         */
        companion object{
            const val DATA_TYPE_TEXT="text"      // 文字
            const val DATA_TYPE_HTML="html"      // 按照html格式解析
            const val DATA_TYPE_PRICE="price_text" // 价格
        }

        var Title:String?=null
        var Content:String?=null
        var DataType:String?=null
    }

}
