/*
 * Wraps product-related backend requests in fire-and-forget methods, each returning nothing. Each
 * builds a query map, reads its endpoint path from CommonConfig.apiUrlConfig at call time, asks
 * the Retrofit-generated ProductApiService for a Call and enqueues it with the caller's
 * EvladexCallback, so results reach the caller only through that callback. The paged list requests
 * share a fixed page size of 50, while hot keywords asks for one page of 100. One shared instance
 * lives in the companion object, and its service is built once from the RetrofitFactory
 * singleton's Retrofit.
 */
package app.product.remote

import app.http.RetrofitFactory
import app.product.api.ProductApiService
import com.garvaren.trip.product.bean.AdBean
import com.garvaren.trip.product.bean.HotKeyWordBean
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.product.bean.ProductCommentBean
import com.garvaren.trip.product.bean.ProductDescriptionBean
import com.garvaren.trip.product.bean.ProductTravelPlanBean
import com.garvaren.trip.product.bean.ProductTripBean
import com.garvaren.trip.product.bean.RecommendCategoryBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.ProductInfoImageBean
import com.evladex.health.config.commom.CommonConfig
import retrofit2.Call

class ProductApi {

    /**
     * Taken from the factory's shared instance when this ProductApi is constructed, so every
     * request goes through the same Retrofit setup.
     */
    val httpClient: RetrofitFactory = RetrofitFactory.getInstance()
    /**
     * Retrofit builds the interface implementation once here, and every fetch method below reuses
     * it instead of creating a new one per request.
     */
    val service = httpClient.getRetrofit().create(ProductApiService::class.java)

    fun fetchAd(
        AdType: String,
        ca: EvladexCallback<AdBean>
    ) {
        // Query keys are capitalised exactly as sent (AdType, Pid, Page, PageSize and so on), and
        // their spelling must match what the endpoint reads.
        val map: MutableMap<String, Any> = HashMap()
        map["AdType"] = AdType
        val call: Call<EvladexResponse<AdBean>>? =
            service.getAd("${CommonConfig.apiUrlConfig?.config?.apiurl?.get_ad}".trim().toString(), map)
        // The safe call means that if the service returns no Call, nothing is sent and the
        // callback is never invoked.
        call?.enqueue(ca)
    }

    fun fetchHotKeywords(
        ca: EvladexCallback<EvladexListBean<ArrayList<HotKeyWordBean>>>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        // Always requests only the first page with up to 100 keywords; callers have no way to page
        // further.
        map["Page"] = 1
        map["PageSize"] = 100
        val call: Call<EvladexResponse<EvladexListBean<ArrayList<HotKeyWordBean>>>>? =
            service.getHotKeywords("${CommonConfig.apiUrlConfig?.config?.apiurl?.hot_search_keyword}".trim().toString(), map)
        call?.enqueue(ca)
    }

    fun fetchProductComment(
        Pid: String,
        ca: EvladexCallback<ProductCommentBean>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["Pid"] = "${Pid}"
        val call: Call<EvladexResponse<ProductCommentBean>>? =
            service.getProductComment("${CommonConfig.apiUrlConfig?.config?.apiurl?.product_comment}".trim(), map)
        call?.enqueue(ca)
    }

    fun fetchProductCommentList(
        Pid: String,
        page: Int,
        sortType: String?,
        commentType: String?,
        ca: EvladexCallback<ProductCommentBean>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        // Pid goes in as a string, while Page and PageSize stay Ints, so the map mixes value
        // types.
        map["Pid"] = "${Pid}"
        map["Page"] = page
        map["PageSize"] = 50
        // SortType and CommentType keys are left out entirely when null; an empty string is still
        // sent as an empty value.
        if (sortType != null) map["SortType"] = "$sortType"
        if (commentType != null) map["CommentType"] = "$commentType"
        val call: Call<EvladexResponse<ProductCommentBean>>? =
            service.getProductCommentList("${CommonConfig.apiUrlConfig?.config?.apiurl?.product_comment_list}".trim().toString(), map)
        call?.enqueue(ca)
    }

    fun fetchProductDescription(
        Pid: String,
        ca: EvladexCallback<ProductDescriptionBean>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["Pid"] = "${Pid}"
        val call: Call<EvladexResponse<ProductDescriptionBean>>? =
            service.getProductDescription("${CommonConfig.apiUrlConfig?.config?.apiurl?.product_description}".trim().toString(), map)
        call?.enqueue(ca)
    }

    fun fetchProductDetail(
        Pid: String,
        ca: EvladexCallback<ProductBean>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["Pid"] = "${Pid}"
        val call: Call<EvladexResponse<ProductBean>>? =
            service.getProductDetail("${CommonConfig.apiUrlConfig?.config?.apiurl?.product_detail}".trim().toString(), map)
        call?.enqueue(ca)
    }

    fun fetchProductInfoImages(
        Pid: String,
        ca: EvladexCallback<EvladexListBean<ArrayList<ProductInfoImageBean>>>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["Pid"] = "${Pid}"
        val call: Call<EvladexResponse<EvladexListBean<ArrayList<ProductInfoImageBean>>>>? =
            service.getProductInfoImages("${CommonConfig.apiUrlConfig?.config?.apiurl?.product_info_image}".trim().toString(), map)
        call?.enqueue(ca)
    }

