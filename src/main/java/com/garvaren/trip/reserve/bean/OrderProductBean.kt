/*
 * Describes one purchased line item. It implements MultiItemEntity, imported under the alias
 * ItemTypeProvider, so a BaseRecyclerViewAdapterHelper multi-type adapter can pick a layout per
 * item from itemType. Quantities and money values such as num, price and totalFee arrive as
 * strings. insureRecord lists the insurance bought with the item, each entry with a state and a
 * product name.
 */
package com.garvaren.trip.reserve.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import java.io.Serializable
import com.chad.library.adapter.base.entity.MultiItemEntity as ItemTypeProvider

/**
 * 所购商品信息
 */
@Keep
class OrderProductBean:Serializable, ItemTypeProvider {
    @SerializedName("OrderProductId") var orderProductId:String? = null //行项目号（0001自增序号)
    @SerializedName("Type") var type:String? = null //商品类型编号
    @SerializedName("Num") var num:String? = null //数量

    @SerializedName("ProductName") var productName:String? = null //产品名称
    @SerializedName("CarName") var carName:String? = null //车型名称
    @SerializedName("CarNo") var carNo:String? = null //车牌号

    @SerializedName("RightTitle") var rightTitle:String? = null //商品款式标题
    @SerializedName("Price") var price:String? = null //单价
    @SerializedName("TotalFee") var totalFee:String? = null //商品详情卖价（总量）

    @SerializedName("DataType") var dataType:String? = null //多行文本 模板 (评论接口 车辆 导游id)

    @SerializedName("BottomTitle") var bottomTitle:String? = null //商品款式标题

    @SerializedName("DefinitionsText") var definitionsText:String? = null //英文标记，多行文本使用
    @SerializedName("WaiterMobile") var waiterMobile:String? = null //司导电话,没有团队返回空值

    @SerializedName("InsureRecord") var insureRecord:ArrayList<InsureRecordBean>? = null//购买保险列表

    @Keep
    class InsureRecordBean:Serializable{
        @SerializedName("InsureState") var insureState:String? = null //保险状态
        @SerializedName("Name") var name:String? = null //保险产品名
    }


    companion object {}

    // 按商品数据类型区分列表项类型
    override val itemType: Int
        get() {
            // dataType "multiline_text" gives 2, "evaluate_leader" gives 3 and "evaluate_photo"
            // gives 4. Any other value, including null, gives 1. For example, "evaluate_photo"
            // yields 4, while "Multiline_Text" falls through to 1 because the match is exact and
            // case-sensitive. The value is recomputed on every read, so changing dataType changes
            // the layout chosen next time.
            return if(dataType == "multiline_text"){
                2
            }else if(dataType == "evaluate_leader"){
                3
            }else if(dataType == "evaluate_photo"){
                4
            }else
                1
        }
}
