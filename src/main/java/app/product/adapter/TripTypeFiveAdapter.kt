/*
 * Binds entries to cards with a name, a remark and a two-column image grid backed by a new
 * TripShoppingImageAdapter on each bind. Clicking an image opens a preview of the item's images
 * that starts at that image.
 */
package app.product.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.preview.ImagePreviewBuilder
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductTripBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TripTypeFiveAdapter(
    var context: Context?
) : BaseQuickAdapter<ProductTripBean.DataBean, BaseViewHolder>(R.layout.product_detail_item_trip_type_5_1) {

    override fun convert(holder: BaseViewHolder?, item: ProductTripBean.DataBean) {
        val tripShoppingImageAdapter =
            TripShoppingImageAdapter();
        // The layout manager takes AppConfig's context. The constructor's context is kept only for
        // starting the preview.
        val gridLayoutManager =
            GridLayoutManager(AppConfig.getContext(), 2)
        holder?.getView<RecyclerView>(R.id.product_trip_item_shopping_rv)?.layoutManager =
            gridLayoutManager
        holder?.getView<RecyclerView>(R.id.product_trip_item_shopping_rv)?.adapter =
            tripShoppingImageAdapter
        tripShoppingImageAdapter.setNewData(item.images)
        // remark goes into the level text view. Unlike the other trip adapters, this one hides no
        // view when the remark is blank.
        holder?.setText(R.id.product_detail_item_trip_type_5_name, item.name)?.setText(
            R.id.product_detail_item_trip_type_5_level,
            item.remark
        )
        // The preview can zoom and save and hides its indicator. It does nothing if context or
        // images is null.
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
