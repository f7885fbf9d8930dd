/*
 * Shows one store's details. The store passed in the intent is bound to the text views and logo at
 * once, and ServiceViewModel is asked to load the same store by id. Each value emitted by
 * vm.mallStore is rebound and also fills an image banner. The phone icon opens a confirm dialog
 * that hands the number to the dialer, and the map icon opens MallStoreMapActivity with the
 * store's name and coordinates. initData reads vm, which initView sets, so initView must run
 * first.
 */
package com.garvaren.trip.service

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.garvaren.trip.R
import com.garvaren.trip.service.bean.MallStoreBean
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

import app.base.ChatBaseActivity
import app.core.ViewClicks
import dialog.CommonDialog
import app.format.ImageLoader
import resource.ViewIds
import app.service.ServiceViewModel

class MallStoreDetailActivity : ChatBaseActivity() {
    /**
     * This is lateinit: any access before initView assigns it throws.
     */
    lateinit var vm: ServiceViewModel
    /**
     * The intent's bean is replaced by each loaded bean, and the click handlers always read the
     * current one.
     */
    private var mallStore = MallStoreBean()
    /**
     * Keeps the latest dialog so its buttons can dismiss it.
     */
    private var dialog: CommonDialog? = null

    override fun getLayoutId() = R.layout.activity_mall_store_detail

    override fun initView() {
        ImmersionBar.with(this).navigationBarColor(R.color.white).init()
        // The cast throws if the extra is missing or holds another type.
        mallStore = intent.getSerializableExtra(STORE_BEAN_KEY) as MallStoreBean
        // Binds the passed bean at once so the screen has content before the load returns.
        findViewById<TextView>(ViewIds.mall_store_detail_name).text = mallStore.name
        findViewById<TextView>(ViewIds.mall_store_detail_trade_name).text = mallStore.tradeName
        findViewById<TextView>(ViewIds.mall_store_detail_trade_time).text = mallStore.fullTradeTime
        findViewById<TextView>(ViewIds.mall_store_detail_address).text = mallStore.fullAddress
        findViewById<TextView>(ViewIds.mall_store_detail_content).text = mallStore.content

        // With no logo, the image view is left as it is.
        mallStore.logo?.let {
            val imageView = findViewById<ImageView>(ViewIds.mall_store_detail_logo)
            ImageLoader.loadCircle(imageView, it)
        }

        vm = ViewModelProvider(this).get(ServiceViewModel::class.java)
        // The request uses the id of the passed bean, and the reply arrives through vm.mallStore.
        vm.loadMallStore(
            this,
            "2",
            mallStore.id
        )
    }

    override fun initData() {
        // Using the activity as lifecycle owner means emissions arrive only while it is started.
        vm.mallStore.observe(this) {
            bindStore(it)
        }
    }

    /**
     * This repeats the initView binding and adds the banner, so a new adapter is built on every
     * emission.
     */
    private fun bindStore(it: MallStoreBean) {
        mallStore = it
        findViewById<TextView>(ViewIds.mall_store_detail_name).text = mallStore.name
        findViewById<TextView>(ViewIds.mall_store_detail_trade_name).text = mallStore.tradeName
        findViewById<TextView>(ViewIds.mall_store_detail_trade_time).text = mallStore.fullTradeTime
        findViewById<TextView>(ViewIds.mall_store_detail_address).text = mallStore.fullAddress
        findViewById<TextView>(ViewIds.mall_store_detail_content).text = mallStore.content

        mallStore.logo?.let {
            val imageView = findViewById<ImageView>(ViewIds.mall_store_detail_logo)
            ImageLoader.loadCircle(imageView, it)
        }
        findViewById<Banner<String, BannerImageAdapter<String>>>(
            ViewIds.mall_store_detail_banner
        ).apply {
            addBannerLifecycleObserver(this@MallStoreDetailActivity)//添加生命周期观察者
            setIndicator(CircleIndicator(this@MallStoreDetailActivity))
            // The banner shows one page per image URL of the current store.
            setAdapter(object : BannerImageAdapter<String>(mallStore.image) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: String,
                    position: Int,
                    size: Int
                ) {
                    Glide.with(this@MallStoreDetailActivity).load(data).into(holder.imageView)
                }
            })
            addOnPageChangeListener(object :
                OnPageChangeListener {
                override fun onPageSelected(position: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }
            })
        }
    }

    override fun setListener() {
        ViewClicks.of(findViewById<ImageView>(ViewIds.mall_store_detail_phone)).onClick {
            callStore(it)
        }
        ViewClicks.of(findViewById<ImageView>(ViewIds.mall_store_detail_map)).onClick {
            openMap(it)
        }
    }

    private fun callStore(view: View) {
        // Without a phone number, a tap does nothing.
        mallStore.tel?.let {
            showCallDialog(it)
        }
    }

    private fun openMap(view: View) {
        // The map gets the name and coordinates of whichever bean is current at tap time.
        startActivity(
            MallStoreMapActivity.createIntent(
                this, mallStore.name,
                mallStore.lat, mallStore.lng
            )
        )
    }

    private fun showCallDialog(phone: String) {
        val view = LayoutInflater.from(this).inflate(
            R.layout.d_sevices_phone,
            null
        )
        // Builds a full-width dialog from d_sevices_phone, with the message set to the call prompt
        // plus the number.
        val builder = CommonDialog.Builder(this).setContentView(view)
            .setCancelable(true)
            .setText(R.id.msg, "呼叫 $phone")
            .setWidthAndHeight(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            .setOnClickListener(R.id.positiveButton) {
                dialPhone(phone, it)
            }
            .setOnClickListener(R.id.negativeButton) {
                dismissDialog(it)
            }
        dialog = builder.create()
        // The dialog is shown only when it is not already showing.
        if (dialog != null && !dialog!!.isShowing) {
            dialog?.show()
        }
    }

    private fun dismissDialog(view: View) {
        dialog?.dismiss()
    }

    private fun dialPhone(phone: String, view: View) {
        dialog?.dismiss()
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    companion object {
        /**
         * Callers must put the MallStoreBean under this key.
         */
        const val STORE_BEAN_KEY = "mallStoreBean"
    }
}
