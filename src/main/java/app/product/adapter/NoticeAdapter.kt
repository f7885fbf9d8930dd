package app.product.adapter

import android.view.View
import android.widget.ImageView
import app.format.loadCircle
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductDescriptionBean
import l5.c_2
import l5.d_2

class NoticeAdapter :
    c_2<ProductDescriptionBean.PurchaseNoteBean, d_2>(R.layout.product_detail_item_notice) {
    override fun i(
        holder: d_2?,
        item: ProductDescriptionBean.PurchaseNoteBean
    ) {
        // The icon is loaded only when it is non-null.
        holder?.g(R.id.product_detail_item_notice, item?.title)
        val icon = item.icon
        if (icon != null) {
            holder?.e<ImageView>(R.id.product_detail_item_notice_iv)
                ?.let { it.loadCircle(icon) }
        } else {
            holder?.e<ImageView>(R.id.product_detail_item_notice_iv)?.setImageDrawable(null)
        }

        // The first row hides its divider line, so nothing separates the list from the content
        // above it.
        if (holder?.position == 0) {
            holder?.e<View>(R.id.product_detail_item_notice_line)?.visibility =
                View.GONE
        } else {
            holder?.e<View>(R.id.product_detail_item_notice_line)?.visibility =
                View.VISIBLE
        }
    }
}
