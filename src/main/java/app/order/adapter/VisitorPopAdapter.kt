package app.order.adapter

import com.garvaren.trip.R
import com.garvaren.trip.my.bean.PersonBean
import l5.c_2
import l5.d_2

class VisitorPopAdapter : c_2<PersonBean, d_2>(R.layout.order_item_pop_visitor) {
    override fun i(holder: d_2?, item: PersonBean) {
        // String templates print a null mobile, certTypeName or certNo as the text "null".
        holder?.g(R.id.person_list_item_name,item.name)
            ?.g(R.id.person_list_item_phone,"手机号: ${item.mobile}")
            ?.g(R.id.person_list_item_cardno,"${item.certTypeName}: ${item.certNo}")
        holder?.c(R.id.person_list_item_delete)
    }
}
