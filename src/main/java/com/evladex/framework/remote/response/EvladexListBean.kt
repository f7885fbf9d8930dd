/*
 * Collects the many optional sections that list-style replies may carry, each read by Gson from
 * its JSON key. Any key absent from a given reply leaves its default. The generic list field holds
 * the main items, with T fixed by the caller's declared type. The remaining fields hold packages,
 * filters, order counts, addresses and times.
 */
package com.evladex.framework.remote.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

open class EvladexListBean<T> {
    @SerializedName("ChargeEndHour") var chargeEndHour: String? = null
    @SerializedName("ChargeStartHour") var chargeStartHour: String? = null
    /**
     * Gson fills list with T's real type only when it is given the full parameterized type; all
     * the other fields have fixed types.
     */
    @SerializedName("List") var list: T? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("ChargeText") var chargeText: String? = null
    @SerializedName("PhotoOffsiteText") var photoOffsiteText: String? = null
    @SerializedName("CarRentalDay") var carRentalDay: String? = null
    /**
     * Car, ticket and house packages all share PriceCarBean as their element type.
     */
    @SerializedName("CarPackage") var carPackage: ArrayList<PriceCarBean>? = null
    @SerializedName("Route") var route: ArrayList<ProductRouteBean>? = null
    @SerializedName("TicketPackage") var ticketPackage: ArrayList<PriceCarBean>? = null
    @SerializedName("HousePackage") var housePackage: ArrayList<PriceCarBean>? = null
    /**
     * City, EndArea, StartArea and AreaList all use ProductCityBean elements.
     */
    @SerializedName("City") var city: ArrayList<ProductCityBean>? = null
    @SerializedName("Sort") var sort: ArrayList<ProductSortBean>? = null
    @SerializedName("SortType") var sortType: ArrayList<ProductSortBean>? = null
    @SerializedName("EndArea") var endArea: ArrayList<ProductCityBean>? = null
    @SerializedName("StartArea") var startArea: ArrayList<ProductCityBean>? = null
    @SerializedName("AreaList") var areaList: ArrayList<ProductCityBean>? = null
    @SerializedName("MotorcycleTypeCategory") var motorcycleTypeCategory: ArrayList<ProductDayBean>? = null
    @SerializedName("CarAttribute") var carAttribute: ArrayList<String>? = null
    @SerializedName("MotorcycleTypeList") var motorcycleTypeList: ArrayList<String>? = null
    @SerializedName("OffsiteText") var offsiteText: String? = null
    /**
     * The counts from CommentCount through RunningCount arrive as strings, not numbers, and are
     * null when absent.
     */
    @SerializedName("CommentCount") var commentCount: String? = null
    @SerializedName("WaiterPayCount") var waiterPayCount: String? = null
    @SerializedName("WaiterConfirmCount") var waiterConfirmCount: String? = null
    @SerializedName("WaiterRunCount") var waiterRunCount: String? = null
    @SerializedName("CompleteCount") var completeCount: String? = null
    @SerializedName("AllCount") var allCount: String? = null
    @SerializedName("RunningCount") var runningCount: String? = null
    @SerializedName("SearchText") var searchText: ArrayList<SearchTextBean>? = null
    @SerializedName("ProductType") var productType: Int = 0
    @SerializedName("TotalDay") var totalDay: Int = 0
    @SerializedName("OffsiteReturnCar") var offsiteReturnCar: Int = 0
    @SerializedName("Tips") var tips: String? = null
    @SerializedName("DiffAreaNotice") var diffAreaNotice: String? = null
    @SerializedName("LeaderOffsiteText") var leaderOffsiteText: String? = null
    @SerializedName("ProductPrice") var productPrice: String? = null

    @SerializedName("Days") var days: ArrayList<String>? = null
    @SerializedName("ExceedNum") var exceedNum: Int = 0

    /**
     * Unlike the other Int fields, which default to 0, these two default to 1 when the reply omits
     * them.
     */
    @SerializedName("OverallState") var overallState: Int = 1
    @SerializedName("CommentPermission") var commentPermission: Int = 1
    /**
     * These four start as empty instances rather than null, so their fields can be read without
     * null checks unless the reply sends an explicit JSON null.
     */
    @SerializedName("PickUp") var pickUp = AddressBean()
    @SerializedName("ReturnCar") var returnCar = AddressBean()
    @SerializedName("StartTime") var startTime = CarTimeBean()
    @SerializedName("EndTime") var endTime = CarTimeBean()

    @SerializedName("ProductTypeData") var productTypeData: ArrayList<DicBean>? = null

    @SerializedName("Total") var total: Int = 0

    @SerializedName("ShareCarText") var shareCarText: String? = null
}
