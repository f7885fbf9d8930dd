package com.evladex.framework.remote.response

import java.util.ArrayList

/**
 * Only List depends on T; every other field has a fixed type and may stay at its default.
 */
open class EvladexListBean<T> {
    var ChargeEndHour: String? = null
    var ChargeStartHour: String? = null
    var List: T? = null
    var Name: String? = null
    var ChargeText: String? = null
    var PhotoOffsiteText: String? = null
    var CarRentalDay: String? = null
    /**
     * CarPackage, TicketPackage and HousePackage share the element type PriceCarBean.
     */
    var CarPackage: ArrayList<PriceCarBean>? = null
    var Route: ArrayList<ProductRouteBean>? = null
    var TicketPackage: ArrayList<PriceCarBean>? = null
    var HousePackage: ArrayList<PriceCarBean>? = null
    var City: ArrayList<ProductCityBean>? = null
    var Sort: ArrayList<ProductSortBean>? = null
    var SortType: ArrayList<ProductSortBean>? = null
    var EndArea: ArrayList<ProductCityBean>? = null
    var StartArea: ArrayList<ProductCityBean>? = null
    var AreaList: ArrayList<ProductCityBean>? = null
    var MotorcycleTypeCategory: ArrayList<ProductDayBean>? = null
    var CarAttribute: ArrayList<String>? = null
    var MotorcycleTypeList: ArrayList<String>? = null
    var OffsiteText: String? = null
    var CommentCount: String? = null
    var WaiterPayCount: String? = null
    var WaiterConfirmCount: String? = null
    var WaiterRunCount: String? = null
    var CompleteCount: String? = null
    var AllCount: String? = null
    var RunningCount: String? = null
    var SearchText: ArrayList<SearchTextBean>? = null
    var ProductType: Int = 0
    var TotalDay: Int = 0
    var OffsiteReturnCar: Int = 0
    var Tips: String? = null
    var DiffAreaNotice: String? = null
    var LeaderOffsiteText: String? = null
    var ProductPrice: String? = null

    var Days: ArrayList<String>? = null
    var ExceedNum: Int = 0

    /**
     * These two default to 1, while the other Int fields default to 0.
     */
    var OverallState: Int = 1
    var CommentPermission: Int = 1
    /**
     * These four start as empty objects, not null, so their fields can be read without a null
     * check.
     */
    var PickUp = AddressBean()
    var ReturnCar = AddressBean()
    var StartTime = CarTimeBean()
    var EndTime = CarTimeBean()

    var ProductTypeData: ArrayList<DicBean>? = null

    var Total: Int = 0

    var ShareCarText: String? = null
}
