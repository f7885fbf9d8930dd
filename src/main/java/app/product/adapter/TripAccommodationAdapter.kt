/*
 * Binds each accommodation entry to a card with its name, level, remark and a two-column image
 * grid. Each bind builds a fresh AccommodationImageAdapter and GridLayoutManager for the nested
 * list, fills it with the item's images and wires image clicks to a preview. The context passed to
 * the constructor is used only to start that preview.
 */
package app.product.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.preview.ImagePreviewBuilder
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductTripBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TripAccommodationAdapter(
    var context: Context?
) : BaseQuickAdapter<ProductTripBean.DataBean, BaseViewHolder>(R.layout.product_detail_item_trip_type_4_1) {
    override fun convert(holder: BaseViewHolder?, item: ProductTripBean.DataBean) {
        val tripShoppingImageAdapter =
            AccommodationImageAdapter()
        // The grid's layout manager uses the application context from AppConfig, not the
        // constructor's context.
        val gridLayoutManager =
            GridLayoutManager(AppConfig.getContext(), 2)
        holder?.getView<RecyclerView>(R.id.product_tripac_aommodation_rv)?.layoutManager =
            gridLayoutManager
        holder?.getView<RecyclerView>(R.id.product_tripac_aommodation_rv)?.adapter =
            tripShoppingImageAdapter
        tripShoppingImageAdapter.setNewData(item.images)
        holder?.setText(R.id.product_detail_item_trip_type_4_name, item.name)?.setText(
            R.id.product_detail_item_trip_type_4_level,
            item.level
        )?.setText(
            R.id.product_detail_item_trip_type_4_remark,
            item.remark
        )
        // Level and remark are hidden when null or blank and shown again otherwise, so recycled
        // cards match their data.
        if (item.level.isNullOrBlank()) {
            holder?.getView<TextView>(R.id.product_detail_item_trip_type_4_level)?.visibility =
                View.GONE
        } else {
            holder?.getView<TextView>(R.id.product_detail_item_trip_type_4_level)?.visibility =
                View.VISIBLE
        }
        if (item.remark.isNullOrBlank()) {
            holder?.getView<TextView>(R.id.product_detail_item_trip_type_4_remark)?.visibility =
                View.GONE
        } else {
            holder?.getView<TextView>(R.id.product_detail_item_trip_type_4_remark)?.visibility =
                View.VISIBLE
        }
        // Opens a zoomable, savable preview of this item's images at the clicked index. Nothing
        // opens if context or images is null.
        tripShoppingImageAdapter.setOnItemClickListener { _, _, position ->
            context?.let { ctx ->
                item.images?.let { images ->
                    ImagePreviewBuilder.create()
                        .setShowIndicator(false)
                        .setCanZoom(true)
                        .setCanSave(true)
                        .setPosition(position)
                        .setContext(ctx)
                        .setImages(images)
                        .start()
                }
            }
        }
    }

}