    fun fetchProductTravelPlan(
        Pid: String,
        ca: EvladexCallback<ProductTravelPlanBean>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["Pid"] = "${Pid}"
        val call: Call<EvladexResponse<ProductTravelPlanBean>>? =
            service.getProductTravelPlan("${CommonConfig.apiUrlConfig?.config?.apiurl?.product_travel_plan}".trim().toString(), map)
        call?.enqueue(ca)
    }

    fun fetchProductTrips(
        Pid: String,
        ca: EvladexCallback<EvladexListBean<ArrayList<ProductTripBean>>>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["Pid"] = "${Pid}"
        val call: Call<EvladexResponse<EvladexListBean<ArrayList<ProductTripBean>>>>? =
            service.getProductTrips("${CommonConfig.apiUrlConfig?.config?.apiurl?.product_trip}".trim().toString(), map)
        call?.enqueue(ca)
    }

    fun fetchProductList(
        type: String?,
        search: String?,
        routeId: String?,
        cityCode: String?,
        day: String?,
        sortType: String?,
        page: Int,
        tag:String,
        ca: EvladexCallback<EvladexListBean<ArrayList<ProductBean>>>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        // Page is whatever the caller passes, and PageSize is fixed at 50, so callers must advance
        // page themselves.
        map["Page"] = page
        map["PageSize"] = 50
        // RouteId, CityCode and Day are dropped when null or blank: a routeId of "  " adds no
        // RouteId key.
        if (routeId != null && !routeId.isBlank()) {
            map["RouteId"] = routeId
        }

        if (cityCode != null && !cityCode.isBlank()) {
            map["CityCode"] = cityCode
        }

        if (day != null && !day.isBlank()) {
            map["Day"] = day
        }

        // Type, Search and SortType are only checked for null, unlike the three above: a search of
        // "" is still sent as Search with an empty value.
        if (type != null) {
            map["Type"] = type
        }

        if (search != null) {
            map["Search"] = search
        }

        if (sortType != null) {
            map["SortType"] = sortType
        }
        val call: Call<EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>>? =
            service.getProductList(tag,
                "${CommonConfig.apiUrlConfig?.config?.apiurl?.product_list}".trim().toString(),
                map
            )
        call?.enqueue(ca)
    }

    fun fetchRecommendCategories(
        ca: EvladexCallback<EvladexListBean<ArrayList<RecommendCategoryBean>>>
    ) {
        // The only request with no query map at all, so no paging or filter is sent for
        // categories.
        val call: Call<EvladexResponse<EvladexListBean<ArrayList<RecommendCategoryBean>>>>? =
            service.getRecommendCategories("${CommonConfig.apiUrlConfig?.config?.apiurl?.recommend_category}".trim().toString())
        call?.enqueue(ca)
    }

    fun fetchRecommendProducts(
        cid: Int,
        page: Int,
        ca: EvladexCallback<EvladexListBean<ArrayList<ProductBean>>>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["Page"] = page
        map["PageSize"] = 50
        // Cid is added as an Int alongside the paging keys, taken directly from the caller.
        map["Cid"] = cid
        val call: Call<EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>>? =
            service.getRecommendProducts("${CommonConfig.apiUrlConfig?.config?.apiurl?.recommend_product}".trim().toString(), map)
        call?.enqueue(ca)
    }

    fun searchProducts(
        type: String?,
        search: String?,
        searchKey: String?,
        page: Int,
        ca: EvladexCallback<EvladexListBean<ArrayList<ProductBean>>>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["Page"] = page
        map["PageSize"] = 50

        if (type != null) {
            map["Type"] = type
        }

        if (search != null) {
            map["Search"] = search
        }

        // Same null-only rule as in fetchProductList, plus an optional SearchKey; this method
        // sends no route, city or day filters.
        if (searchKey != null) {
            map["SearchKey"] = searchKey
        }

        val call: Call<EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>>? =
            service.searchProducts("${CommonConfig.apiUrlConfig?.config?.apiurl?.search_product_list}".trim().toString(), map)
        call?.enqueue(ca)
    }

    fun fetchCalvoTorComments(
        WaiterId: String,
        type: Int,
        page: Int,
        sortType: String?,
        commentType: String?,
        ca: EvladexCallback<ProductCommentBean>
    ) {
        val map: MutableMap<String, Any> = HashMap()
        // Keyed by WaiterId instead of Pid, and Type is an Int that is always sent, unlike the
        // optional sort and comment types below.
        map["WaiterId"] = "${WaiterId}"
        map["Type"] = type
        map["Page"] = page
        map["PageSize"] = 50
        if (sortType != null) map["SortType"] = "$sortType"
        if (commentType != null) map["CommentType"] = "$commentType"
        val call: Call<EvladexResponse<ProductCommentBean>>? =
            service.getCalvoTorComments("${CommonConfig.apiUrlConfig?.config?.apiurl?.shop_waiter_comment_list}".trim().toString(), map)
        call?.enqueue(ca)
    }

    companion object {
        /**
         * Created eagerly when the companion is first used and never reassigned, so getInstance
         * always returns this same object.
         */
        private var instance: ProductApi = ProductApi()

        fun getInstance(): ProductApi {
            return instance
        }
    }

}
