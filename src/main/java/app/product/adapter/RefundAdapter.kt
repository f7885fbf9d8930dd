/*
 * Binds each refund rule section by attaching a new RefundItemAdapter to the row's nested list,
 * telling it the entry count so it can style its first and last rows, then filling it and
 * converting escaped line breaks in the text.
 */
package app.product.adapter

import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductDescriptionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *退款规则
 */
class RefundAdapter :
    BaseQuickAdapter<ProductDescriptionBean.RefundBean, BaseViewHolder>(R.layout.product_detail_item_refund) {
    override fun convert(helper: BaseViewHolder?, item: ProductDescriptionBean.RefundBean) {
        val refundAdapter = RefundItemAdapter()
        helper?.getView<RecyclerView>(R.id.product_detail_item_refund_rv)?.adapter = refundAdapter
        // With a null list, count stays at its initial 0.
        item.list?.let { refundAdapter.count = it.size }
        refundAdapter.setNewData(item.list)
        helper?.setText(
            R.id.product_detail_item_refund_tv,
            item.text?.replace("\\n", "\n")?.replace("\\r", "\r")
        )
    }
}
