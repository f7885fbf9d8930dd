/*
 * Binds each group period price to a date cell with the month and day, the weekday, an optional
 * price and a selection mark. Whether the price column shows depends on productType, which callers
 * set through updateProductType before the list is bound or refreshed.
 */
package app.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.format.DateUtils
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DateAdapter :
    BaseQuickAdapter<GroupPeriodPriceBean, BaseViewHolder>(R.layout.product_detail_item_date) {
    /**
     * Stays null until updateProductType is called, and null is treated like any type other than
     * TYPE_PRODUCT_3, so prices show.
     */
    var productType: Int? = null
    override fun convert(holder: BaseViewHolder?, item: GroupPeriodPriceBean) {
        val parseDate = DateUtils.parseDate(item.saleDate, "yyyy-MM-dd")
        var tempDate: String? = null
        try {
            // For a saleDate in yyyy-MM-dd form this drops the first five characters and keeps the
            // month and day. A value shorter than five characters throws and falls back to the
            // full string, and a null saleDate leaves tempDate null.
            tempDate = item.saleDate?.length?.let { item.saleDate?.substring(5, it) }
        } catch (e: Exception) {
            tempDate = item.saleDate
        }
        val weekday = DateUtils.getWeekdayName(parseDate, 2)
        holder?.setText(R.id.product_detail_item_date_tv, tempDate)?.setText(
            R.id.product_detail_item_date_week,
            weekday
        )
        var flag=ProductBean.TYPE_PRODUCT_3
        // Only TYPE_PRODUCT_3 hides the price text view. Every other case makes it visible again,
        // which matters for recycled cells.
        if (productType == null || productType != flag) {
            holder?.getView<TextView>(R.id.product_detail_item_date_price)?.visibility =
                View.VISIBLE
            // A price of "-1" leaves the price text empty.
            if (item.price != "-1") {
                holder?.setText(R.id.product_detail_item_date_price, "¥" + item.price)
            } else {
                holder?.setText(R.id.product_detail_item_date_price, "")
            }
        } else {
            holder?.getView<TextView>(R.id.product_detail_item_date_price)?.visibility =
                View.GONE
        }
        // select drives both the root's selected state and whether the check image shows.
        holder?.getView<RelativeLayout>(R.id.product_detail_item_date_root)?.isSelected =
            item.select
        val imageView = holder?.getView<ImageView>(R.id.product_detail_item_date_iv)
        imageView?.visibility = if (item.select) View.VISIBLE else View.GONE
    }

    fun updateProductType(type: Int) {
        productType = type
    }
}
