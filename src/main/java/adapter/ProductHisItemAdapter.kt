/*
 * Binds one viewed product inside a date group: text fields, a type badge chosen by product type,
 * the product image, a divider hidden on the first row and a horizontal row of feature labels.
 * Touches on the nested feature list are handed to the item's root layout, so the root still
 * receives gestures that start on the labels.
 */
package adapter

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppConfig
import app.format.ImageLoader
import app.product.adapter.FeatureAdapter
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.ProductHisBean
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.view.RoundAngleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductHisItemAdapter: BaseQuickAdapter<ProductHisBean.HisBean, BaseViewHolder>(R.layout.product_his_item) {

    /**
     * This value stays in the adapter between binds. A type matching none of the four constants
     * checked in convert leaves the previously set drawable in place.
     */
    private var typeIconRes = R.drawable.product_his_type_1

    /**
     * forwardTouchToRoot returns whatever the root ConstraintLayout's onTouchEvent returns. The
     * touch listener therefore reports the event as consumed exactly when the root handles it.
     */
    companion object {
        /** 让 RecyclerView 穿透触摸事件传递给 root 处理 */
        fun forwardTouchToRoot(holder: BaseViewHolder?, v: View, event: MotionEvent): Boolean {
            // 将触摸事件传给 root 布局处理
            return holder!!.getView<ConstraintLayout>(R.id.product_item_root)!!.onTouchEvent(event)
        }
    }

    override fun convert(holder: BaseViewHolder?, item: ProductHisBean.HisBean) {
        holder?.setText(R.id.product_item_name, item.productName)
            ?.setText(R.id.product_item_view_num, "${item.viewNum}人浏览")
            ?.setText(R.id.product_item_sale_num, "已售${item.saleNum}件")
            ?.setText(R.id.product_item_price, item.price)
            ?.setText(R.id.product_item_day, "${item.day}日游")
            ?.setText(R.id.product_item_type, item.typeName)
        if(item.type == ProductBean.TYPE_PRODUCT_1){
            typeIconRes = R.drawable.product_his_type_1
        }else if(item.type == ProductBean.TYPE_PRODUCT_2){
            typeIconRes = R.drawable.product_his_type_2
        }else if(item.type == ProductBean.TYPE_PRODUCT_3){
            typeIconRes = R.drawable.product_his_type_3
        }else if(item.type == ProductBean.TYPE_PRODUCT_5){
            typeIconRes = R.drawable.product_his_type_5
        }
        holder?.getView<TextView>(R.id.product_item_type)?.setBackgroundResource(typeIconRes)

        item.productImage?.let { url -> holder?.getView<RoundAngleImageView>(R.id.product_item_iv)?.let { iv-> ImageLoader.loadImage(iv,url) } }
        if (holder != null) {
            // Position 0 is the first product in this group, so its divider line is hidden and
            // every other row shows it.
            if(holder.position == 0){
                holder.getView<View>(R.id.product_item_line)?.visibility = View.GONE
            }else{
                holder.getView<View>(R.id.product_item_line)?.visibility = View.VISIBLE
            }
        }

        // A new FeatureAdapter and a horizontal LinearLayoutManager, built on the AppConfig
        // context, are created on every bind.
        val adapter = FeatureAdapter()
        val layoutManager = LinearLayoutManager(AppConfig.getContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        holder?.getView<RecyclerView>(R.id.product_item_feature)?.layoutManager = layoutManager
        holder?.getView<RecyclerView>(R.id.product_item_feature)?.adapter = adapter
        adapter.setNewData(item.featureLabel)
        // 监听 RecyclerView 的触摸事件，传给 root 处理
        holder?.getView<RecyclerView>(R.id.product_item_feature)?.setOnTouchListener { v, event ->
            holder.let { forwardTouchToRoot(it, v, event) }
        }
        // This registers the feature list as a child-click view, so the adapter's child click
        // listener can react to taps on it.
        holder?.addOnClickListener(R.id.product_item_feature)
    }
}
