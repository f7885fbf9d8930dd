package app.leader.adapter

import com.garvaren.trip.R
import l5.c_2
import l5.d_2

class LeaderLevelAdapter : c_2<Any, d_2>(R.layout.item_leader_lever) {

    fun bindLevel(helper: d_2?, i: Int) {
    }

    override fun i(helper: d_2?, item: Any?) {
        // item must be a Number, or the cast throws. Fractions are truncated, so 2.7 becomes 2.
        bindLevel(helper, (item as Number).toInt())
    }

}
