/*
 * Binds each product card in a list with day count, name, view and sale counts, price, a cover
 * image and a nested list of feature labels. Each bind builds a fresh feature adapter for the
 * nested RecyclerView. Touches on that list are sent to the card's root layout, so the label area
 * behaves like the rest of the card, and the list is also registered as a child click target.
 */
package app.product.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.DecimalMath
import app.format.ImageLoader
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * app/product/adapter/ProductItemAdapter.kt
 * 游购 行程list item界面 适配器
 */

class ProductItemAdapter : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.product_item) {

    /**
     * 特征列表的触摸事件交给 item 根布局处理
     */
    companion object {
        /**
         * Passes the raw event to the root ConstraintLayout's onTouchEvent and returns its result
         * as the listener's consumed flag. Both !! operators throw if the holder is null or the
         * root id is not found.
         */
        fun handleFeatureTouch(
            helper: BaseViewHolder?,
            view: View,
            event: MotionEvent
        ): Boolean {
            val root = helper!!.getView<View>(R.id.product_item_root)!! as ConstraintLayout
            return root.onTouchEvent(event)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder?, item: ProductBean) {

        // Counts are put into fixed Chinese templates: day 3 gives 3日游, viewNum 120 gives 120人浏览
        // and saleNum 8 gives 已售8件.
        helper
            ?.setText(R.id.product_item_day, item.day.toString() + "日游")
            ?.setText(R.id.product_item_name, item.name)
            ?.setText(R.id.product_item_view_num, "${item.viewNum}人浏览")
            ?.setText(R.id.product_item_sale_num, "已售${item.saleNum}件")
            ?.setText(R.id.product_item_price, DecimalMath.trimTrailingZeros(item.price.toString()))

        val itemImage = item.image
        if (itemImage != null && helper != null) {
            val roundAngleImageView = helper.getView<RoundAngleImageView>(R.id.product_item_iv)
            if (roundAngleImageView != null) {
                ImageLoader.loadImage(roundAngleImageView, itemImage)
            }
        }

        val featureAdapter = FeatureAdapter()
        val recyclerView = helper?.getView<RecyclerView>(R.id.product_item_feature)
        recyclerView?.adapter = featureAdapter

        featureAdapter.setNewData(item.featureLabel)
        // 事件分发 是从外往里传的
        // 触摸拦截 是从里往外返回
        //如果拦截，那么源头view处理，否则继续向上
        helper?.getView<RecyclerView>(R.id.product_item_feature)?.setOnTouchListener { v, event ->
            handleFeatureTouch(helper, v, event)
        }
        //为特征列表注册子控件点击事件
        helper?.addOnClickListener(R.id.product_item_feature)

    }

}
