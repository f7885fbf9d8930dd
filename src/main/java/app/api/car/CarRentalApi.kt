/*
 * Declares Retrofit GET calls for car rental data. Each caller supplies the full endpoint address
 * through @Url and all query parameters as one map, so no path or parameter names are fixed here.
 * Each call returns an unexecuted Call whose body is parsed as an EvladexResponse around the given
 * bean.
 */
package app.api.car

import com.garvaren.trip.car.bean.AddressAllBean
import com.garvaren.trip.car.bean.CarIndexBean
import com.evladex.framework.remote.response.AddressBean
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CarRentalApi {
    @GET
    fun getCarIndex(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>,
    ): Call<EvladexResponse<CarIndexBean>>

    @GET
    fun getAddressList(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>,
    ): Call<EvladexResponse<EvladexListBean<ArrayList<AddressBean>>>>

    @GET
    fun getAllAddressList(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>,
    ): Call<EvladexResponse<EvladexListBean<ArrayList<AddressAllBean>>>>

    /**
     * Same signature and result type as getAddressList; only the URL the caller passes decides
     * what comes back.
     */
    @GET
    fun getAddresses(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>,
    ): Call<EvladexResponse<EvladexListBean<ArrayList<AddressBean>>>>
}
