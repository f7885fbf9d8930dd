/*
 * Binds each AddressAllBean to a row that shows its name, an optional icon and a nested list of
 * its locations. The nested list uses a new AddressLocationAdapter on every bind. A tap on a
 * nested location hands item.locationList[position] to the SelectAddressActivity given through
 * setActivity. Tapping the label or the arrow flips the nested list between visible and gone, and
 * the label text and arrow image follow that state. Every bind starts the row expanded.
 */
package car.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.core.clicks
import app.format.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder
import com.garvaren.trip.R
import com.garvaren.trip.car.SelectAddressActivity
import com.garvaren.trip.car.bean.AddressAllBean

class AddressAdapter : BaseRecyclerAdapter<AddressAllBean, BaseViewHolder>(R.layout.car_item_address) {
    /**
     * Receives the chosen locations. It stays null until setActivity runs, and until then the safe
     * call in the item listener skips the selection.
     */
    private var activity: SelectAddressActivity? = null
    override fun convert(holder: BaseViewHolder?, item: AddressAllBean) {
        holder?.setText(R.id.car_item_address_type, item.name)
        item.icon?.let { holder?.getView<ImageView>(R.id.car_item_address_type_iv)?.loadImage(it) }

        // A new nested adapter per bind, so a recycled holder never keeps the previous item's
        // location list or click listener.
        val locationAdapter = AddressLocationAdapter()
        holder?.getView<RecyclerView>(R.id.car_item_address_rv)?.adapter = locationAdapter
        // The row is reset to the expanded look because a recycled holder may still show the
        // collapsed state of the row it held before.
        holder?.getView<RecyclerView>(R.id.car_item_address_rv)?.visibility = View.VISIBLE
        holder?.getView<TextView>(R.id.car_item_address_type_shouqi)?.text = "收起"
        holder?.getView<ImageView>(R.id.car_item_address_type_shouqi_iv)?.setImageResource(R.mipmap.car_address_up)
        locationAdapter?.setData(item.locationList)
        // The position indexes the locationList captured by this bind, which is the same list
        // passed to setData above.
        locationAdapter?.setOnItemClickListener { adapter, view, position ->
            activity?.selectAddress(item.locationList[position])
        }

        // Both the label and the arrow toggle the address list
        holder?.getView<TextView>(R.id.car_item_address_type_shouqi).clicks(0L).subscribe {
            // A null result, when the list view is absent, falls to the else branch and shows the
            // expanded state.
            val isVisiable = holder?.getView<RecyclerView>(R.id.car_item_address_rv)?.isVisible
            if (isVisiable != null && isVisiable) {
                holder?.getView<RecyclerView>(R.id.car_item_address_rv)?.visibility = View.GONE
                holder?.getView<TextView>(R.id.car_item_address_type_shouqi)?.text = "展开"
                holder?.getView<ImageView>(R.id.car_item_address_type_shouqi_iv)!!.setImageResource(R.mipmap.car_address_down)
            } else {
                holder?.getView<RecyclerView>(R.id.car_item_address_rv)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.car_item_address_type_shouqi)?.text = "收起"
                holder?.getView<ImageView>(R.id.car_item_address_type_shouqi_iv)?.setImageResource(R.mipmap.car_address_up)
            }
        }
        // Same toggle as the label handler. The two blocks must stay identical, or the label and
        // the arrow would leave the row in different states.
        holder?.getView<ImageView>(R.id.product_detail_item_trip_up_down).clicks(0L).subscribe {
            val isVisiable = holder?.getView<RecyclerView>(R.id.car_item_address_rv)?.isVisible
            if (isVisiable != null && isVisiable) {
                holder?.getView<RecyclerView>(R.id.car_item_address_rv)?.visibility = View.GONE
                holder?.getView<TextView>(R.id.car_item_address_type_shouqi)?.text = "展开"
                holder?.getView<ImageView>(R.id.car_item_address_type_shouqi_iv)!!.setImageResource(R.mipmap.car_address_down)
            } else {
                holder?.getView<RecyclerView>(R.id.car_item_address_rv)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.car_item_address_type_shouqi)?.text = "收起"
                holder?.getView<ImageView>(R.id.car_item_address_type_shouqi_iv)?.setImageResource(R.mipmap.car_address_up)
            }
        }
    }

    /**
     * Must be called before location taps can select anything.
     */
    fun setActivity(activity: SelectAddressActivity) {
        this.activity = activity
    }

}
