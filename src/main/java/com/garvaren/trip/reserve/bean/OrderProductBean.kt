package com.garvaren.trip.reserve.bean

import androidx.annotation.Keep
import java.io.Serializable
import o5.a_2 as ItemTypeProvider

/**
 * 所购商品信息
 */
@Keep
class OrderProductBean:Serializable, ItemTypeProvider {
    /**
     * IDs are zero-padded text such as 0001, so compare them as strings.
     */
    var OrderProductId:String? = null //行项目号（0001自增序号)
    var Type:String? = null //商品类型编号
    var Num:String? = null //数量

    var ProductName:String? = null //产品名称
    var CarName:String? = null //车型名称
    var CarNo:String? = null //车牌号

    var RightTitle:String? = null //商品款式标题
    var Price:String? = null //单价
    var TotalFee:String? = null //商品详情卖价（总量）

    var DataType:String? = null //多行文本 模板 (评论接口 车辆 导游id)

    var BottomTitle:String? = null //商品款式标题

    var DefinitionsText:String? = null //英文标记，多行文本使用
    var WaiterMobile:String? = null //司导电话,没有团队返回空值

    var InsureRecord:ArrayList<InsureRecordBean>? = null//购买保险列表

    @Keep
    class InsureRecordBean{
        var InsureState:String? = null //保险状态
        var Name:String? = null //保险产品名
    }


    companion object {}

    // 按商品数据类型区分列表项类型
    override val itemType: Int
        get() {
            // The three DataType strings must match exactly, case included; any other value,
            // including null, gives item type 1.
            return if(DataType == "multiline_text"){
                2
            }else if(DataType == "evaluate_leader"){
                3
            }else if(DataType == "evaluate_photo"){
                4
            }else
                1
        }
}
