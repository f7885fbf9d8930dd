/*
 * Binds a search result row with the day, name, view, sale and trimmed price texts, the image when
 * a URL exists, and a horizontal nested list of feature labels. Touches on that nested list are
 * passed to the row's root layout through onFeatureTouch. The list is also registered as a child
 * click view.
 */
package app.product.adapter

import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.view.RoundAngleImageView
import app.core.AppConfig
import app.core.DecimalMath
import app.format.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 产品搜索信息
 */
class ProductSearchAdapter :
    BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.product_item_search) {
    companion object {
        /**
         * Hands the event to the row's root ConstraintLayout and returns its result as the
         * consumed flag; the non-null assertion throws if helper is null or the view is absent.
         */
        fun onFeatureTouch(helper: BaseViewHolder?, v: View?, event: MotionEvent?): Boolean {
            return helper?.getView<ConstraintLayout>(R.id.product_item_root)!!
                .onTouchEvent(event)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: ProductBean) {
        helper?.setText(R.id.product_item_day, "${item.day}日游")
            ?.setText(R.id.product_item_name, item.name)
            ?.setText(R.id.product_item_view_num, "${item.viewNum}人浏览")
            ?.setText(R.id.product_item_sale_num, "已售${item.saleNum}件")
            ?.setText(
                R.id.product_item_price,
                DecimalMath.instance.trimTrailingZeros(item.price.toString())
            )

        val imgUrl = item.image
        // With no URL the image view is not changed.
        if (null != imgUrl) {
            helper?.getView<RoundAngleImageView>(R.id.product_item_iv)
                ?.loadImage(imgUrl)
        }
        // A new adapter and layout manager are built on every bind, the orientation is set to
        // horizontal, and the labels are handed over last.
        val featureAdapter = FeatureAdapter()
        // The layout manager is built with the context from AppConfig, not the row's own context.
        val layoutManager = LinearLayoutManager(AppConfig.instance.getContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        helper?.getView<RecyclerView>(R.id.product_item_feature)?.layoutManager = layoutManager
        helper?.getView<RecyclerView>(R.id.product_item_feature)?.adapter = featureAdapter
        featureAdapter.setNewData(item.featureLabel)
        // 标签列表的触摸事件交给整个条目处理
        helper?.getView<RecyclerView>(R.id.product_item_feature)?.setOnTouchListener { v, event ->
            onFeatureTouch(
                helper,
                v,
                event
            )
        }
        // This makes the adapter's child click listener receive clicks on the feature list.
        helper?.addOnClickListener(R.id.product_item_feature)
    }

}
