/*
 * Declares Retrofit calls for order screens; each is a GET whose path comes from the url argument
 * and whose query string comes from the params map.
 */
package order.api

import com.garvaren.trip.order.bean.OrderAfterBean
import com.garvaren.trip.order.bean.OrderBean
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Each method returns a Call that has not started, and the caller must execute or enqueue it;
 * postOrderAction is a GET too, so its inputs travel in the query string.
 */
interface OrderApi {
    /**
     * 订单列表
     */
    @GET
    fun fetchOrderList(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>
    ): Call<EvladexResponse<EvladexListBean<ArrayList<OrderBean>>>>

    /**
     * 订单详情
     */
    @GET
    fun fetchOrderDetail(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>
    ): Call<EvladexResponse<OrderBean>>

    /**
     * 订单操作
     */
    @GET
    fun postOrderAction(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>
    ): Call<EvladexResponse<Any>>

    // 历史订单
    @GET
    fun fetchOrderHistory(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>
    ): Call<EvladexResponse<EvladexListBean<ArrayList<OrderBean>>>>

    // 订单售后列表
    @GET
    fun fetchAfterSaleList(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>
    ): Call<EvladexResponse<EvladexListBean<ArrayList<OrderAfterBean>>>>
}
