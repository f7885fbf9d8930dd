package app.listitems

import com.garvaren.trip.R
import com.garvaren.trip.my.bean.PersonBean
import l5.c_2
import l5.d_2

class VisitorItemAdapter : c_2<PersonBean, d_2>(R.layout.visitor_item) {
    override fun i(holder: d_2?, item: PersonBean) {
        // The card line reads "certTypeName: certNo", with the type name first and the number
        // after it.
        holder?.g(R.id.person_list_item_name, item.name)
            ?.g(R.id.person_list_item_phone, "手机号: "+item.mobile)
            ?.g(R.id.person_list_item_cardno, "${item.certTypeName}: ${item.certNo}")

        holder?.c(R.id.person_list_item_delete)
    }
}
