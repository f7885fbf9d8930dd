/*
 * Shows paged product search results for one keyword, optional category and sort order, with
 * load-more but no pull-to-refresh. Arguments from newInstance are read in onCreate.
 * onActivityCreated requests the first page and wires the list, the observers and the click
 * handlers. Each load-more increments page and asks the ProductViewModel again. Results come back
 * through vm.products, where page 1 replaces the list and later pages append to it. A failed
 * load-more rolls page back so the next attempt asks for the same page.
 */
package app.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.product.adapter.ProductSearchAdapter
import app.resource.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter as BaseQuickAdapter
import com.garvaren.trip.R
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.bean.ProductBean
import com.evladex.framework.remote.response.DicBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import product.viewmodel.ProductViewModel

class SearchResultFragment : Fragment() {

    /**
     * The sort order, category and keyword are read once from arguments and sent unchanged with
     * every page request.
     */
    private var sortType: String? = null
    private var dic: DicBean? = null
    /**
     * Starts at 1. Load-more raises it and onLoadError lowers it, so it always names the page most
     * recently requested.
     */
    private var page = 1
    private val adapter = ProductSearchAdapter()
    lateinit var vm: ProductViewModel

    /**
     * Holds the list from page 1, and later pages are appended into this same object.
     */
    private var products: java.util.ArrayList<ProductBean>? = null

    private var searchKeyword: String? = null

    companion object {
        /**
         * The bundle keys param1, param2 and param3 must match the ones read back in onCreate.
         */
        fun newInstance(dic: DicBean?, keyword: String?, sortType: String?) =
            SearchResultFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("param1", dic)
                    putString("param2", keyword)
                    putString("param3", sortType)
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            dic = it.getSerializable("param1") as DicBean?
            searchKeyword = it.getString("param2")
            sortType = it.getString("param3")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        vm = ViewModelProvider(this).get(ProductViewModel::class.java)

        // The first page is requested here, and its result reaches onProductsLoaded through the
        // observer registered below.
        loadPage()

        val recyclerView: RecyclerView = requireView().findViewById(ViewIds.recyclerView)
        recyclerView.adapter = adapter
        val refreshLayout: SmartRefreshLayout =
            requireView().findViewById(ViewIds.refreshLayout)
        // Refresh is turned off, so page 1 is fetched only when the fragment starts.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)

        activity?.let {
            vm.products.observe(viewLifecycleOwner) { list ->
                onProductsLoaded(list)
            }
        }

        activity?.let {
            vm.message.observe(viewLifecycleOwner) { msg ->
                onLoadError(msg)
            }
        }

        refreshLayout.setOnLoadMoreListener {
            onLoadMore(it)
        }

        adapter.setOnItemClickListener { adapter, v, position ->
            onProductItemClick(adapter, v, position)
        }
        adapter.setOnItemChildClickListener { adapter, v, position ->
            onProductItemChildClick(adapter, v, position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The page counter decides whether the result replaces the list or is appended to it. Example:
     * page 1 returns 50 items, so load-more stays enabled. Page 2 then returns 20 items, so they
     * are appended and load-more ends with no more data.
     */
    private fun onProductsLoaded(list: java.util.ArrayList<ProductBean>?) {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        if (page == 1) {
            products = list
            refreshLayout.finishRefresh()
            // An empty or null first page shows the empty view and leaves load-more state
            // untouched.
            if (products.isNullOrEmpty()) {
                adapter.setEmptyView(R.layout.view_empty, recyclerView)
            } else {
                // The no-more-data flag is cleared first, so a full first page can load more
                // again.
                refreshLayout.setNoMoreData(false)
                // a page holds 50 items; fewer means the last page
                if (list!!.size < 50) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                recyclerView.scrollToPosition(0)
            }
        } else {
            if (list == null || list.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                if (list.size < 50) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    products?.addAll(list)
                } else {
                    refreshLayout.finishLoadMore()
                    products?.addAll(list)
                }
            }
        }
        // The adapter receives the accumulated list every time, including after appends.
        adapter.setNewData(products)
    }

    /**
     * On page 1 an error changes nothing. After a load-more it ends the footer as failed and steps
     * the page back, so retrying asks for the same page.
     */
    private fun onLoadError(msg: String?) {
        if (page > 1) {
            val refreshLayout =
                requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout)
            refreshLayout.finishLoadMore(false)
            page--
        }
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter rises before the request, so loadPage sends the next page number.
        page++
        loadPage()
    }

    private fun onProductItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        v: View?,
        position: Int
    ) {
        // The tapped row is read from the adapter's own data and cast, because the callback only
        // gives an untyped adapter.
        val product = adapter?.data!![position] as ProductBean
        startActivity(
            activity?.let {
                ProductDetailActivity.newIntent(
                    product, it
                )
            }
        )
    }

    private fun onProductItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        v: View?,
        position: Int
    ) {
        // A tap on a child view opens the same detail screen as a tap on the whole row.
        val product = adapter?.data!![position] as ProductBean
        startActivity(
            activity?.let {
                ProductDetailActivity.newIntent(
                    product, it
                )
            }
        )
    }


    /**
     * Sends the category key, keyword, sort type and current page to the view model. It does
     * nothing while the fragment has no activity.
     */
    fun loadPage() {
        activity?.let {
            vm.loadProductsByType(
                it,
                dic?.key,
                searchKeyword,
                sortType,
                page
            )
        }
    }
}
