/*
 * Binds purchase notes to rows with a title, an icon loaded through loadCircle and a divider that
 * is hidden on the first row.
 */
package app.product.adapter

import android.view.View
import android.widget.ImageView
import app.format.loadCircle
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductDescriptionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NoticeAdapter :
    BaseQuickAdapter<ProductDescriptionBean.PurchaseNoteBean, BaseViewHolder>(R.layout.product_detail_item_notice) {
    override fun convert(
        holder: BaseViewHolder?,
        item: ProductDescriptionBean.PurchaseNoteBean
    ) {
        holder?.setText(R.id.product_detail_item_notice, item?.title)
        val icon = item.icon
        // A null icon clears the image so that a recycled row does not show the previous note's
        // icon.
        if (icon != null) {
            holder?.getView<ImageView>(R.id.product_detail_item_notice_iv)
                ?.let { it.loadCircle(icon) }
        } else {
            holder?.getView<ImageView>(R.id.product_detail_item_notice_iv)?.setImageDrawable(null)
        }

        // Only the first row hides the divider. Other rows show it again, because views are
        // reused.
        if (holder?.position == 0) {
            holder?.getView<View>(R.id.product_detail_item_notice_line)?.visibility =
                View.GONE
        } else {
            holder?.getView<View>(R.id.product_detail_item_notice_line)?.visibility =
                View.VISIBLE
        }
    }
}
