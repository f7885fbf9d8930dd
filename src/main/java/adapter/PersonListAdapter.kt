/*
 * Lists saved people with their name, certificate type and number, in one of two modes chosen
 * through setMode. In PersonListActivity.TYPE_SELECT mode, each row shows a check box tied to the
 * item's select flag. In any other mode, including the default 0, the row shows an edit button
 * reported through the child click listener.
 */
package adapter

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.garvaren.trip.R
import com.garvaren.trip.my.PersonListActivity
import com.garvaren.trip.my.bean.PersonBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PersonListAdapter : BaseQuickAdapter<PersonBean, BaseViewHolder>(R.layout.person_list_item) {

    private var mode: Int = 0

    override fun convert(holder: BaseViewHolder?, item: PersonBean) {
        holder?.setText(R.id.person_list_item_name, item.name)?.setText(R.id.person_list_item_cardno, item.certTypeName + " " + item.certNo)
        holder?.addOnClickListener(R.id.person_list_item_update)
        if (mode == PersonListActivity.TYPE_SELECT) {
            //显示check
            (holder?.getView(R.id.person_list_item_update) as ImageView?)?.visibility = View.GONE
            (holder?.getView(R.id.person_list_item_cb) as CheckBox?)?.visibility = View.VISIBLE
            (holder?.getView(R.id.person_list_item_cb) as CheckBox?)?.setOnCheckedChangeListener(null)
            (holder?.getView(R.id.person_list_item_cb) as CheckBox?)?.isChecked = false
            if (item.select) {
                //如果已选中
                (holder?.getView(R.id.person_list_item_cb) as CheckBox?)?.isChecked = true
            }
        } else {
            //显示修改按钮
            (holder?.getView(R.id.person_list_item_update) as ImageView?)?.visibility = View.VISIBLE
            (holder?.getView(R.id.person_list_item_cb) as CheckBox?)?.visibility = View.GONE
        }
        (holder?.getView(R.id.person_list_item_cb) as CheckBox?)?.setOnCheckedChangeListener { buttonView, isChecked ->
            onSelectChanged(item, buttonView, isChecked)
        }
    }

    /**
     * Keeps item.select in step with the check box, so a later bind restores the same state. The
     * list itself is not refreshed.
     */
    fun onSelectChanged(item: PersonBean, buttonView: CompoundButton, isChecked: Boolean) {
        item.select = isChecked
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

}
