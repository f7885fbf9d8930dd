/*
 * Single shared repository that builds parameter maps for products, the service index, stores,
 * store detail and payment info, then sends them asynchronously through ShopApi. Each method reads
 * its endpoint from CommonConfig.apiUrlConfig at call time. A null anywhere in that safe-call
 * chain becomes the string "null" after toString, and that string is used as the URL. Results
 * reach only the caller's EvladexCallback.
 */
package app.mall.repository

import app.http.RetrofitFactory
import app.ui.CoordinateConverter
import app.shop.api.ShopApi

import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.reserve.bean.PayInfoBean
import com.garvaren.trip.service.bean.MallStoreBean
import com.garvaren.trip.service.bean.ServiceIndexBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.health.config.commom.CommonConfig

import java.util.ArrayList
import java.util.HashMap

class MallRepository private constructor() {

    companion object {
        /**
         * Created eagerly when the companion initializes, so getInstance always returns the same
         * object.
         */
        private  var instance: MallRepository = MallRepository()

        fun getInstance(): MallRepository {
            return instance
        }
    }

    private val client = RetrofitFactory.getInstance()
    /**
     * The ShopApi proxy is built once from the Retrofit instance that exists at construction and
     * reused for every call.
     */
    private val api     = client.getRetrofit().create(ShopApi::class.java)


    /**
     * Loads the recommended product list
     */
    fun loadRecommendProducts(type:Int,page:Int,callback: EvladexCallback<EvladexListBean<ArrayList<ProductBean>>>){

        val  args         = HashMap<String, Any?>()

        args["Type"]      = type
        args["Page"]      = page
        // The page size is fixed at 50 no matter what the caller wants.
        args["PageSize"]  = 50

        api.getRecommendProducts( CommonConfig.apiUrlConfig?.config?.apiurl?.get_recommend_ad.toString().trim(),args).enqueue(callback)

    }

    /**
     * Loads the service index from the member_vip_index url
     */
    fun loadServiceIndex(lat:String?,lng:String?,callback: EvladexCallback<ServiceIndexBean>){

        val  args         = HashMap<String, Any?>()

        // Each branch force-unwraps the other coordinate, so lat and lng must both be null or both
        // be set, and both must parse as doubles. Otherwise this throws NullPointerException or
        // NumberFormatException.
        lat?.let {
            args["Lng"] = CoordinateConverter.convert(lng!!.toDouble(), it.toDouble())[1]
        }
        lng?.let {
            args["Lat"] = CoordinateConverter.convert(it.toDouble(), lat!!.toDouble())[0]
        }

        api.getServiceIndex( CommonConfig.apiUrlConfig?.config?.apiurl?.member_vip_index.toString().trim(),args).enqueue(callback)

    }


    /**
     周边门店列表
     */
    fun loadMallStores(lng:String?,lat:String?,page:Int,callback:EvladexCallback<EvladexListBean<ArrayList<MallStoreBean>>>){
        val  args         = HashMap<String, Any?>()
        // Unlike loadServiceIndex, the coordinates are sent as raw strings without conversion, and
        // null ones are left out.
        lng?.let { args["Lng"] = it }
        lat?.let { args["Lat"] = it }
        // A page size of 1000 lets one page usually cover every nearby store.
        args["PageSize"]    = 1000
        args["Page"]        = page
        api.getMallStores( CommonConfig.apiUrlConfig?.config?.apiurl?.mall_store.toString().trim(),args).enqueue(callback)
    }


    /**
     * 服务门店详情
     */
    fun loadMallStoreDetail(type:String?,mallStoreVal:String?,callback: EvladexCallback<MallStoreBean>){

        val  args         = HashMap<String, Any?>()

        // Null arguments are left out of the query instead of being sent as empty values.
        type?.let { args["Type"] = it }
        mallStoreVal?.let { args["MallStoreVal"] = it }

        api.getMallStoreDetail( CommonConfig.apiUrlConfig?.config?.apiurl?.mall_store_detail.toString().trim(),args).enqueue(callback)

    }


    /**
     获取支付需要的参数
     */
    fun loadPayInfo(payType:String,orderNo:String,callback: EvladexCallback<PayInfoBean>){

        val  args         = HashMap<String, Any?>()

        // Both values are required and non-null, so they are always sent.
        args["PayType"         ]  = payType
        args["OrderNo"         ]  = orderNo

        api.getPayInfo(CommonConfig.apiUrlConfig?.config?.apiurl?.payment_center_service_vip.toString().trim(),args).enqueue(callback)

    }
}
