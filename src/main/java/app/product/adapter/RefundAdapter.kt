package app.product.adapter

import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductDescriptionBean
import l5.c_2
import l5.d_2

/**
 *退款规则
 */
class RefundAdapter :
    c_2<ProductDescriptionBean.RefundBean, d_2>(R.layout.product_detail_item_refund) {
    override fun i(helper: d_2?, item: ProductDescriptionBean.RefundBean) {
        val refundAdapter = RefundItemAdapter()
        helper?.e<RecyclerView>(R.id.product_detail_item_refund_rv)?.adapter = refundAdapter
        // For a null list count stays 0, so no row matches count - 1 and none is styled as last.
        item.list?.let { refundAdapter.count = it.size }
        refundAdapter.N(item.list)
        // Literal backslash-n and backslash-r pairs become real line breaks.
        helper?.g(
            R.id.product_detail_item_refund_tv,
            item.text?.replace("\\n", "\n")?.replace("\\r", "\r")
        )
    }
}
