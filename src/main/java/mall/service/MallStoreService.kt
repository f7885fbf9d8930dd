/*
 * Retrofit GET for the mall store detail: the URL is given per call, the params go in the query
 * string, and the response is NODATA.
 */
package mall.service

import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.NODATA
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface MallStoreService {
    @GET
    fun requestMallStoreDetail(@Url url: String, @QueryMap params: HashMap<String, Any>): Call<EvladexResponse<NODATA>>
}
