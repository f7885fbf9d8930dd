/*
 * Builds each day of a product's itinerary as a row with a horizontal strip of named preview
 * images and a collapsible list of detailed content. The Context has to arrive through
 * setListWithContext before rows are bound; without it no content adapter is created and image
 * taps open no preview. Each bind creates fresh nested adapters and wires an arrow that swaps the
 * strip and the content list. Image taps open a full-screen preview built from imageUrls, a list
 * shared by all rows and rebuilt on every tap.
 */
package app.product.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.core.ViewClicks
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductTripBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.preview.ImagePreviewBuilder

/**
 * app/product/adapter/ProductTripAdapter.kt
 * 商品的 行程安排  适配器
 */
class ProductTripAdapter: BaseQuickAdapter<ProductTripBean, BaseViewHolder>(R.layout.product_detail_item_trip) {

    /**
     * Set by setListWithContext and read when building each TripContentAdapter and when opening
     * the preview.
     */
    var context:Context?=null
    //当前天数的所有图片的地址
    val imageUrls=ArrayList<String>()

    /**
     * 游购 行程
     * 设置view的可见性以实现类似于“伸缩效果”
     */
    companion object {
        // Reads rv_1's visibility as the current state. If the image strip is showing, it is
        // hidden, the content list is shown and the arrow gets the up icon; otherwise the reverse
        // happens, with the down icon.
        fun toggleTripDetails(
            holder: BaseViewHolder?,
            view: View
        ) {
            if (holder?.getView<RecyclerView>(R.id.product_detail_item_trip_rv_1)?.visibility == View.VISIBLE) {
                holder?.getView<ImageView>(R.id.product_detail_item_trip_up_down)
                    ?.setImageResource(R.mipmap.product_detail_trip_up)
                holder?.getView<RecyclerView>(R.id.product_detail_item_trip_rv_1)?.visibility =
                    View.GONE
                holder?.getView<RecyclerView>(R.id.product_detail_item_trip_rv_2)?.visibility =
                    View.VISIBLE
            } else {
                holder?.getView<ImageView>(R.id.product_detail_item_trip_up_down)
                    ?.setImageResource(R.mipmap.product_detail_trip_down)
                holder?.getView<RecyclerView>(R.id.product_detail_item_trip_rv_2)?.visibility =
                    View.GONE
                holder?.getView<RecyclerView>(R.id.product_detail_item_trip_rv_1)?.visibility =
                    View.VISIBLE
            }
        }

        /**
         * 计算需要展示的图片
         */
        fun openImagePreview(
            adapter:ProductTripAdapter,
            item: ProductTripBean,
            adapter2: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int
        ) {
            // The shared list is cleared first, so each tap rebuilds it from the tapped day's
            // images only.
            adapter.imageUrls.clear()
            val closeImages = item.closeImages!!
            var previewIndex = position
            // Entries with no image are skipped, and each one before the tapped position moves the
            // start index down so it still points at the tapped picture. For example, images [A,
            // null, C] tapped at 2 give urls [A, C] and index 1, which is C.
            for ((index, bean) in closeImages.withIndex()) {
                val images = bean.images
                if (images != null) {
                    adapter?.imageUrls?.add(images)
                } else if (index < position) {
                    previewIndex--
                }
            }

            // With no context stored nothing is shown, although imageUrls has already been
            // rebuilt.
            adapter?.context?.let {
                ImagePreviewBuilder
                    .getInstance()
                    .setShowDownButton(false)
                    .setEnableDragClose(true)
                    .setEnableUpDragClose(true)
                    .setIndex(previewIndex)
                    .setContext(it)
                    .setImageList(adapter?.imageUrls)
                    .start()
            }

        }
    }


    override fun convert(helper: BaseViewHolder?, item: ProductTripBean) {

        val tripCloseImageAdapter= TripCloseImageAdapter()
        // No content adapter is built until a context is stored, so rv_2 gets a null adapter in
        // that case.
        val tripAdapter=context?.let { TripContentAdapter(item.content, it) }

        helper?.getView<RecyclerView>(R.id.product_detail_item_trip_rv_2)?.adapter=tripAdapter


        //横向滑动的
        val manager = LinearLayoutManager(AppConfig.context)
        manager.orientation=LinearLayoutManager.HORIZONTAL
        helper?.getView<RecyclerView>(R.id.product_detail_item_trip_rv_1)?.layoutManager=manager

        helper?.getView<RecyclerView>(R.id.product_detail_item_trip_rv_1)?.adapter=tripCloseImageAdapter

        tripCloseImageAdapter?.setNewData(item.closeImages)

        helper?.setText(R.id.product_detail_item_trip_day,"D"+item.day)
            ?.setText(R.id.product_detail_item_trip_time,"约"+item.duration+"小时")
            ?.setText(R.id.product_detail_item_trip_distance,"约"+item.mileage+"公里")
            ?.setText(R.id.product_detail_item_trip_name,item.routeTitle)

        // isNullOrEmpty covers both a missing and an empty content list, and hides the arrow so a
        // day with no content cannot be expanded.
        if (item.content.isNullOrEmpty()){
            //没有内容则隐藏下拉按钮
            helper?.getView<ImageView>(R.id.product_detail_item_trip_up_down)
                ?.visibility=View.GONE
        }else{
            //有内容则显示下拉收起按钮
            helper?.getView<ImageView>(R.id.product_detail_item_trip_up_down)
                ?.visibility=View.VISIBLE
        }

        //折叠伸缩的点击事件
        ViewClicks.throttleClicks(helper?.getView<ImageView>(R.id.product_detail_item_trip_up_down), 0L)
            .subscribe {
                toggleTripDetails(helper, it)
            }

        // 设置每天的图片的点击事件
        tripCloseImageAdapter?.setOnItemClickListener { adapter, view, position ->
            openImagePreview(this,item, adapter, view, position)
        }
    }

    fun setListWithContext(list: ArrayList<ProductTripBean>?, context: Context) {
        // The context is stored before setNewData(list) so that rows bound afterwards can build their
        // content adapter and open previews.
        this.context=context
        setNewData(list)
    }
}
