/*
 * Binds one row per car type with a count the user raises or lowers with two image buttons, kept
 * between 0 and 99. Each bind starts from item.carNum, and each tap writes the new count back to
 * the item so a later rebind shows it. At each limit, the matching button switches to a different
 * image.
 */
package app.listitems

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.trip.R
import com.garvaren.trip.reserve.bean.CarNumBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarNumAdapter : BaseQuickAdapter<CarNumBean, BaseViewHolder>(R.layout.reserve_item_car_num) {
    override fun convert(holder: BaseViewHolder?, item: CarNumBean) {
        // The count is local to this bind and starts from whatever item.carNum already holds.
        // Both listeners share it through the closure.
        var num = item.carNum ?: 0
        holder?.setText(R.id.reserve_add_visitors_car_name_tv, item.carTypeName)
        holder?.getView<TextView>(R.id.reserve_add_visitors_car_num)?.text = num.toString()
        // The add image is reserve_person_add_0 once the count is 99 or more, and add_1 below
        // that. The minus image is reserve_person_pluse at 0 and pluse_1 from 1 up.
        holder?.getView<ImageView>(R.id.reserve_add_visitors_car_add)?.setImageResource(if (num >= 99) R.mipmap.reserve_person_add_0 else R.mipmap.reserve_person_add_1)
        holder?.getView<ImageView>(R.id.reserve_add_visitors_car_plus)?.setImageResource(if (num < 1) R.mipmap.reserve_person_pluse else R.mipmap.reserve_person_pluse_1)

        // The count only goes up while it is below 99. A tap at 98 makes it 99 and swaps the add
        // image, and later taps do nothing. The minus image is reset because the count is now at
        // least 1.
        holder?.getView<ImageView>(R.id.reserve_add_visitors_car_add)?.setOnClickListener {
            if (num < 99) {
                num++
                item.carNum = num
                holder.getView<TextView>(R.id.reserve_add_visitors_car_num).text = num.toString()
                if (num >= 99) {
                    holder.getView<ImageView>(R.id.reserve_add_visitors_car_add)?.setImageResource(R.mipmap.reserve_person_add_0)
                }
                holder.getView<ImageView>(R.id.reserve_add_visitors_car_plus)?.setImageResource(R.mipmap.reserve_person_pluse_1)

            }
        }
        // This mirrors the add button. A tap at 1 makes the count 0 and swaps the minus image, and
        // taps at 0 are ignored. The add image is reset because the count is now below 99.
        holder?.getView<ImageView>(R.id.reserve_add_visitors_car_plus)?.setOnClickListener {
            if (num > 0) {
                num--
                item.carNum = num
                holder.getView<TextView>(R.id.reserve_add_visitors_car_num).text = num.toString()
                if (num < 1) {
                    holder.getView<ImageView>(R.id.reserve_add_visitors_car_plus)?.setImageResource(R.mipmap.reserve_person_pluse)
                }
                holder.getView<ImageView>(R.id.reserve_add_visitors_car_add)?.setImageResource(R.mipmap.reserve_person_add_1)
            }
        }

        // The divider is hidden only on the first row. Both branches are needed because recycled
        // holders keep the last visibility they were given.
        if (holder?.position == 0) {
            holder.getView<ImageView>(R.id.reserve_add_visitors_car_line)?.visibility = View.GONE
        } else {
            holder?.getView<ImageView>(R.id.reserve_add_visitors_car_line)?.visibility = View.VISIBLE
        }
    }
}
