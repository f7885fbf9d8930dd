/*
 * Shows a paged, pull-to-refresh list of MisaLiaBean items of the type given in the arguments,
 * loaded through DzViewModel and drawn by DzListAdapter. initView reads the type, creates the view
 * model and starts the first load. initData then subscribes to the list, error and delete-result
 * streams, so it needs vmDz already set. The page field is shared state: refresh resets it to 1,
 * load-more increments it, and a failed load-more steps it back. Tapping an item child opens
 * product detail, and a long press offers deletion through one reused dialog.
 */
package misalia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import adapters.DzListAdapter
import app.ui.RefreshTimeFormatter
import app.base.BaseFragment
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.MisaLiaBean
import com.garvaren.trip.product.ProductDetailActivity
import com.scwang.smart.refresh.header.ClassicsHeader
import dialog.CommonDialog
import dz.viewmodel.DzViewModel
import kotlinx.android.synthetic.main.fragment_dz1.*
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.text.SimpleDateFormat
import java.util.Locale

class MisaLiaFragment : BaseFragment() {

    lateinit var vmDz: DzViewModel
    private var argType: Int = 0

    @JvmField
    var page: Int = 1
    private var refreshHeader: ClassicsHeader? = null
    private var dialog: CommonDialog? = null
    val adapter: DzListAdapter = DzListAdapter()
    var items: ArrayList<MisaLiaBean> = arrayListOf()
    /**
     * Index of the item whose deletion was last confirmed; onItemDeleted removes that row. It is
     * -1 until a confirmation.
     */
    private var selectedIndex = -1

    companion object FACTORY {
        /**
         * 工厂方法，创建Fragment实例
         */
        fun newInstance(type: Int): MisaLiaFragment {
            val fragment = MisaLiaFragment()
            val args = Bundle()
            // The same key is read back in initView.
            args.putInt("param1", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener { rl ->
            val misaLiaFragment = this@MisaLiaFragment
            // Restarting at page 1 makes onListLoaded replace the list instead of appending to it.
            misaLiaFragment.page = 1
            misaLiaFragment.loadData()
        }
        refreshLayout.setOnLoadMoreListener { rl ->
            val misaLiaFragment = this@MisaLiaFragment
            // If this request fails, onLoadFailed decrements page so the next attempt asks for the
            // same page again.
            misaLiaFragment.page++
            misaLiaFragment.loadData()
        }
        adapter.setOnItemChildClickListener { adapter1, view, position ->
            startActivity(
                ProductDetailActivity.newIntent(null, requireActivity(), items[position].productId.toString())
            )
        }
        adapter.setOnItemLongClickListener { adapter1, view, position ->
            showDeleteDialog(position)
            // Returning false leaves the long press unconsumed.
            false
        }

    }

    override fun initData() {
        vmDz.misaLia.observe(this) { this.onListLoaded(it) }
        vmDz.message.observe(this) { this.onLoadFailed(it) }
        vmDz.deleteSuccess.observe(this) { this.onItemDeleted(it) }
    }

    override fun initView() {
        // requireArguments throws if the fragment was not created through newInstance.
        argType = requireArguments().getInt("param1")
        vmDz = ViewModelProvider(this).get(DzViewModel::class.java)
        refreshHeader = refreshLayout.refreshHeader as ClassicsHeader?
        refreshHeader?.setTimeFormat(SimpleDateFormat("最后更新：MM-dd HH:mm", Locale.CHINA))
        refreshHeader?.setTimeFormat(RefreshTimeFormatter("最后更新： %s"))
        recyclerView.adapter = adapter
        refreshLayout.setEnableAutoLoadMore(true)

        loadData()
    }

    fun loadData() {
        // Skipped while the fragment has no activity.
        activity?.let {
            vmDz.loadList(it, argType, page)
        }
    }

    private fun showDeleteDialog(pos: Int) {
        // The dialog is built once. On later calls only the confirm button is rebound, because its
        // earlier listener captured the old position.
        if (dialog == null) {
            val deleteView =
                LayoutInflater.from(activity).inflate(R.layout.d_msg_delete, null as ViewGroup?)
            dialog = CommonDialog.Builder(activity).setView(deleteView).setCancelable(true)
                .setText(R.id.msg, "确定删除这条定制?").setSize(-1, -2)
                .setOnClickListener(R.id.positiveButton, OnClickListener { v: View? ->
                    this@MisaLiaFragment.onDeleteConfirmRetry(
                        pos, v
                    )
                })
                .setOnClickListener(R.id.negativeButton, OnClickListener { v: View? ->
                    this@MisaLiaFragment.onDeleteCancel(
                        v
                    )
                }).create()
        } else {
            // 复用对话框时，重新绑定确认按钮对应的位置
            val deleteBtn = dialog?.getView(R.id.positiveButton) as TextView
            deleteBtn.setOnClickListener { v: View? ->
                this@MisaLiaFragment.onDeleteConfirm(
                    pos, v
                )
            }
        }

        // Shown only when the dialog exists and is not already visible.
        if (!(dialog == null || dialog?.isShowing == true)) {
            dialog?.show()
        }
    }

    private fun onDeleteConfirm(pos: Int, v: View?) {
        dialog?.dismiss()
        selectedIndex = pos
        // The order number must be non-null, or the !! throws.
        vmDz.delete(requireActivity(), items[pos].orderNo!!)
    }

    private fun onDeleteConfirmRetry(pos: Int, v: View?) {
        dialog?.dismiss()
        selectedIndex = pos
        vmDz.delete(requireActivity(), items[pos].orderNo!!)
    }

    private fun onDeleteCancel(view: View?) {
        dialog?.dismiss()
    }

    private fun onListLoaded(it: ArrayList<MisaLiaBean>?) {
        // The first page replaces the list and ends the refresh; later pages append to it or end
        // the load-more.
        if (page == 1) {
            items = it!!
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh(3000)
            }
            refreshLayout.finishRefresh()
            // An empty first page shows the empty view. Otherwise the no-more-data flag is cleared
            // so that loading more works again after an earlier end.
            if (items.isEmpty()) {
                adapter.setEmptyView(R.layout.view_empty, recyclerView)
            } else {
                refreshLayout.setNoMoreData(false)
            }
        } else {
            // A null or empty later page marks the end of data, which stops further load-more.
            if (it.isNullOrEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore()
                items.addAll(it)
            }
        }
        adapter.setNewData(items)
    }

    private fun onLoadFailed(message: String?) {
        if (refreshLayout.state == RefreshState.Refreshing) {
            // Ends the refresh as failed after a 3000 ms delay.
            refreshLayout.finishRefresh(3000, false, null)
        }
        // A failed load-more also rolls page back, e.g. a failure on page 3 leaves page 2, so the
        // next load-more requests page 3 again.
        if (page > 1) {
            refreshLayout.finishLoadMore(false)
            page--
        }
    }

    private fun onItemDeleted(b: Boolean?) {
        // Removes the row recorded when the delete was confirmed, then redraws the whole list.
        items.removeAt(selectedIndex)
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dz1
    }
}
