/*
 * Shows browsing history grouped by date. Each row sets the group's date and fills a nested
 * ProductHisItemAdapter with that date's products. A tap on a nested product opens its detail
 * screen. A long press passes the outer row position and the inner product position to the
 * activity's delete dialog. Both handlers go through the activity given to setActivity, so they do
 * nothing until it is called.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.my.ProductHisListActivity
import com.garvaren.trip.my.bean.ProductHisBean
import com.garvaren.trip.product.ProductDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductHisDateAdapter : BaseQuickAdapter<ProductHisBean, BaseViewHolder>(R.layout.product_his_item_1) {
    private var activity: ProductHisListActivity? = null

    override fun convert(holder: BaseViewHolder?, item: ProductHisBean) {
        holder?.setText(R.id.product_detail_item_date_title, item.date)

        // A new inner adapter is built on each bind, so the click handlers below index into this
        // group's historyList.
        val hisAdapter = adapter.ProductHisItemAdapter()
        holder?.getView<RecyclerView>(R.id.product_detail_item_date_price_1_rv)?.adapter = hisAdapter
        hisAdapter.setNewData(item.historyList)

        hisAdapter.setOnItemClickListener { adapter, _, position ->
            val intent = activity?.let {
                ProductDetailActivity.newIntent(
                    null,
                    it,
                    item.historyList[position].productId
                )
            }
            activity?.startActivity(intent)
        }

        hisAdapter.setOnItemLongClickListener{ adapter, _, position ->
            activity?.let { it.showDeleteDialog(holder?.position!!, position) }
            false
        }
    }

    fun setActivity(activity: ProductHisListActivity){
        this.activity = activity
    }
}
