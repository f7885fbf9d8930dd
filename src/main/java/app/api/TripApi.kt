/*
 * Declares the Retrofit endpoints for the backend. Each method takes its target address through
 * @Url, which is resolved against the Retrofit instance's base URL, or replaces it when the
 * address is absolute. POST methods serialize a HashMap or a bean as the request body through the
 * configured converter, while GET methods turn the map's entries into query parameters. Nearly
 * every method returns a Call around EvladexResponse, which the caller must execute or enqueue;
 * list endpoints nest the payload as an ArrayList inside EvladexListBean. postLogReport differs:
 * CrashReporter subscribes to it on the io scheduler.
 */
package app.api

import io.reactivex.rxjava3.core.Observable
import com.garvaren.trip.my.bean.BindThirdAccountBean
import com.garvaren.trip.my.bean.CommentDicBean
import com.garvaren.trip.my.bean.FriendMsgBean
import com.garvaren.trip.my.bean.InteractMsgBean
import com.garvaren.trip.my.bean.LikeCategoryBean
import com.garvaren.trip.my.bean.MsgBean
import com.garvaren.trip.my.bean.NoticeSetBean
import com.garvaren.trip.my.bean.PersonBean
import com.garvaren.trip.my.bean.PersonalDataBean
import com.garvaren.trip.my.bean.PicBean
import com.garvaren.trip.my.bean.ProductHisBean
import com.garvaren.trip.order.bean.InvoiceBean
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * No method fixes a path or parameter names, so callers must supply the address and use map keys
 * that match what the server expects.
 */
interface TripApi {
    @POST
    fun postInvoice(@Url url: String, @Body invoice: InvoiceBean): Call<EvladexResponse<Any>>

    /**
     * Sends a POST with no body at all, for endpoints that need only the address.
     */
    @POST
    fun postWithoutBody(@Url url: String): Call<EvladexResponse<Any>>

    @POST
    fun postFormWithoutBean(@Url url: String?, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    @POST
    fun postAddItem(@Url url: String, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    @POST
    fun postRemoveItem(@Url url: String, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    /**
     * Each map entry becomes one query parameter, so a map holding a=1 and b=2 yields ?a=1&b=2;
     * the matching invoices arrive inside EvladexListBean.
     */
    @GET
    fun getInvoices(@Url url: String, @QueryMap body: HashMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<InvoiceBean>>>>

    @GET
    fun getFriendMessages(
        @Url url: String,
        @QueryMap body: HashMap<String, Any>
    ): Call<EvladexResponse<EvladexListBean<ArrayList<FriendMsgBean>>>>

    /**
     * Despite its name this is a POST with a map body, and the reply carries a single
     * CommentDicBean rather than a list.
     */
    @POST
    fun getCommentDict(@Url url: String, @Body body: HashMap<String, Any>): Call<EvladexResponse<CommentDicBean>>

    @POST
    fun postSettings(@Url url: String, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    /**
     * This one returns Observable<Any> instead of a Call, so callers chain it differently from every
     * other method here.
     */
    @POST
    abstract fun postLogReport(@Url url: String, @Body commentDto: HashMap<String,Any>): Observable<Any>

    @POST
    fun postPicture(@Url url: String, @Body body: HashMap<String, Any>): Call<EvladexResponse<PicBean>>

    /**
     * The address is nullable here, as it is in postFormWithoutBean and the two update methods
     * below; the other methods require it.
     */
    @GET
    fun getPersonalData(@Url url: String?): Call<EvladexResponse<PersonalDataBean>>

    @POST
    fun postProfileUpdate(@Url url: String?, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    @POST
    fun postPrivacyUpdate(@Url url: String?, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    @GET
    fun getInteractMessages(
        @Url url: String,
        @QueryMap body: HashMap<String, Any>
    ): Call<EvladexResponse<EvladexListBean<ArrayList<InteractMsgBean>>>>

    /**
     * Sends a whole PersonBean as the body instead of a map; postPersonCreate below does the same.
     */
    @POST
    fun postPersonUpdate(@Url url: String, @Body person: PersonBean): Call<EvladexResponse<Any>>

    @POST
    fun postFollow(@Url url: String, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    /**
     * Takes no parameters besides the address; getNoticeSettings works the same way.
     */
    @GET
    fun getLikeCategories(@Url url: String): Call<EvladexResponse<EvladexListBean<ArrayList<LikeCategoryBean>>>>

    @POST
    fun postLike(@Url url: String, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    @POST
    fun postUnlike(@Url url: String, @Body unlikeParamBean: HashMap<String, Any>): Call<EvladexResponse<Any>>

    @GET
    fun getPersons(
        @Url url: String,
        @QueryMap body: HashMap<String, Any>
    ): Call<EvladexResponse<EvladexListBean<ArrayList<PersonBean>>>>

    @POST
    fun postBlock(@Url url: String, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    @POST
    fun postReport(@Url url: String, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    @GET
    fun getProductHistory(
        @Url url: String,
        @QueryMap req: HashMap<String, Any>
    ): Call<EvladexResponse<EvladexListBean<ArrayList<ProductHisBean>>>>

    @POST
    fun postDelete(@Url url: String, @Body bean: HashMap<String, Any>): Call<EvladexResponse<Any>>

    @POST
    fun postBindThirdAccount(
        @Url url: String,
        @Body body: HashMap<String, Any>
    ): Call<EvladexResponse<BindThirdAccountBean>>

    @GET
    fun getMessages(@Url url: String, @QueryMap body: HashMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<MsgBean>>>>

    @POST
    fun postPersonCreate(@Url url: String, @Body person: PersonBean): Call<EvladexResponse<Any>>

    @POST
    fun postMobileUpdate(@Url url: String, @Body body: HashMap<String, Any>): Call<EvladexResponse<Any>>

    @GET
    fun getNoticeSettings(@Url url: String): Call<EvladexResponse<EvladexListBean<ArrayList<NoticeSetBean>>>>
}
