package adapter

import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.my.ProductHisListActivity
import com.garvaren.trip.my.bean.ProductHisBean
import com.garvaren.trip.product.ProductDetailActivity
import l5.c_2
import l5.d_2

class ProductHisDateAdapter : c_2<ProductHisBean, d_2>(R.layout.product_his_item_1) {
    /**
     * Stays null until setActivity is called; taps and long presses do nothing while it is null.
     */
    private var activity: ProductHisListActivity? = null

    override fun i(holder: d_2?, item: ProductHisBean) {
        holder?.g(R.id.product_detail_item_date_title, item.date)

        val hisAdapter = adapter.ProductHisItemAdapter()
        holder?.e<RecyclerView>(R.id.product_detail_item_date_price_1_rv)?.adapter = hisAdapter
        hisAdapter.N(item.historyList)

        // Position indexes item.historyList, the same list handed to the inner adapter.
        hisAdapter.P { adapter, _, position ->
            val intent = activity?.let {
                ProductDetailActivity.newIntent(
                    null,
                    it,
                    item.historyList[position].productId
                )
            }
            activity?.startActivity(intent)
        }

        // Passes the date group's row and the entry's row to the delete dialog; holder must be
        // non-null here.
        hisAdapter.Q{ adapter, _, position ->
            activity?.let { it.showDeleteDialog(holder?.position!!, position) }
            false
        }
    }

    fun setActivity(activity: ProductHisListActivity){
        this.activity = activity
    }
}
