/*
 * Binds each item by casting it to Number and passing its Int value to bindLevel; a null or
 * non-numeric item throws at the cast.
 */
package app.leader.adapter

import com.garvaren.trip.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeaderLevelAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_leader_lever) {

    fun bindLevel(helper: BaseViewHolder?, i: Int) {
    }

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        bindLevel(helper, (item as Number).toInt())
    }

}
