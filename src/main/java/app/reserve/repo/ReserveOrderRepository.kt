/*
 * Singleton gateway for the reservation and order flow. Each public method builds a query map from
 * its arguments or forwards a request bean, looks up that endpoint's URL in CommonConfig's API URL
 * config, and enqueues the matching ReserveApi call with the caller's callback. Nothing is
 * returned; results and errors arrive asynchronously through the EvladexCallback. Null optional
 * arguments are left out of the query map instead of being sent. Several methods share one
 * ReserveApi call and differ only in the URL they pass.
 */
package app.reserve.repo

import app.reserve.api.ReserveApi
import com.garvaren.trip.reserve.bean.BuyOrderRequestBean
import com.garvaren.trip.reserve.bean.OrderConfirmBean
import com.garvaren.trip.reserve.bean.OrderDataValidateBean
import com.garvaren.trip.reserve.bean.OrderPayInfoBean
import com.garvaren.trip.reserve.bean.PayInfoBean
import com.garvaren.trip.reserve.bean.TravelDataBean
import com.garvaren.trip.reserve.bean.TravelDataNextStepBean
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.OnlyCarDataBean
import com.evladex.health.config.commom.CommonConfig
import app.http.RetrofitFactory
import app.ui.CoordinateConverter

class ReserveOrderRepository {
    private val retrofitProvider = RetrofitFactory.getInstance()
    /**
     * Created once per instance from the shared Retrofit object and reused for every request.
     */
    private val api = retrofitProvider.getRetrofit().create(ReserveApi::class.java)

    fun createOrder(
        body: BuyOrderRequestBean,
        ca: EvladexCallback<OrderConfirmBean>,
    ) {
        // If apiUrlConfig, config or apiurl is null, the safe-call chain yields null and toString
        // turns it into the text "null", which then serves as the URL; the same holds for every
        // method below.
        api
            .confirmOrder(
                CommonConfig.apiUrlConfig?.config?.apiurl?.buy_order.toString().trim(),
                body,
            ).enqueue(ca)
    }

    fun getOnlyCarCalendar(
        pid: String,
        startDate: String?,
        ca: EvladexCallback<EvladexListBean<ArrayList<DatePriceBean>>>,
    ) {
        val map = HashMap<String, Any>()
        map["Pid"] = pid
        startDate?.let { map["StartDate"] = it }
        api
            .getDatePriceDetails(
                CommonConfig.apiUrlConfig?.config?.apiurl?.get_only_car_calendar.toString().trim(),
                map,
            ).enqueue(ca)
    }

    fun getOnlyCarData(
        pid: String,
        startDate: String?,
        dataType: Int?,
        motorcycleTypeName: String?,
        sortType: String?,
        page: Int,
        ca: EvladexCallback<EvladexListBean<ArrayList<OnlyCarDataBean>>>,
    ) {
        val map = HashMap<String, Any>()
        map["Pid"] = pid
        map["Page"] = page
        // Page size is fixed at 50, so callers move through results only by page number.
        map["PageSize"] = 50
        startDate?.let { map["StartDate"] = it }
        dataType?.let { map["DataType"] = it }
        motorcycleTypeName?.let { map["MotorcycleTypeName"] = it }
        sortType?.let { map["SortType"] = it }
        api
            .getOnlyCarList(
                CommonConfig.apiUrlConfig?.config?.apiurl?.get_only_car_data.toString().trim(),
                map,
            ).enqueue(ca)
    }

    fun validateOnlyCarOrder(
        body: BuyOrderRequestBean,
        ca: EvladexCallback<OrderDataValidateBean>,
    ) {
        // Shares validateOrder with validateRentalCarOrder; only the configured URL differs.
        api
            .validateOrder(
                CommonConfig.apiUrlConfig?.config?.apiurl?.get_only_car_order_data_validate.toString().trim(),
                body,
            ).enqueue(ca)
    }

    fun getOrderPayInfo(
        body: String,
        ca: EvladexCallback<OrderPayInfoBean>,
    ) {
        val map = HashMap<String, Any>()
        // The body parameter is the order number itself, sent as the OrderNo query value.
        map["OrderNo"] = body

        api
            .getOrderPayInfo(
                CommonConfig.apiUrlConfig?.config?.apiurl?.order_info.toString().trim(),
                map,
            ).enqueue(ca)
    }

