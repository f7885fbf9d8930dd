package car.adapter

import com.garvaren.trip.R
import com.evladex.framework.remote.response.AddressBean
import l5.c_2 as BaseRecyclerAdapter
import l5.d_2 as BaseViewHolder

/**
 * Rows of the inner list. AddressAdapter creates one per group and handles item clicks.
 */
class AddressLocationAdapter : BaseRecyclerAdapter<AddressBean, BaseViewHolder>(R.layout.car_item_address_2) {
    override fun convert(holder: BaseViewHolder?, item: AddressBean) {
        holder?.setText(R.id.product_detail_comment_tag, item.name)
    }
}
