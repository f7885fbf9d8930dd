/*
 * Binds each saved person as a row: the name, the phone number after a label, and the certificate
 * type name and number joined as "type: number". The delete control is registered as a child
 * click.
 */
package app.listitems

import com.garvaren.trip.R
import com.garvaren.trip.my.bean.PersonBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VisitorItemAdapter : BaseQuickAdapter<PersonBean, BaseViewHolder>(R.layout.visitor_item) {
    override fun convert(holder: BaseViewHolder?, item: PersonBean) {
        holder?.setText(R.id.person_list_item_name, item.name)
            ?.setText(R.id.person_list_item_phone, "手机号: "+item.mobile)
            ?.setText(R.id.person_list_item_cardno, "${item.certTypeName}: ${item.certNo}")

        holder?.addOnClickListener(R.id.person_list_item_delete)
    }
}
