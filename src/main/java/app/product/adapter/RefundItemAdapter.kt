/*
 * Shows one refund rule per row as content and percent texts, giving the first and last rows their
 * own backgrounds. Before any styling, restoreBackground puts back each text view's original
 * background, which it stores in a view tag the first time it meets that view.
 */
package app.product.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductDescriptionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RefundItemAdapter :
    BaseQuickAdapter<ProductDescriptionBean.RefundListBean, BaseViewHolder>(R.layout.product_detail_item_refund_1) {

    // 条目总数，用于识别最后一项
    var count: Int = 0

    override fun convert(helper: BaseViewHolder?, item: ProductDescriptionBean.RefundListBean) {
        helper?.setText(R.id.product_detail_item_refund_tv, item.content)
            ?.setText(R.id.product_detail_item_refund_tv_value, item.percent)
        if (helper != null) {
            // Every row first restores the layout's backgrounds and the line, so a reused view
            // does not keep the styling of an earlier first or last row.
            restoreBackground(helper.getView<TextView>(R.id.product_detail_item_refund_tv))
            restoreBackground(helper.getView<TextView>(R.id.product_detail_item_refund_tv_value))
            helper.getView<View>(R.id.product_detail_item_refund_line)?.setVisibility(View.VISIBLE)
            // Position 0 is checked first, so with a single entry (count 1) that row gets the
            // first-row backgrounds and its line stays visible.
            if (helper?.position == 0) {
                helper?.getView<TextView>(R.id.product_detail_item_refund_tv)
                    ?.setBackgroundResource(R.drawable.product_detail_refund_shape_top_1)

                helper?.getView<TextView>(R.id.product_detail_item_refund_tv_value)
                    ?.setBackgroundResource(R.drawable.product_detail_refund_shape_top_2)
            } else if (helper?.position == count - 1) {
                helper?.getView<TextView>(R.id.product_detail_item_refund_tv)
                    ?.setBackgroundResource(R.drawable.product_detail_refund_shape_top_3)

                helper?.getView<TextView>(R.id.product_detail_item_refund_tv_value)
                    ?.setBackgroundResource(R.drawable.product_detail_refund_shape_top_4)

                helper?.getView<View>(R.id.product_detail_item_refund_line)
                    ?.setVisibility(View.GONE)
            }
        }
    }

    private fun restoreBackground(view: View?) {
        view ?: return
        // The tag key reuses the line view's id. The background is wrapped in an array, so a null
        // original background is still stored and can be told apart from one not yet saved.
        val saved = view.getTag(R.id.product_detail_item_refund_line)
        if (saved == null) view.setTag(R.id.product_detail_item_refund_line, arrayOf(view.background))
        else view.background = (saved as Array<*>)[0] as Drawable?
    }
}
