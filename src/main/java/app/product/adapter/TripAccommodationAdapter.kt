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
import l5.c_2
import l5.d_2

class TripAccommodationAdapter(
    var context: Context?
) : c_2<ProductTripBean.DataBean, d_2>(R.layout.product_detail_item_trip_type_4_1) {
    /**
     * A new image adapter and a two-column grid are created on every bind, so images from a
     * previous item are never shown in the reused row.
     */
    override fun i(holder: d_2?, item: ProductTripBean.DataBean) {
        val tripShoppingImageAdapter =
            AccommodationImageAdapter()
        val gridLayoutManager =
            GridLayoutManager(AppConfig.getContext(), 2)
        holder?.e<RecyclerView>(R.id.product_tripac_aommodation_rv)?.layoutManager =
            gridLayoutManager
        holder?.e<RecyclerView>(R.id.product_tripac_aommodation_rv)?.adapter =
            tripShoppingImageAdapter
        tripShoppingImageAdapter.N(item.images)
        holder?.g(R.id.product_detail_item_trip_type_4_name, item.name)?.g(
            R.id.product_detail_item_trip_type_4_level,
            item.level
        )?.g(
            R.id.product_detail_item_trip_type_4_remark,
            item.remark
        )
        // The level and remark views are hidden when their text is null, empty or only whitespace,
        // and shown otherwise, so a reused row never keeps the wrong visibility.
        if (item.level.isNullOrBlank()) {
            holder?.e<TextView>(R.id.product_detail_item_trip_type_4_level)?.visibility =
                View.GONE
        } else {
            holder?.e<TextView>(R.id.product_detail_item_trip_type_4_level)?.visibility =
                View.VISIBLE
        }
        if (item.remark.isNullOrBlank()) {
            holder?.e<TextView>(R.id.product_detail_item_trip_type_4_remark)?.visibility =
                View.GONE
        } else {
            holder?.e<TextView>(R.id.product_detail_item_trip_type_4_remark)?.visibility =
                View.VISIBLE
        }
        // The lambda's third argument becomes the preview's starting index. Nothing opens when the
        // context or the image list is null.
        tripShoppingImageAdapter.P { _, _, position ->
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
