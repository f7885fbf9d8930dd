/*
 * Renders each departure city option in a drop-down filter; an option whose checked flag is set
 * gets its text selected and its indicator image shown.
 */
package app.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductCityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * app/product/adapter/DropDownCityAdapter.kt
 * 游购页面 下拉 筛选出发城市
 */
class DropDownCityAdapter : BaseQuickAdapter<ProductCityBean,BaseViewHolder>(R.layout.item_more_drop_down){


    override fun convert(helper: BaseViewHolder?, item: ProductCityBean) {
        helper?.setText(R.id.text, item.name);
        // Both branches write the selected state and the visibility, because a recycled holder
        // would otherwise keep the previous city's marking.
        if (item.checked){
            helper?.getView<TextView>(R.id.text)?.isSelected=true
            helper?.getView<ImageView>(R.id.pop_item_iv)?.visibility=View.VISIBLE
        }else{
            helper?.getView<TextView>(R.id.text)?.isSelected=false
            helper?.getView<ImageView>(R.id.pop_item_iv)?.visibility=View.GONE
        }
    }
}
