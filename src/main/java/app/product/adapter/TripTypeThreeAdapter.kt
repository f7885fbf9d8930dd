/*
 * Binds trip entries to cards with a name, an optional remark and a two-column image grid backed
 * by a new TripViewImageAdapter on each bind. Tapping an image starts a preview of the item's
 * images at that index, using the constructor's context.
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

class TripTypeThreeAdapter(
    var context: Context?
) : BaseQuickAdapter<ProductTripBean.DataBean, BaseViewHolder>(R.layout.product_detail_item_trip_type_3_1) {
    override fun convert(holder: BaseViewHolder?, item: ProductTripBean.DataBean) {
        val tripShoppingImageAdapter =
            TripViewImageAdapter();
        // The grid's layout manager takes AppConfig's context. The constructor's context is kept
        // only for the preview.
        val gridLayoutManager =
            GridLayoutManager(AppConfig.getContext(), 2)
        holder?.getView<RecyclerView>(R.id.product_detail_item_trip_type_3_rv)?.layoutManager =
            gridLayoutManager
        holder?.getView<RecyclerView>(R.id.product_detail_item_trip_type_3_rv)?.adapter =
            tripShoppingImageAdapter
        tripShoppingImageAdapter.setNewData(item.images)
        holder?.setText(R.id.product_detail_item_trip_type_3_tv_1, item.name)?.setText(
            R.id.product_detail_item_trip_type_3_tv_2,
            item.remark
        )
        // A null or blank remark hides its text view. Otherwise the view is shown again, since a
        // recycled card may have hidden it.
        if (item.remark.isNullOrBlank()) {
            holder?.getView<TextView>(R.id.product_detail_item_trip_type_3_tv_2)?.visibility =
                View.GONE
        } else {
            holder?.getView<TextView>(R.id.product_detail_item_trip_type_3_tv_2)?.visibility =
                View.VISIBLE
        }
        // The preview opens zoomable and savable without an indicator. A null context or a null
        // images list skips it.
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
