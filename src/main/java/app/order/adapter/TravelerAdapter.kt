package app.order.adapter

import com.garvaren.trip.R
import com.garvaren.trip.my.bean.PersonBean
import l5.c_2
import l5.d_2

class TravelerAdapter : c_2<PersonBean, d_2>(R.layout.order_item_traveler) {
    override fun i(holder: d_2?, item: PersonBean) {
        // Only the person's name is bound, and it goes into item_leader_tag_tv.
        holder?.g(R.id.item_leader_tag_tv,item.name)
    }
}
