package com.garvaren.trip.leader.bean

import androidx.annotation.Keep
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import java.io.Serializable

/**
 * Kept so shrinking does not rename the fields, which are mapped by name.
 */
@Keep
class LeaderDetailCommentBean {
    var GroupPeriodPrice: ArrayList<GroupPeriodPriceBean>? = null

    var StartCity: ArrayList<StartCityBean>? = null

    var Car: ArrayList<CarBean>? = null

    /**
     * Serializable, so a single city can be put in an Intent or Bundle extra.
     */
    class StartCityBean : Serializable {
        //Id
        var Id: String? = null

        //CityName
        var CityName: String? = null
    }

    class CarBean : Serializable {
        var Image: String? = null

        var Name: String? = null

        //车型
        var MotorcycleType: String? = null

        //行李箱大小
        var LuggageSize: String? = null

        //价格
        var Price: String? = null
    }
}
