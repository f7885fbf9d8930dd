/*
 * Shows each feature string as the text of one row, with no other formatting or state.
 */
package app.product.adapter

import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeatureAdapter:BaseQuickAdapter<String,BaseViewHolder>(R.layout.product_feature_item) {
    override fun convert(holder: BaseViewHolder?, item: String) {
        holder?.setText(R.id.product_item_feature,item)
    }
}
