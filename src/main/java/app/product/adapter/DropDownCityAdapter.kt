package app.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductCityBean
import l5.c_2
import l5.d_2

/**
 * app/product/adapter/DropDownCityAdapter.kt
 * 游购页面 下拉 筛选出发城市
 */
class DropDownCityAdapter : c_2<ProductCityBean,d_2>(R.layout.item_more_drop_down){


    override fun i(helper: d_2?, item: ProductCityBean) {
        helper?.g(R.id.text, item.name);
        // Both branches set selection and icon visibility, so a recycled row never keeps another
        // city's checked look.
        if (item.checked){
            helper?.e<TextView>(R.id.text)?.isSelected=true
            helper?.e<ImageView>(R.id.pop_item_iv)?.visibility=View.VISIBLE
        }else{
            helper?.e<TextView>(R.id.text)?.isSelected=false
            helper?.e<ImageView>(R.id.pop_item_iv)?.visibility=View.GONE
        }
    }
}
