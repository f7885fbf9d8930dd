/*
 * Retrofit declarations in which every endpoint URL is passed per call through @Url; each method
 * returns a Call that does nothing until executed or enqueued.
 */
package service

import com.garvaren.trip.leader.bean.CalvoTorParamBean
import com.garvaren.trip.leader.bean.ShopWaiteOrderConfirmBean
import com.garvaren.trip.product.bean.ProductCommentBean
import com.garvaren.trip.reserve.bean.OrderConfirmBean
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.LeaderBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Leaders, photographers and drivers: reads are GET with the map as query parameters, the two
 * order steps POST the parameter bean.
 */
interface ShopWaiterService {
    @GET
    fun getWaiterList(@Url url: String, @QueryMap map: HashMap<String?, Any?>): Call<EvladexResponse<EvladexListBean<ArrayList<LeaderBean>>>>

    @GET
    fun getWaiterDetail(@Url url: String, @QueryMap map: HashMap<String?, Any?>): Call<EvladexResponse<LeaderBean>>

    @GET
    fun getWaiterComments(@Url url: String, @QueryMap map: HashMap<String?, Any?>): Call<EvladexResponse<ProductCommentBean>>

    @GET
    fun getWaiterCalendar(@Url url: String, @QueryMap map: HashMap<String?, Any?>): Call<EvladexResponse<EvladexListBean<ArrayList<DatePriceBean>>>>

    /**
     * Takes the same parameter bean as buyOrder; the two differ only in URL and response type.
     */
    @POST
    fun confirmOrder(@Url url: String, @Body bean: CalvoTorParamBean): Call<EvladexResponse<ShopWaiteOrderConfirmBean>>

    @POST
    fun buyOrder(@Url url: String, @Body bean: CalvoTorParamBean): Call<EvladexResponse<OrderConfirmBean>>
}
