/*
 * Shows one recommend category's products in a two-column staggered grid and pages through them 50
 * at a time. The category arrives through fragment arguments in onCreate, and onActivityCreated
 * then wires the ProductViewModel, requests page 1 and observes the view model's products and
 * message streams. Later pages are requested when attachRefreshLayout is called, which also hands
 * over the refresh layout whose load-more state onProductsLoaded and onLoadFailed update. Tapping
 * a product logs an analytics event and opens its detail screen.
 */
package app.recommend.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.product.adapter.MainProductAdapter
import app.resource.ViewIds
import com.garvaren.trip.R
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.product.bean.RecommendCategoryBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.chad.library.adapter.base.BaseQuickAdapter
import product.viewmodel.ProductViewModel

class RecommendProductFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var category: RecommendCategoryBean? = null
    private var sourceTag: String? = null

    private val adapter = MainProductAdapter()
    lateinit var vm: ProductViewModel
    private var products: ArrayList<ProductBean>? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * 1-based index of the page last requested; it is advanced before each load-more request and
     * rolled back when that request fails.
     */
    private var page = 1

    private fun onProductsLoaded(value: ArrayList<ProductBean>?) {
        // Page 1 replaces the whole list: 50 items re-enables load-more, while 30 items marks the
        // end at once. A null or empty first page leaves the no-more-data flag as it was.
        if (page == 1) {
            products = value
            refreshLayout?.finishRefresh()
            if (!(products == null || products!!.isEmpty())) {
                refreshLayout?.setNoMoreData(false)
                // a page shorter than 50 items means there is nothing more to load
                if (value!!.size < 50) {
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                }
            }
        } else {
            // Later pages are appended: any page with fewer than 50 items, including none, ends
            // loading, and only a full page of 50 keeps it open.
            if (value == null || value.isEmpty()) {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            } else if (value.size < 50) {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout?.finishLoadMore()
            }
            if (value != null) {
                products?.addAll(value)
            }
        }
        adapter.setNewData(products)
    }

    private fun onLoadFailed(value: String?) {
        // Only load-more failures roll the counter back, so the next attachRefreshLayout call asks
        // for the same page again; a failed first page leaves page at 1.
        if (page > 1) {
            refreshLayout?.finishLoadMore(false)
            page--
        }
    }

    private fun onProductClick(recyclerAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = recyclerAdapter.data[position] as ProductBean
        val map: MutableMap<String, Any> = HashMap()
        map["TypeName"] = "${bean.typeName}"
        map["ProductId"] = bean.id
        map["Name"] = "${bean.name}"
        MobclickAgent.onEventObject(activity, "guda_recommend_product", map)
        startActivity(activity?.let { ProductDetailActivity.newIntent(bean, it) })
    }

    private fun loadProducts() {
        activity?.let {
            // Nothing is requested while the fragment is detached or when the category or its id
            // is null.
            category?.id?.toInt()?.let { id -> vm.loadProductPage(it, id, page) }
        }
    }

    fun attachRefreshLayout(layout: SmartRefreshLayout) {
        refreshLayout = layout
        // Advances before loading, so calling it requests page 2 onward; page 1 is already
        // requested by onActivityCreated.
        page++
        loadProducts()
    }

    /**
     * vm must be assigned before loadProducts runs. Both observers are tied to the fragment's
     * view lifecycle, not the activity's.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        vm = ViewModelProvider(this)
            .get(ProductViewModel::class.java)
        // Two vertical columns whose items may differ in height.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        // Reset so a recreated view starts again from the first page rather than continuing an old
        // count.
        page = 1
        loadProducts()
        // Observers are added after the request, but LiveData still delivers the latest value once
        // the view lifecycle is active.
        vm.products.observe(viewLifecycleOwner) { value -> onProductsLoaded(value) }
        vm.message.observe(viewLifecycleOwner) { value -> onLoadFailed(value) }
        adapter.setOnItemClickListener { recyclerAdapter, view, position ->
            onProductClick(
                recyclerAdapter,
                view,
                position
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is to a nullable type, so a missing param1 gives a null category instead of
            // throwing.
            category = it.getSerializable("param1") as RecommendCategoryBean?
            sourceTag = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_blank1, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Only the category is stored in the arguments; param2 is not set here, so sourceTag stays
         * null for fragments built this way.
         */
        fun newInstance(param1: RecommendCategoryBean) =
            RecommendProductFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("param1", param1)
                }
            }
    }
}
