/*
 * Lists notice groups, each with a title and a nested list of switches handled by
 * NoticeListAdapter. setActivity must be called before binding; without it, the nested list gets
 * no adapter and stays empty.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.my.NoticeSetActivity
import com.garvaren.trip.my.bean.NoticeSetBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NoticeSetAdapter : BaseQuickAdapter<NoticeSetBean, BaseViewHolder>(R.layout.item_notice_set) {

    private var activity: NoticeSetActivity? = null

    fun setActivity(activity: NoticeSetActivity) {
        this.activity = activity
    }

    override fun convert(holder: BaseViewHolder?, item: NoticeSetBean) {
        holder?.setText(R.id.item_notice_set_title, item.name)
        val activity = this.activity
        // A fresh nested adapter is built on every bind, so each row shows only its own item.list.
        val adapter = if (activity != null) NoticeListAdapter(activity) else null
        (holder?.getView(R.id.item_notice_set_rv) as RecyclerView?)?.adapter = adapter
        adapter?.setNewData(item.list)
    }

}
