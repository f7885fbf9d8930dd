/*
 * Wraps the ProductApi product endpoints for list, search and detail screens, and exposes each
 * result as MutableLiveData that views observe. Every load method builds a RequestHelper from the
 * caller's Context with the loading dialog off. It then supplies a RequestCall whose enqueue
 * starts the ProductApi request, and lets onSuccess or onError write into fields of this class.
 * Several methods share output fields: products is written by three list loaders, message by five
 * error paths, and newComment by both comment loaders, so the last response to arrive wins.
 * Nothing is merged, cached or cancelled, and a successful response overwrites what was stored.
 */
package product.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http.ActionTracker
import app.product.remote.ProductApi
import app.request.RequestCall
import app.request.RequestHelper
import com.garvaren.trip.product.bean.AdBean
import com.garvaren.trip.product.bean.HotKeyWordBean
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.product.bean.ProductCommentBean
import com.garvaren.trip.product.bean.ProductDescriptionBean
import com.garvaren.trip.product.bean.ProductTravelPlanBean
import com.garvaren.trip.product.bean.ProductTripBean
import com.garvaren.trip.product.bean.RecommendCategoryBean
import com.evladex.framework.remote.response.DicBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.ProductCityBean
import com.evladex.framework.remote.response.ProductInfoImageBean
import com.evladex.framework.remote.response.ProductRouteBean
import com.evladex.framework.remote.response.ProductSortBean
import com.evladex.framework.remote.response.SearchTextBean

/**
 * Keeps no Context field; each load method receives one and hands it only to the RequestHelper it
 * builds.
 */
class ProductViewModel : ViewModel() {

    /*首页*/
    val recommendCategories = MutableLiveData<ArrayList<RecommendCategoryBean>>()
    /**
     * Set to true only from the error path of loadRecommendCategories. A successful load never
     * writes it, so an observer sees it change only after a failed request.
     */
    val recommendDone = MutableLiveData<Boolean>()
    val products = MutableLiveData<ArrayList<ProductBean>>()

    /**
     * One request fills two fields: the category list, and the search texts from the same
     * response, which go into searchTexts declared further down. That property is initialized
     * during construction, before any load method can be called, so it is non-null when this
     * callback writes to it.
     */
    fun loadRecommendCategories(context: Context) {
        RequestHelper<EvladexListBean<ArrayList<RecommendCategoryBean>>>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<RecommendCategoryBean>>> {
                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<RecommendCategoryBean>>>) {
                    recommendDone.value = true
                }

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<RecommendCategoryBean>>>) {
                    // The callback argument is handed straight to ProductApi; enqueue is the only
                    // place the network request is started.
                    ProductApi.getInstance().fetchRecommendCategories(callback)
                }

