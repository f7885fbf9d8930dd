/*
 * Retrofit calls for sign-in. The four POSTs send their HashMap as the request body, serialized by
 * Retrofit's converter, while imUserSig sends nothing but a GET to its URL.
 */
package app.user

import com.garvaren.trip.im.bean.ImUserSigBean
import com.garvaren.trip.login.bean.LoginBean
import com.garvaren.trip.login.bean.ThirdLoginBean
import com.evladex.framework.remote.response.EvladexResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Login, SMS code and IM signature endpoints; LoginRepository passes the configured URL of each.
 */
interface UserService {
    @GET
    fun imUserSig(@Url url: String): Call<EvladexResponse<ImUserSigBean>>

    @POST
    fun mobileLogin(@Url url: String, @Body params: HashMap<String, Any>): Call<EvladexResponse<LoginBean>>

    @POST
    fun thirdLogin(@Url url: String, @Body params: HashMap<String, Any>): Call<EvladexResponse<ThirdLoginBean>>

    @POST
    fun thirdLoginBindMobile(@Url url: String, @Body params: HashMap<String, Any>): Call<EvladexResponse<LoginBean>>

    /**
     * The data is typed Any; only the EvladexResponse wrapper has a known shape.
     */
    @POST
    fun verifyCode(@Url url: String, @Body params: HashMap<String, Any>): Call<EvladexResponse<Any>>
}
