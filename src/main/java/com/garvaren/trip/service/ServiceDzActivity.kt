/*
 * Shows one service provider's profile, taken from a ServiceIndexBean passed in the launching
 * intent, above a paged product list. initView reads the extra, creates the ServiceViewModel and
 * asks for page 1, and initData observes vm.productList, so each loaded page arrives in
 * onProductsLoaded. That method either replaces or extends products and hands it to the adapter.
 * Pull-to-refresh is off and load-more bumps page before requesting again, so page names the last
 * page asked for. Tapping an item opens its product detail, and the contact view opens a chat with
 * the provider's customer group.
 */
package com.garvaren.trip.service

import service.adapter.ProductItemAdapter
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import com.garvaren.trip.R
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.service.bean.ServiceIndexBean
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.core.ViewClicks
import app.format.ImageLoader
import resource.ViewIds
import app.service.ServiceViewModel

class ServiceDzActivity : ChatBaseActivity() {
    /**
     * Assigned in initView; initData reads it, so initView has to run first or the lateinit access
     * throws.
     */
    lateinit var vm: ServiceViewModel
    var serviceIndexBean: ServiceIndexBean = ServiceIndexBean()
    /**
     * The list the adapter shows, so a click position indexes it directly; page 1 replaces it with
     * the loaded list itself.
     */
    var products: ArrayList<ProductBean> = arrayListOf()
    var adapter: ProductItemAdapter = ProductItemAdapter()
    /**
     * 1-based page number sent to loadProducts; only onLoadMore increases it.
     */
    var page: Int = 1

    companion object {
        val SERVICE_INDEX_EXTRA: String = "serviceIndexBean"

        /**
         * The bean travels as a Serializable extra under SERVICE_INDEX_EXTRA, which initView casts
         * back.
         */
        fun createIntent(context: Context, serviceIndexBean: ServiceIndexBean): Intent {
            return Intent(context, ServiceDzActivity::class.java).apply {
                putExtra(SERVICE_INDEX_EXTRA, serviceIndexBean)
            }
        }
    }

    /**
     * Page 1 replaces products and settles the refresh state; later pages append, or close
     * load-more when they bring nothing. A first page under 50 items marks the end: 20 items sets
     * no-more-data so the footer never asks for page 2, while 50 items leaves load-more open.
     */
    fun onProductsLoaded(list: ArrayList<ProductBean>?) {
        if (page == 1) {
            // Page 1 expects a non-null list; a null here throws.
            if (list!!.size < 50) {
                findViewById<SmartRefreshLayout>(ViewIds.service_dz_refresh).setNoMoreData(true)
            }
            findViewById<SmartRefreshLayout>(ViewIds.service_dz_refresh).finishRefresh()
            products = list
            if (list.isEmpty()) {
                // An empty first page shows the empty layout in place of rows.
                adapter.setEmptyView(R.layout.view_empty, findViewById<RecyclerView>(ViewIds.service_dz_rv))
            } else {
                findViewById<SmartRefreshLayout>(ViewIds.service_dz_refresh).setNoMoreData(list.size < 50)
            }
        } else if (list.isNullOrEmpty()) {
            findViewById<SmartRefreshLayout>(ViewIds.service_dz_refresh).finishLoadMoreWithNoMoreData()
        } else {
            findViewById<SmartRefreshLayout>(ViewIds.service_dz_refresh).finishLoadMore()
            products.addAll(list)
        }

        // Runs after every branch, so the adapter is re-bound to products even when nothing was
        // appended.
        adapter.setData(products)
    }

    fun onLoadMore(refreshLayout: RefreshLayout) {
        page += 1
        requestData()
    }

    fun onProductClick(itemView: View, position: Int) {
        startActivity(ProductDetailActivity.createIntent(null, this, products[position].productId))
    }

    /**
     * Opens the chat only when both the group id and the group name are present; otherwise the tap
     * does nothing.
     */
    fun onContactClick(it: View) {
        val customerGroupId: String? = serviceIndexBean.customerGroupId

        if (customerGroupId != null) {
            val customerGroupName: String? = serviceIndexBean.customerGroupName

            if (customerGroupName != null) {
                openCustomerChat(customerGroupId, customerGroupName)
            }
        }
    }

    override fun initData() {
        vm.productList.observe(this) {
            onProductsLoaded(
                it
            )
        }
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.white).init()
        // The cast relies on the extra set by createIntent; a missing extra makes the cast of null
        // to the non-null type throw.
        serviceIndexBean = intent.getSerializableExtra(SERVICE_INDEX_EXTRA) as ServiceIndexBean
        vm = ViewModelProvider(this).get(ServiceViewModel::class.java)
        requestData()
        // Only load-more is enabled, so the list grows through onLoadMore and page 1 is never
        // reloaded by gesture.
        findViewById<SmartRefreshLayout>(ViewIds.service_dz_refresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(ViewIds.service_dz_refresh).setEnableLoadMore(true)

        val backgroundImage: String? = serviceIndexBean.backgroundImage
        if (backgroundImage != null) {
            ImageLoader.loadImage(
                findViewById<ImageView>(ViewIds.service_dz_bg),
                backgroundImage
            )
        }

        val photo: String? = serviceIndexBean.photo
        if (photo != null) {
            ImageLoader.loadCircle(
                findViewById<ImageView>(ViewIds.service_dz_photo),
                photo,
                true
            )
        }

        findViewById<TextView>(ViewIds.service_dz_name).setText(serviceIndexBean.userName)
        findViewById<TextView>(ViewIds.service_dz_status).setText(serviceIndexBean.personalStatus)
        findViewById<RecyclerView>(ViewIds.service_dz_rv).setAdapter(adapter)
        // Binds the still empty products so the list has a data set before the first result
        // arrives.
        adapter.setData(products)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_dz
    }

    override fun setListener() {
        findViewById<SmartRefreshLayout>(ViewIds.service_dz_refresh).setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            this@ServiceDzActivity.onLoadMore(
                refreshLayout
            )
        }
        adapter.setOnItemClickListener { _, itemView: View, position: Int ->
            this@ServiceDzActivity.onProductClick(itemView, position)
        }
        ViewClicks.clicks(findViewById<TextView>(ViewIds.service_dz_contact)).onClick { it: View -> this@ServiceDzActivity.onContactClick(it) }
    }

    fun requestData() {
        // The 3 is passed unchanged with the page; the result returns through vm.productList.
        vm.loadProducts(this, 3, page)
    }
}
