/*
 * Fills a visitor row with the person's name, their phone number prefixed with 手机号, and their
 * certificate as type name then number. A null field prints as "null" inside these templates.
 */
package app.order.adapter

import com.garvaren.trip.R
import com.garvaren.trip.my.bean.PersonBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VisitorPopAdapter : BaseQuickAdapter<PersonBean, BaseViewHolder>(R.layout.order_item_pop_visitor) {
    override fun convert(holder: BaseViewHolder?, item: PersonBean) {
        holder?.setText(R.id.person_list_item_name,item.name)
            ?.setText(R.id.person_list_item_phone,"手机号: ${item.mobile}")
            ?.setText(R.id.person_list_item_cardno,"${item.certTypeName}: ${item.certNo}")
        // Delete taps reach the item-child click listener. This adapter removes nothing itself.
        holder?.addOnClickListener(R.id.person_list_item_delete)
    }
}
