/*
 * Binds each route entry of a drop-down filter to a row: the name goes into the text view, and the
 * entry's checked flag decides both whether that text is selected and whether the mark image is
 * shown.
 */
package app.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.evladex.framework.remote.response.ProductRouteBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 筛选区域
 */
class DropDownAdapter2 : BaseQuickAdapter<ProductRouteBean, BaseViewHolder>(R.layout.item_more_drop_down) {

    override fun convert(helper: BaseViewHolder?, item: ProductRouteBean) {
        helper?.setText(R.id.text, item.name)
        val checked = item.checked
        // Both branches set both views, so a recycled row never keeps the state of an earlier
        // entry.
        if (checked) {
            helper?.getView<TextView>(R.id.text)?.isSelected = true
            helper?.getView<ImageView>(R.id.pop_item_iv)?.visibility = View.VISIBLE
        } else {
            helper?.getView<TextView>(R.id.text)?.isSelected = false
            helper?.getView<ImageView>(R.id.pop_item_iv)?.visibility = View.GONE
        }
    }
}
