/*
 * Renders product cards in three layouts keyed by item view type. Type 1 shows day count, type
 * name, views, price and monthly sales. Type 2 shows name, model, price and its own image. Type 3
 * shows a name with an optional self-operated badge, a points icon and a struck-through market
 * price. After the per-type branch, all types share one image step that loads
 * main_guda_item_product_iv from item.image or clears it when the image is null.
 */
package adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.DecimalMath
import app.core.DensityUtil
import app.core.AppConfig
import app.format.ImageLoader
import com.drake.spannable.addSpan
import com.drake.spannable.setSpan
import com.drake.spannable.span.GlideImageSpan
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.view.widget.RoundTopAngleImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductMultiTypeAdapter(list: List<ProductBean>) : BaseMultiItemQuickAdapter<ProductBean, BaseViewHolder>(list) {
    /**
     * These register the three view types matched in convert. The item type each ProductBean
     * reports selects its layout.
     */
    init {
        addItemType(1, R.layout.my_item_product)
        addItemType(2, R.layout.car_item_car)
        addItemType(3, R.layout.my_item_product_shop)
    }

    override fun convert(holder: BaseViewHolder?, item: ProductBean) {
        // A null holder matches no branch, and the shared image step then does nothing either.
        when (holder?.itemViewType) {
            1 -> {
                holder?.setText(R.id.main_guda_item_product_day, "${item.day}日 | ${item.typeName}")
                    ?.setText(R.id.main_guda_item_product_name, item.productName)

                    ?.setText(R.id.main_guda_item_product_view_num, "近期${item.viewNum}人浏览")
                    ?.setText(R.id.main_guda_item_product_price, DecimalMath.trimTrailingZeros(item.price.toString()))
                    ?.setText(R.id.main_guda_item_product_sale_num, "月销${item.saleNum}件")
            }

            2 ->{
                holder?.setText(R.id.car_item_car_name, item.productName)
                    ?.setText(R.id.car_item_car_model, item.motorcycleType)
                    ?.setText(R.id.main_guda_item_product_price, DecimalMath.trimTrailingZeros(item.price.toString()))
                // This loads into the layout's own car_item_car_iv. A null image leaves that view
                // untouched.
                item.image?.let { url ->
                    holder?.getView<RoundTopAngleImageView>(R.id.car_item_car_iv)?.let {
                        ImageLoader.loadImage(
                            it,
                            url
                        )
                    }
                }
            }

            3 -> {

                // When selfSupport is 2, the name gets a 30 by 15 dp image badge in front of it.
                // Any other value shows the plain name.
                if(item.selfSupport == 2) { // 自营
                    holder?.getView<TextView>(R.id.main_guda_item_product_name)?.let {
                        val gis = GlideImageSpan(
                            holder?.getView<TextView>(R.id.main_guda_item_product_name), // 使用实际的 TextView
                            R.mipmap.my_score_zy
                        ).setDrawableSize(
                            DensityUtil.dpToPx(AppConfig.getContext(), 30f),
                            DensityUtil.dpToPx(AppConfig.getContext(), 15f))

                        // setSpan replaces the two characters "自营" with the drawable, and addSpan
                        // appends a space and the name. For example, "Lake" becomes the badge
                        // followed by " Lake".
                        val spanAbleText = "自营".setSpan(gis)
                            .addSpan(" ${item.productName}")
                        it.text = spanAbleText
                    }
                }else {
                    holder?.setText(R.id.main_guda_item_product_name, item.productName)
                }

                holder?.setText(R.id.main_guda_item_product_price, DecimalMath.trimTrailingZeros(item.price.toString()))


                // pointDeduction 2 shows both the points icon and the market price. Any other
                // nonzero value shows only the struck-through market price, and 0 hides both.
                if(item.pointDeduction == 2) {
                    holder?.getView<ImageView>(R.id.main_guda_item_product_jf_iv)?.visibility = View.VISIBLE
                }else{
                    holder?.getView<ImageView>(R.id.main_guda_item_product_jf_iv)?.visibility = View.GONE
                }

                if(item.pointDeduction == 0){
                    holder?.getView<TextView>(R.id.main_guda_item_product_price_1)?.visibility = View.GONE
                }else{
                    holder?.getView<TextView>(R.id.main_guda_item_product_price_1)?.visibility = View.VISIBLE
                    // 划线
                    val originalText = "¥${item.marketPrice}"
                    val spannableString = SpannableString(originalText)
                    spannableString.setSpan(
                        StrikethroughSpan(),
                        0,
                        originalText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    holder?.getView<TextView>(R.id.main_guda_item_product_price_1)?.text = spannableString
                }
            }
        }

        // This step runs for every view type. Clearing the drawable when the image is null keeps a
        // recycled view from showing the previous item's picture.
        if(item.image != null) {
            item.image?.let { url ->
                val imageView = holder?.getView<RoundTopAngleImageView>(R.id.main_guda_item_product_iv)
                imageView?.let {
                    ImageLoader.loadImage(
                        it,
                        url
                    )
                }
            }
        } else {
            holder?.getView<RoundTopAngleImageView>(R.id.main_guda_item_product_iv)?.setImageDrawable(null)
        }

    }
}
