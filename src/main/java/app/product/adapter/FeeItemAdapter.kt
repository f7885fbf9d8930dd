/*
 * Binds each fee section to a row that holds a nested list and a text, making a fresh FeeAdapter
 * on every bind.
 */
package app.product.adapter

import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductDescriptionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *费用说明
 */
class FeeItemAdapter : BaseQuickAdapter<ProductDescriptionBean.FeeBean, BaseViewHolder>(
    R.layout.product_detail_item_fee
) {

    override fun convert(helper: BaseViewHolder?, item: ProductDescriptionBean.FeeBean) {
        val feeAdapter = FeeAdapter()
        helper?.getView<RecyclerView>(R.id.product_detail_item_fee_rv)?.adapter = feeAdapter
        // When the list is null, lastPosition is not set and setNewData gets null.
        item.list?.let { feeAdapter.lastPosition = it.size }
        feeAdapter.setNewData(item.list)
        // Literal backslash-n and backslash-r sequences in the text become real line breaks before
        // display.
        helper?.setText(
            R.id.product_detail_item_fee_tv,
            item.text?.replace("\\n", "\n")?.replace("\\r", "\r")
        )
    }
}
