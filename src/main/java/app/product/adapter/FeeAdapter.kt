/*
 * Binds fee entries to two-column table rows and wraps each item name onto several lines according
 * to its length. The first and last rows get their own corner backgrounds. Each bind first
 * restores the views' original backgrounds and shows the divider, then applies the
 * position-specific styling, so a recycled row does not keep another row's look. The caller must
 * set lastPosition to the row count for the last-row styling to apply.
 */
package app.product.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductDescriptionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeeAdapter :
    BaseQuickAdapter<ProductDescriptionBean.FeeListBean, BaseViewHolder>(R.layout.product_detail_item_fee_1) {
    /**
     * Holds the row count. With the default 0, the last-row branch compares against -1 and never
     * matches.
     */
    var lastPosition = 0
    override fun convert(
        holder: BaseViewHolder?,
        item: ProductDescriptionBean.FeeListBean
    ) {
        holder?.setText(R.id.product_detail_item_fee_tv_value, item.remark)
        var probject: String? = item.probject
        // Break the name into two or three lines depending on its length
        probject?.let {
            when (it.length) {
                4 ,5,8->{
                    probject = it.substring(0, 2) + "\\n" + it.substring(2, it.length)
                }
                7 -> {
                    probject =
                        it.substring(0, 2) + "\\n" + it.substring(2, 4) + "\\n" + it.substring(
                            4,
                            it.length
                        )
                }
                else ->{}
            }
        }
        // The backslash-n marker inserted above becomes a real newline here, and the same escape
        // already present in probject is converted too.
        holder?.getView<TextView>(R.id.product_detail_item_fee_tv_name)?.text = probject?.replace("\\n", "\n")
        restoreBackground(holder?.getView<TextView>(R.id.product_detail_item_fee_tv_name))
        restoreBackground(holder?.getView<TextView>(R.id.product_detail_item_fee_tv_value))
        holder?.getView<View>(R.id.product_detail_item_refund_line)?.visibility = View.VISIBLE

        if (holder?.position == 0) {
            holder?.getView<TextView>(R.id.product_detail_item_fee_tv_name)
                ?.setBackgroundResource(R.drawable.product_detail_refund_shape_top_1)
            holder?.getView<TextView>(R.id.product_detail_item_fee_tv_value)
                ?.setBackgroundResource(R.drawable.product_detail_refund_shape_top_2)
        } else if (holder?.position == lastPosition - 1) {
            holder?.getView<TextView>(R.id.product_detail_item_fee_tv_name)
                ?.setBackgroundResource(R.drawable.product_detail_refund_shape_top_3)
            holder?.getView<TextView>(R.id.product_detail_item_fee_tv_value)
                ?.setBackgroundResource(R.drawable.product_detail_refund_shape_top_4)
            holder?.getView<View>(R.id.product_detail_item_refund_line)!!.visibility =
                View.GONE
        }
    }

    /**
     * The first time, stores the view's background in a tag, or stores Unit when there is none,
     * and then puts the stored background back. Unit fails the Drawable cast, so such views get a
     * null background.
     */
    private fun restoreBackground(view: View?) {
        view ?: return
        if (view.getTag(R.id.product_detail_item_fee_tv_name) == null) {
            view.setTag(R.id.product_detail_item_fee_tv_name, view.background ?: Unit)
        }
        view.background = view.getTag(R.id.product_detail_item_fee_tv_name) as? Drawable
    }
}
