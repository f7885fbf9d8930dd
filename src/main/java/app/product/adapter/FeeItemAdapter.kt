package app.product.adapter

import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.ProductDescriptionBean
import l5.c_2
import l5.d_2

/**
 *费用说明
 */
class FeeItemAdapter : c_2<ProductDescriptionBean.FeeBean, d_2>(
    R.layout.product_detail_item_fee
) {

    override fun i(helper: d_2?, item: ProductDescriptionBean.FeeBean) {
        val feeAdapter = FeeAdapter()
        helper?.e<RecyclerView>(R.id.product_detail_item_fee_rv)?.adapter = feeAdapter
        // A null list leaves lastPosition as FeeAdapter set it; otherwise it equals the row count,
        // e.g. 3 for three fees.
        item.list?.let { feeAdapter.lastPosition = it.size }
        feeAdapter.N(item.list)
        // Literal backslash-n and backslash-r pairs in the text become real line breaks.
        helper?.g(
            R.id.product_detail_item_fee_tv,
            item.text?.replace("\\n", "\n")?.replace("\\r", "\r")
        )
    }
}
