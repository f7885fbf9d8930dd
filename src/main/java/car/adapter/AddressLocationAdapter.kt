/*
 * Binds each AddressBean to a row that shows only its name. AddressAdapter uses it as the nested
 * location list and attaches the click handling.
 */
package car.adapter

import com.garvaren.trip.R
import com.evladex.framework.remote.response.AddressBean
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class AddressLocationAdapter : BaseRecyclerAdapter<AddressBean, BaseViewHolder>(R.layout.car_item_address_2) {
    override fun convert(holder: BaseViewHolder?, item: AddressBean) {
        holder?.setText(R.id.product_detail_comment_tag, item.name)
    }
}