                // Writes use .value, which LiveData only permits on the main thread, so this
                // callback has to be delivered there.
                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<RecommendCategoryBean>>>) {
                    // data.data is read again with !! after this check. When the body is null
                    // neither LiveData is touched, and observers keep their previous values.
                    if (data.data != null) {
                        recommendCategories.value = data.data!!.list
                        searchTexts.value = data.data!!.searchText
                    }
                }
            })
    }

    /**
     * Shared error text. loadProductPage, loadProductsByType, searchProducts, submitComment and
     * addComment put the server message here, while the other loaders never write it.
     */
    val message = MutableLiveData<String>()

    /*推荐商品列表*/
    fun loadProductPage(context: Context, page: Int, pageSize: Int) {
        // page and pageSize are passed through unchanged. The result replaces products instead of
        // appending: loading page 1 and then page 2 leaves only the second page's list in
        // products, so a paging screen must accumulate items itself.
        RequestHelper<EvladexListBean<ArrayList<ProductBean>>>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<ProductBean>>> {
                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>) {
                    message.value = data.message
                }

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<ProductBean>>>) {
                    ProductApi.getInstance().fetchRecommendProducts(page, pageSize, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>) {
                    if (data.data != null) {
                        products.value = data.data!!.list
                    }
                }
            })
    }

    /*商品列表*/
    fun loadProductsByType(context: Context, keyword: String?, cityId: String?, dayId: String?, page: Int) {
        // Calls the searchProducts endpoint of ProductApi, which is not this class's
        // searchProducts method. Besides the list, it also publishes productTypeData into dicList.
        RequestHelper<EvladexListBean<ArrayList<ProductBean>>>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<ProductBean>>> {
                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>) {
                    message.value = data.message
                }

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<ProductBean>>>) {
                    ProductApi.getInstance().searchProducts(keyword, cityId, dayId, page, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>) {
                    if (data.data != null) {
                        products.value = data.data!!.list
                        dicList.value = data.data!!.productTypeData
                    }
                }
            })
    }

    /*检索商品列表*/
    fun searchProducts(context: Context, cityId: String?, routeId: String?, sortId: String?, dayId: String?, keyword: String?
                   , categoryId: String?, page: Int, tag: String) {
        // Drives the filtered list. Besides products, it republishes the filter options (sorts,
        // routes, cities, days) and the total count from the same response, so the filter choices
        // and the list come from one server answer.
        RequestHelper<EvladexListBean<ArrayList<ProductBean>>>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<ProductBean>>> {
                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>) {
                    message.value = data.message
                }

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<ProductBean>>>) {
                    // The tag is registered with ActionTracker before the request is issued, and
                    // is also passed to fetchProductList, so the tracked action name is already
                    // set when the request starts.
                    ActionTracker.setActName(tag)
                    ProductApi.getInstance().fetchProductList(cityId, routeId, sortId, dayId, keyword, categoryId, page, tag, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<ProductBean>>>) {
                    if (data.data != null) {
                        // These six assignments notify active observers one at a time in this
                        // order. An observer of products that reads total will still see the
                        // previous count, because total is assigned last.
                        products.value = data.data!!.list
                        sorts.value = data.data!!.sort
                        routes.value = data.data!!.route
                        cities.value = data.data!!.city
                        days.value = data.data!!.days
                        total.value = data.data!!.total
                    }
                }
            })
    }

    /*商品详情站外评论*/
    val newComment = MutableLiveData<ProductCommentBean>()
    /**
     * Uses the guide-based comment endpoint. Its result lands in newComment, which addComment also
     * writes, so whichever of the two responses arrives last is what observers see.
     */
    fun submitComment(guideId: String, supplier: Int, page: Int, sort: String?, tag: String?, context: Context) {
        RequestHelper<ProductCommentBean>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<ProductCommentBean> {
                override fun onError(data: EvladexResponse<ProductCommentBean>) {
                    message.value = data.message
                }

                override fun enqueue(callback: EvladexCallback<ProductCommentBean>) {
                    ProductApi.getInstance().fetchCalvoTorComments(guideId, supplier, page, sort, tag, callback)
                }

                override fun onSuccess(data: EvladexResponse<ProductCommentBean>) {
                    // No null check here, unlike the list loaders: a response with no body sets
                    // newComment to null, and observers must handle that.
                    newComment.value = data.data
                }
            })
    }

    /*商品详情广告位*/
    val ad = MutableLiveData<AdBean>()

    fun loadAd(context: Context, AdType: String) {
        // Errors are silent for the ad slot: no toast and an empty onError. A failed fetch leaves
        // ad at its previous value, or unset.
        RequestHelper<AdBean>(context).showLoading(false).showErrorToast(false)
            .execute(object : RequestCall<AdBean> {
                override fun onError(data: EvladexResponse<AdBean>) {

                }

                override fun enqueue(callback: EvladexCallback<AdBean>) {
                    ProductApi.getInstance().fetchAd(AdType, callback)
                }

                override fun onSuccess(data: EvladexResponse<AdBean>) {
                    ad.value = data.data
                }
            })
    }

    /*热搜关键词*/
    val hotKeyWords = MutableLiveData<ArrayList<HotKeyWordBean>>()

    /**
     * As in loadAd, failures are silent; only a successful, non-null response replaces
     * hotKeyWords.
     */
    fun loadHotKeyWords(context: Context) {
        RequestHelper<EvladexListBean<ArrayList<HotKeyWordBean>>>(context).showLoading(false).showErrorToast(false)
            .execute(object : RequestCall<EvladexListBean<ArrayList<HotKeyWordBean>>> {
                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<HotKeyWordBean>>>) {

                }

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<HotKeyWordBean>>>) {
                    ProductApi.getInstance().fetchHotKeywords(callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<HotKeyWordBean>>>) {
                    if (data.data != null) {
                        hotKeyWords.value = data.data!!.list
                    }
                }
            })
    }

    val text = MutableLiveData<String>()
    /**
     * Filled by loadRecommendCategories from the searchText field of the recommendation response,
     * not by a request of its own.
     */
    val searchTexts = MutableLiveData<ArrayList<SearchTextBean>>()

    /*dicList*/
    val dicList = MutableLiveData<ArrayList<DicBean>>()

    /*sort=>sortId*/
    val sorts = MutableLiveData<ArrayList<ProductSortBean>>()

    /*days=>dayId*/
    val days = MutableLiveData<ArrayList<String>>()

    /*city=>cityId*/
    val cities = MutableLiveData<ArrayList<ProductCityBean>>()

    /*route=>routeId*/
    val routes = MutableLiveData<ArrayList<ProductRouteBean>>()

    /*total*/
    val total = MutableLiveData<Int>()

    /*详情*/
    val product = MutableLiveData<ProductBean>()
    /**
     * Each detail field below is filled by a separate loader keyed by the same product id:
     * loadProduct, loadProductImages, loadTrips, loadDescription, loadTravelPlan and loadComments.
     * A detail screen therefore issues several independent requests that may complete in any
     * order.
     */
    val productImages = MutableLiveData<ArrayList<ProductInfoImageBean>>()
    val trips = MutableLiveData<ArrayList<ProductTripBean>>()
    val totalDay = MutableLiveData<Int>()
    val description = MutableLiveData<ProductDescriptionBean>()
    val travelPlan = MutableLiveData<ProductTravelPlanBean>()
    val comments = MutableLiveData<ProductCommentBean>()

    /**
     * Errors show a toast through RequestHelper but are not reported through message. Success
     * stores the body even when it is null.
     */
    fun loadComments(pid: String, context: Context) {
        RequestHelper<ProductCommentBean>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<ProductCommentBean> {
                override fun onError(data: EvladexResponse<ProductCommentBean>) {

                }

                override fun enqueue(callback: EvladexCallback<ProductCommentBean>) {
                    ProductApi.getInstance().fetchProductComment(pid, callback)
                }

                override fun onSuccess(data: EvladexResponse<ProductCommentBean>) {
                    comments.value = data.data
                }
            })
    }

    /**
     * Sends page, sort and tag for the product tripId. The returned bean replaces newComment,
     * the same LiveData fed by submitComment.
     */
    fun addComment(tripId: String, page: Int, sort: String?, tag: String?, context: Context) {
        RequestHelper<ProductCommentBean>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<ProductCommentBean> {
                override fun onError(data: EvladexResponse<ProductCommentBean>) {
                    // Failures here do go to message, unlike loadComments, which shares the same
                    // bean type but writes to comments instead.
                    message.value = data.message
                }

                override fun enqueue(callback: EvladexCallback<ProductCommentBean>) {
                    ProductApi.getInstance().fetchProductCommentList(tripId, page, sort, tag, callback)
                }

                override fun onSuccess(data: EvladexResponse<ProductCommentBean>) {
                    newComment.value = data.data
                }
            })
    }

    /**
     * A null body is ignored, so the previously shown description stays. Errors rely on the toast
     * alone, as in loadProduct, loadProductImages and loadTravelPlan.
     */
    fun loadDescription(pid: String, context: Context) {
        RequestHelper<ProductDescriptionBean>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<ProductDescriptionBean> {
                override fun onError(data: EvladexResponse<ProductDescriptionBean>) {

                }

                override fun enqueue(callback: EvladexCallback<ProductDescriptionBean>) {
                    ProductApi.getInstance().fetchProductDescription(pid, callback)
                }

                override fun onSuccess(data: EvladexResponse<ProductDescriptionBean>) {
                    if (data.data != null) {
                        description.value = data.data
                    }
                }
            })
    }

    /**
     * Fetches the core product record; only a non-null body replaces product, and a failure leaves
     * it unchanged.
     */
    fun loadProduct(pid: String, context: Context) {
        RequestHelper<ProductBean>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<ProductBean> {
                override fun onError(data: EvladexResponse<ProductBean>) {

                }

                override fun enqueue(callback: EvladexCallback<ProductBean>) {
                    ProductApi.getInstance().fetchProductDetail(pid, callback)
                }

                override fun onSuccess(data: EvladexResponse<ProductBean>) {
                    if (data.data != null) {
                        product.value = data.data
                    }
                }
            })
    }

    /**
     * Only the list inside the response wrapper is published to productImages; a null wrapper
     * leaves the old images in place.
     */
    fun loadProductImages(pid: String, context: Context) {
        RequestHelper<EvladexListBean<ArrayList<ProductInfoImageBean>>>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<ProductInfoImageBean>>> {
                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<ProductInfoImageBean>>>) {

                }

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<ProductInfoImageBean>>>) {
                    ProductApi.getInstance().fetchProductInfoImages(pid, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<ProductInfoImageBean>>>) {
                    if (data.data != null) {
                        productImages.value = data.data!!.list
                    }
                }
            })
    }

    /**
     * Same pattern as loadDescription: a non-null body replaces travelPlan, and anything else
     * keeps the previous plan.
     */
    fun loadTravelPlan(pid: String, context: Context) {
        RequestHelper<ProductTravelPlanBean>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<ProductTravelPlanBean> {
                override fun onError(data: EvladexResponse<ProductTravelPlanBean>) {

                }

                override fun enqueue(callback: EvladexCallback<ProductTravelPlanBean>) {
                    ProductApi.getInstance().fetchProductTravelPlan(pid, callback)
                }

                override fun onSuccess(data: EvladexResponse<ProductTravelPlanBean>) {
                    if (data.data != null) {
                        travelPlan.value = data.data
                    }
                }
            })
    }

    /**
     * One response fills two fields, the trip list and its day count. A null body leaves both
     * unchanged.
     */
    fun loadTrips(pid: String, context: Context) {
        RequestHelper<EvladexListBean<ArrayList<ProductTripBean>>>(context).showLoading(false).showErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<ProductTripBean>>> {
                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<ProductTripBean>>>) {

                }

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<ProductTripBean>>>) {
                    ProductApi.getInstance().fetchProductTrips(pid, callback)
                }

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<ProductTripBean>>>) {
                    if (data.data != null) {
                        // trips is assigned first, so an observer of trips that reads totalDay
                        // still sees the count from the previous load, or null on the first load.
                        trips.value = data.data!!.list
                        totalDay.value = data.data!!.totalDay
                    }
                }
            })
    }
}
