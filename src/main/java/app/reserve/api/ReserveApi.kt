/*
 * A Retrofit service interface for the reservation flow, covering date prices, travel data, order
 * validation and confirmation, submission and payment. Every method takes its full path through
 * @Url, so the caller picks the endpoint for each call and Retrofit resolves it against the base
 * URL. GET methods send a HashMap as query parameters, and POST methods send a serialized body.
 * Each method returns an unexecuted Call that the caller must execute or enqueue once.
 */
package app.reserve.api

import com.garvaren.trip.reserve.bean.BuyOrderRequestBean
import com.garvaren.trip.reserve.bean.OrderConfirmBean
import com.garvaren.trip.reserve.bean.OrderDataValidateBean
import com.garvaren.trip.reserve.bean.OrderPayInfoBean
import com.garvaren.trip.reserve.bean.PayInfoBean
import com.garvaren.trip.reserve.bean.TravelDataBean
import com.garvaren.trip.reserve.bean.TravelDataNextStepBean
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.OnlyCarDataBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ReserveApi {
    /**
     * getDatePriceSummary and getDatePriceDetails have the same signature and response type, so
     * only the URL the caller passes tells the three apart.
     */
    @GET
    fun getDatePriceList(@Url url: String, @QueryMap queryMap: HashMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>>

    @GET
    fun getDatePriceSummary(@Url url: String, @QueryMap queryMap: HashMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>>

    @GET
    fun getDatePriceDetails(@Url url: String, @QueryMap queryMap: HashMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>>

    @GET
    fun getTravelData(@Url url: String, @QueryMap queryMap: HashMap<String, Any>): Call<EvladexResponse<TravelDataBean>>

    @GET
    fun getOnlyCarList(@Url url: String, @QueryMap queryMap: HashMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<OnlyCarDataBean>>>>

    /**
     * Despite its name, queryMap is sent as the JSON request body, as in validateOrder and
     * confirmOrder.
     */
    @POST
    fun getTravelNextStep(@Url url: String, @Body queryMap:BuyOrderRequestBean): Call<EvladexResponse<TravelDataNextStepBean>>

    @POST
    fun validateOrder(@Url url: String, @Body queryMap:BuyOrderRequestBean): Call<EvladexResponse<OrderDataValidateBean>>

    @POST
    fun confirmOrder(@Url url: String, @Body queryMap: BuyOrderRequestBean): Call<EvladexResponse<OrderConfirmBean>>

    /**提交订单*/
    @POST
    fun submitOrder(@Url url:String, @Body buyOrderRequestBean: BuyOrderRequestBean):Call<EvladexResponse<Any>>

    /**
     * This POST sends a plain HashMap as the body rather than a request bean.
     */
    @POST
    fun submitPayment(@Url url:String, @Body params: java.util.HashMap<String,Any>):Call<EvladexResponse<PayInfoBean>>

    @GET
    fun getOrderPayInfo(@Url url:String, @QueryMap params: java.util.HashMap<String, Any>):Call<EvladexResponse<OrderPayInfoBean>>
}
