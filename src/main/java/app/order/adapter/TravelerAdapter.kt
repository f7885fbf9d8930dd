/*
 * Binds each PersonBean into a traveler row, showing only the person's name in the tag text view.
 */
package app.order.adapter

import com.garvaren.trip.R
import com.garvaren.trip.my.bean.PersonBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TravelerAdapter : BaseQuickAdapter<PersonBean, BaseViewHolder>(R.layout.order_item_traveler) {
    override fun convert(holder: BaseViewHolder?, item: PersonBean) {
        holder?.setText(R.id.item_leader_tag_tv,item.name)
    }
}
