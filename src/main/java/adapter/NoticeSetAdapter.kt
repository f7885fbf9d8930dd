package adapter

import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.my.NoticeSetActivity
import com.garvaren.trip.my.bean.NoticeSetBean
import l5.c_2
import l5.d_2

class NoticeSetAdapter : c_2<NoticeSetBean, d_2>(R.layout.item_notice_set) {

    private var activity: NoticeSetActivity? = null

    fun setActivity(activity: NoticeSetActivity) {
        this.activity = activity
    }

    override fun i(holder: d_2?, item: NoticeSetBean) {
        holder?.g(R.id.item_notice_set_title, item.name)
        val activity = this.activity
        // A new child adapter is built on every bind. Without an activity, the nested list gets no
        // adapter and the items are not passed on.
        val adapter = if (activity != null) NoticeListAdapter(activity) else null
        (holder?.e(R.id.item_notice_set_rv) as RecyclerView?)?.adapter = adapter
        adapter?.N(item.list)
    }

}