    fun getProductPrice(
        pid: String,
        houseTypeId: String?,
        carTypeId: String?,
        startDate: String?,
        ca: EvladexCallback<EvladexListBean<ArrayList<DatePriceBean>>>,
    ) {
        val map = HashMap<String, Any>()
        map["Pid"] = pid
        houseTypeId?.let { map["HouseTypeId"] = it }
        carTypeId?.let { map["CarTypeId"] = it }
        startDate?.let { map["StartDate"] = it }
        api
            .getDatePriceList(
                CommonConfig.apiUrlConfig?.config?.apiurl?.product_price.toString().trim(),
                map,
            ).enqueue(ca)
    }

    fun getRentalCarCalendar(
        pid: String,
        startDate: String?,
        lat: String?,
        lng: String?,
        ca: EvladexCallback<EvladexListBean<ArrayList<DatePriceBean>>>,
    ) {
        val map = HashMap<String, Any>()
        // Both coordinates are converted together; each entry takes one component of the result
        lat?.let { map["Lng"] = CoordinateConverter.convert(lng!!.toDouble(), it.toDouble())[1] }
        // The conversion runs a second time with the same argument order, longitude first; Lat
        // takes element 0, while Lng above took element 1.
        lng?.let { map["Lat"] = CoordinateConverter.convert(it.toDouble(), lat!!.toDouble())[0] }
        map["Pid"] = pid
        startDate?.let { map["StartDate"] = it }
        api
            .getDatePriceSummary(
                CommonConfig.apiUrlConfig?.config?.apiurl?.get_rental_car_calendar.toString().trim(),
                map,
            ).enqueue(ca)
    }

    fun validateRentalCarOrder(
        body: BuyOrderRequestBean,
        ca: EvladexCallback<OrderDataValidateBean>,
    ) {
        // Same validateOrder call as validateOnlyCarOrder, pointed at the rental car validation
        // URL.
        api
            .validateOrder(
                CommonConfig.apiUrlConfig?.config?.apiurl?.get_rental_car_order_data_validate.toString().trim(),
                body,
            ).enqueue(ca)
    }

    fun getTravelData(
        pid: String,
        startDate: String,
        houseTypeId: String?,
        carTypeId: String?,
        ca: EvladexCallback<TravelDataBean>,
    ) {
        val map = HashMap<String, Any>()
        map["Pid"] = pid
        // Unlike the other query builders, StartDate is required here and always sent.
        map["StartDate"] = startDate
        houseTypeId?.let { map["HouseTypeId"] = it }
        carTypeId?.let { map["CarTypeId"] = it }

        api
            .getTravelData(
                CommonConfig.apiUrlConfig?.config?.apiurl?.get_travel_data.toString().trim(),
                map,
            ).enqueue(ca)
    }

    fun getTravelDataNextStep(
        body: BuyOrderRequestBean,
        ca: EvladexCallback<TravelDataNextStepBean>,
    ) {
        api
            .getTravelNextStep(
                CommonConfig.apiUrlConfig?.config?.apiurl?.get_travel_data_next_step.toString().trim(),
                body,
            ).enqueue(ca)
    }

    fun validateOrderData(
        body: BuyOrderRequestBean,
        ca: EvladexCallback<Any>,
    ) {
        // Uses submitOrder with the order_data_validate URL, and the response is typed as Any, so
        // callers receive it untyped.
        api
            .submitOrder(
                CommonConfig.apiUrlConfig?.config?.apiurl?.order_data_validate.toString().trim(),
                body,
            ).enqueue(ca)
    }

    fun getPayInfo(
        payType: String,
        orderNo: String,
        ca: EvladexCallback<PayInfoBean>,
    ) {
        val map = HashMap<String, Any>()
        // Both values go out as query parameters, not as a request body.
        map["PayType"] = payType
        map["OrderNo"] = orderNo
        api
            .submitPayment(
                CommonConfig.apiUrlConfig?.config?.apiurl?.payment_center_order.toString().trim(),
                map,
            ).enqueue(ca)
    }

    companion object {
        /**
         * Created when the companion is initialized, so the Retrofit lookup happens on first use
         * of the class; getInstance returns this same object on every call.
         */
        private var instance: ReserveOrderRepository = ReserveOrderRepository()

        fun getInstance(): ReserveOrderRepository = instance
    }
}
