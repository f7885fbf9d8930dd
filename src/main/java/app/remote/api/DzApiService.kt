/*
 * Declares Retrofit calls whose endpoint address is given per call through @Url; a relative
 * address resolves against the base URL of the Retrofit that creates the service. Each method
 * returns a Call of EvladexResponse that runs only when executed or enqueued. The GET methods
 * encode the map entries as query parameters, while the POST methods send the map or DzParamBean
 * as the request body through the configured converter.
 */
package app.remote.api

import com.garvaren.trip.dz.bean.DzBean
import com.garvaren.trip.dz.bean.MisaLiaBean
import com.garvaren.trip.dz.bean.DzParamBean
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import java.util.ArrayList
import java.util.HashMap
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface DzApiService {
    /**
     * GET 请求：params 作为 Query 参数发出
     */
    @GET
    fun getQuery(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>
    ): Call<EvladexResponse<Any>>

    /**
     * GET 请求（列表）：params 作为 Query 参数发出，data 为 MisaLiaBean 列表
     */
    @GET
    fun getListQuery(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>
    ): Call<EvladexResponse<EvladexListBean<ArrayList<MisaLiaBean>>>>

    /**
     * POST 请求：params 作为 @Body 发出
     */
    @POST
    fun postForm(
        @Url url: String,
        @Body params: HashMap<String, Any>
    ): Call<EvladexResponse<Any>>

    /**
     * Takes nothing beyond the address, and the response data is parsed as DzBean.
     */
    @GET
    fun getDetail(
        @Url url: String
    ): Call<EvladexResponse<DzBean>>

    /**
     * POST 请求：DzParamBean 作为 @Body 发出
     */
    @POST
    fun postDzParam(
        @Url url: String,
        @Body params: DzParamBean
    ): Call<EvladexResponse<Any>>
}
