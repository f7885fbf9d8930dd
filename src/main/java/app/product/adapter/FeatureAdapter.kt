package app.product.adapter

import com.garvaren.trip.R
import l5.c_2
import l5.d_2

class FeatureAdapter:c_2<String,d_2>(R.layout.product_feature_item) {
    /**
     * Each item is a plain feature string bound to a single view.
     */
    override fun i(holder: d_2?, item: String) {
        holder?.g(R.id.product_item_feature,item)
    }
}
