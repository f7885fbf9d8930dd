package com.garvaren.trip.dz.bean

import androidx.annotation.Keep

@Keep
class MisaLiaBean {
    var ProductId: Int? = null
    var OrderNo: String? = null
    var AddTime: String? = null//提交时间
    var Date: String? = null
    var Num: String? = null//出行人数
    var RouteName: String? = null//正在包车/vip陪伴/自由行
    var Remark: String? = null//备注
    var StateName: String? = null//待处理/已处理/已完成
    var State: Int? = null
}
