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
import l5.c_2
import l5.d_2

/**
 * 产品搜索信息
 */
class ProductSearchAdapter :
    c_2<ProductBean, d_2>(R.layout.product_item_search) {
    companion object {
        /**
         * Passes touches on the feature list to the row root so they act like touches on the row.
         * The !! throws if helper is null or the root view is not found.
         */
        fun onFeatureTouch(helper: d_2?, v: View?, event: MotionEvent?): Boolean {
            return helper?.e<ConstraintLayout>(R.id.product_item_root)!!
                .onTouchEvent(event)
        }
    }

    override fun i(helper: d_2?, item: ProductBean) {
        helper?.g(R.id.product_item_day, "${item.day}日游")
            ?.g(R.id.product_item_name, item.name)
            ?.g(R.id.product_item_view_num, "${item.viewNum}人浏览")
            ?.g(R.id.product_item_sale_num, "已售${item.saleNum}件")
            ?.g(
                R.id.product_item_price,
                DecimalMath.instance.trimTrailingZeros(item.price.toString())
            )

        val imgUrl = item.image
        // With no image URL the view is left as is, so a recycled row can keep an older picture.
        if (null != imgUrl) {
            helper?.e<RoundAngleImageView>(R.id.product_item_iv)
                ?.loadImage(imgUrl)
        }
        // A new adapter and horizontal layout manager are built on every bind, using the context
        // from AppConfig.
        val featureAdapter = FeatureAdapter()
        val layoutManager = LinearLayoutManager(AppConfig.instance.getContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        helper?.e<RecyclerView>(R.id.product_item_feature)?.layoutManager = layoutManager
        helper?.e<RecyclerView>(R.id.product_item_feature)?.adapter = featureAdapter
        featureAdapter.N(item.featureLabel)
        // 标签列表的触摸事件交给整个条目处理
        helper?.e<RecyclerView>(R.id.product_item_feature)?.setOnTouchListener { v, event ->
            onFeatureTouch(
                helper,
                v,
                event
            )
        }
        helper?.c(R.id.product_item_feature)
    }

}
