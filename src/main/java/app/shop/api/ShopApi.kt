/*
 * Retrofit calls for mall and service data. Each takes its absolute endpoint as @Url and returns
 * an unstarted Call that the caller must enqueue or execute.
 */
package app.shop.api

import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.reserve.bean.PayInfoBean
import com.garvaren.trip.service.bean.MallStoreBean
import com.garvaren.trip.service.bean.ServiceIndexBean
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Mall, stores and the service membership; reads are GET, the payment request is POST.
 */
interface ShopApi {
    @GET
    fun getRecommendProducts(@Url url: String, @QueryMap args: HashMap<String, Any?>): Call<EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>>

    @GET
    fun getServiceIndex(@Url url: String, @QueryMap args: HashMap<String, Any?>): Call<EvladexResponse<ServiceIndexBean>>

    @GET
    fun getMallStores(@Url url: String, @QueryMap args: HashMap<String, Any?>): Call<EvladexResponse<EvladexListBean<ArrayList<MallStoreBean>>>>

    /**
     * Returns a single store, of the same MallStoreBean type as each item from getMallStores.
     */
    @GET
    fun getMallStoreDetail(@Url url: String, @QueryMap args: HashMap<String, Any?>): Call<EvladexResponse<MallStoreBean>>

    /**
     * Unlike the reads, args is serialized as the request body by Retrofit's configured converter
     * instead of being sent as query parameters.
     */
    @POST
    fun getPayInfo(@Url url: String, @Body args: HashMap<String, Any?>): Call<EvladexResponse<PayInfoBean>>
}
