/*
 * Declares six Retrofit endpoints for chat and red-packet features. Each caller passes the request
 * address through @Url, so the address can change per call. GET methods send their parameter map
 * as query parameters, while POST methods send it as the request body. Every method returns an
 * unexecuted Call wrapped in EvladexResponse, so the caller must execute or enqueue it to get the
 * typed payload.
 */
package app.im.api

import com.garvaren.trip.im.bean.ImUserBean
import com.garvaren.trip.im.bean.SendRedDetailBean
import com.garvaren.trip.im.bean.SendRedIndexBean
import com.garvaren.trip.im.bean.SendRedReceiveBean
import com.garvaren.trip.im.bean.UnreadMessageBean
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit builds the implementation of this interface at runtime, so the method signatures are
 * the whole contract with the server.
 */
interface ImApiService {
    @POST
    fun sendCustomHello(
        @Url url: String,
        @Body params: HashMap<String, Any>
    ): Call<EvladexResponse<CustomHelloMessage>>

    @GET
    fun fetchUnreadMessages(
        @Url url: String,
    ): Call<EvladexResponse<UnreadMessageBean>>

    /**
     * The user list comes back inside EvladexListBean, which wraps an ArrayList of users.
     */
    @GET
    fun fetchUserList(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>
    ): Call<EvladexResponse<EvladexListBean<ArrayList<ImUserBean>>>>

    @POST
    fun receiveRedPacket(
        @Url url: String,
        @Body params: HashMap<String, Any>,
    ): Call<EvladexResponse<SendRedReceiveBean>>

    @GET
    fun fetchRedPacketIndex(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>
    ): Call<EvladexResponse<SendRedIndexBean>>

    @GET
    fun fetchRedPacketDetail(
        @Url url: String,
        @QueryMap params: HashMap<String, Any>,
    ): Call<EvladexResponse<SendRedDetailBean>>
}
