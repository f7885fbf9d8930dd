package com.garvaren.trip.order.bean

import androidx.annotation.Keep
import g3.b_2
import java.io.Serializable

@Keep
class PicNumBean:Serializable{
    /**
     * MaxNum stays -1 until a value is assigned, which marks it as unset.
     */
    @b_2(name = "MaxNum")
    var MaxNum:Int=-1
}
