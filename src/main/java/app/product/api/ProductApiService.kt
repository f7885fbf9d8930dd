/*
 * Declares the Retrofit GET calls for products, comments, keywords, ads and recommendations. Every
 * method but one takes the absolute endpoint as @Url, which replaces the Retrofit base URL, plus a
 * map whose entries go out as query parameters, each value turned into text. Each method returns
 * an unstarted Call: nothing is sent until the caller enqueues or executes it, and a Call can run
 * only once. Results come wrapped in EvladexResponse, and list endpoints nest an EvladexListBean
 * around an ArrayList.
 */
package app.product.api

import com.garvaren.trip.product.bean.AdBean
import com.garvaren.trip.product.bean.HotKeyWordBean
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.product.bean.ProductCommentBean
import com.garvaren.trip.product.bean.ProductDescriptionBean
import com.garvaren.trip.product.bean.ProductTravelPlanBean
import com.garvaren.trip.product.bean.ProductTripBean
import com.garvaren.trip.product.bean.RecommendCategoryBean
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.ProductInfoImageBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Product and catalogue reads, all GET with the map as query parameters.
 */
interface ProductApiService {
    @GET
    fun getAd(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<AdBean>>

    @GET
    fun getHotKeywords(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<HotKeyWordBean>>>>

    /**
     * getProductComment and getProductCommentList share a return type and differ only in the URL
     * and map the caller passes.
     */
    @GET
    fun getProductComment(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<ProductCommentBean>>

    @GET
    fun getProductCommentList(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<ProductCommentBean>>

    @GET
    fun getProductDescription(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<ProductDescriptionBean>>

    @GET
    fun getProductDetail(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<ProductBean>>

    @GET
    fun getProductInfoImages(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<ProductInfoImageBean>>>>

    @GET
    fun getProductTravelPlan(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<ProductTravelPlanBean>>

    @GET
    fun getProductTrips(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<ProductTripBean>>>>

    /**
     * tag goes out as the Activity-Name header, so CommonHeaderInterceptor cancels the list request still running.
     */
    @GET
    fun getProductList(
        @Header("Activity-Name") tag: String,
        @Url url: String,
        @QueryMap map: MutableMap<String, Any>
    ): Call<EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>>

    /**
     * The only method without a query map, so any parameters must already be part of url.
     */
    @GET
    fun getRecommendCategories(@Url url: String): Call<EvladexResponse<EvladexListBean<ArrayList<RecommendCategoryBean>>>>

    @GET
    fun getRecommendProducts(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>>

    /**
     * Same response type as getProductList, but sent without the Activity-Name header.
     */
    @GET
    fun searchProducts(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>>

    /**
     * Returns the same ProductCommentBean shape as the comment endpoints above.
     */
    @GET
    fun getCalvoTorComments(@Url url: String, @QueryMap map: MutableMap<String, Any>): Call<EvladexResponse<ProductCommentBean>>
}
