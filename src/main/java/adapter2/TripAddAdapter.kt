/*
 * Editable trip-day list whose rows show the date and area names and nest a TripAddressAddAdapter
 * of attraction names. The add button opens a CommentInputDialog, and a non-blank entry goes to
 * the front of that day's attractions; the delete button removes the tapped entry. Both change the
 * TripBean's list in place and redraw only the nested list. Taps on the area names and on the row
 * delete control go to this adapter's child-click listener.
 */
package adapter2

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.ui.CommentInputDialog
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder as BaseViewHolder

class TripAddAdapter : BaseRecyclerAdapter<CommunityDetailBean.TripBean, BaseViewHolder>(R.layout.community_item_trip_add) {
    /**
     * Null until setContext is called; while it is null, the add button creates and shows no
     * dialog.
     */
    private var context: Context? = null
    override fun convert(helper: BaseViewHolder?, item: CommunityDetailBean.TripBean) {
        helper?.setText(R.id.community_detail_trip_date, item.date)
                ?.setText(R.id.community_detail_trip_address_1, item.startAreaName)
                ?.setText(R.id.community_detail_trip_address_2, item.endAreaName)
        val rv = helper?.getView<RecyclerView>(R.id.community_detail_trip_address_rv)
        val tripAddressAdapter = TripAddressAddAdapter()
        rv?.adapter = tripAddressAdapter
        tripAddressAdapter.setNewData(item.attractions)
        // The listener is set on each bind and closes over the item bound to this row at that
        // time.
        tripAddressAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.community_item_trip_addrress_add -> {
                    inputDialog = context?.let { CommentInputDialog(it, R.style.dialog_soft_input) }
                    inputDialog?.show()
                    inputDialog?.setHints("请输入景点", "添加")
                    inputDialog?.setOnButtonListener(object : CommentInputDialog.OnButtonClickListener {
                        override fun onButtonClick(editsString: String) {
                            inputDialog?.dismiss()
                            if (!editsString.isBlank()) {
                                // Index 0 puts the new name first, e.g. [A, B] with C becomes [C,
                                // A, B]; blank input only closes the dialog.
                                item.attractions?.add(0, editsString)
                                tripAddressAdapter.notifyDataSetChanged()
                            }
                        }
                    })
                }
                R.id.community_item_trip_addrress_delete -> {
                    item.attractions?.removeAt(position)
                    tripAddressAdapter.notifyDataSetChanged()
                }
            }
        }
        helper?.addOnClickListener(R.id.community_detail_trip_address_1)
                ?.addOnClickListener(R.id.community_detail_trip_address_2)
                ?.addOnClickListener(R.id.community_detail_trip_delete)
    }

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Holds the dialog created last; the button handler dismisses whatever dialog this field holds
     * when it runs.
     */
    var inputDialog: CommentInputDialog? = null
}
