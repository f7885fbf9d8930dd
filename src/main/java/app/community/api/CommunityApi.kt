/*
 * Declares the Retrofit endpoints for community posts, comments, search words, actions and
 * reports. Every method takes its full address through @Url, so the caller supplies the endpoint
 * at call time. POST methods send a map or bean as the request body, while GET methods turn the
 * map into query parameters. Each method returns an unexecuted Call wrapping EvladexResponse,
 * which the caller must enqueue or execute.
 */
package app.community.api

import com.garvaren.trip.community.bean.CommunityCommentBean
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.garvaren.trip.community.bean.CommunityPostCreateBean
import com.garvaren.trip.community.bean.CommunityPostSearchWordBean
import com.garvaren.trip.community.bean.CommunityTopBean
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

/**
 * Community API
 * 社区相关接口
 */
interface CommunityApi {
    @POST
    fun  getTopPosts(
        @Url url:String,
        @Body body: HashMap<String,Any?>,
    ): Call<EvladexResponse<CommunityTopBean>>

    @GET
    fun getPostList(
        @Url url:String,
        @QueryMap body: HashMap<String,Any?>,
    ): Call<EvladexResponse<EvladexListBean<ArrayList<CommunityDetailBean>>>>

    /**
     * Unlike the other POST methods, this one sends a typed bean instead of a map.
     */
    @POST
    fun createPost(
        @Url url:String,
        @Body body: CommunityPostCreateBean,
    ): Call<EvladexResponse<Any>>

    /**
     * The body map here takes non-null values only, unlike the Any? maps used by the other POST
     * methods.
     */
    @POST
    fun updatePost(
        @Url url:String,
        @Body body:HashMap<String,Any>
    ): Call<EvladexResponse<Any>>

    @POST
    fun deletePost(
        @Url url:String,
        @Body body:HashMap<String,Any>
    ): Call<EvladexResponse<Any>>

    @GET
    fun getSearchWords(
        @Url url:String,
        @QueryMap body: HashMap<String,Any?>,
    ): Call<EvladexResponse<CommunityPostSearchWordBean>>

    @GET
    fun getPostDetail(
        @Url url:String,
        @QueryMap body: HashMap<String,Any?>,
    ): Call<EvladexResponse<CommunityDetailBean>>

    /**
     * Has the same parameters and response type as getPostDetail; only the URL the caller passes
     * tells them apart.
     */
    @GET
    fun getPostInfo(
        @Url url: String,
        @QueryMap body: HashMap<String, Any?>,
    ): Call<EvladexResponse<CommunityDetailBean>>

    @POST
    fun addComment(
        @Url url:String,
        @Body body:HashMap<String,Any?>
    ): Call<EvladexResponse<CommunityCommentBean>>

    @POST
    fun deleteComment(
        @Url url:String,
        @Body body:HashMap<String,Any?>
    ): Call<EvladexResponse<Any>>

    /**
     * The comment list comes wrapped in EvladexListBean, the same wrapper used by getPostList.
     */
    @GET
    fun getComments(
        @Url url:String,
        @QueryMap body: HashMap<String,Any?>,
    ): Call<EvladexResponse<EvladexListBean<ArrayList<CommunityCommentBean>>>>

    @POST
    fun  submitAction(
        @Url url:String,
        @Body body: HashMap<String,Any?>,
    ): Call<EvladexResponse<Any>>

    @POST
    fun  submitReport(
        @Url url:String,
        @Body body: HashMap<String,Any?>,
    ): Call<EvladexResponse<Any>>

}
