/*
 * Builds the user-center screen: a profile header filled first from the cached session and then
 * from a personal-data request, a set of entry points that open native screens or web pages, an ad
 * banner, and a paged two-column list of recommended products. Two view models deliver their
 * results through LiveData observers registered in initData, so requests made in refreshUserInfo
 * and requestRecommend come back through onPersonalDataLoaded and onRecommendLoaded. Views are
 * looked up through findViewCached, whose cache lasts only as long as the current view hierarchy.
 * Most click handlers first send a logged-out user to login and return. The QR scan runs through a
 * permission dialog, RxPermissions, a capture activity that returns a result, and
 * onActivityResult.
 */
package app.home

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import adapter.AdBannerAdapter
import adapter.ProductMultiTypeAdapter
import app.chat.UserSession
import app.core.DensityUtil
import app.core.ViewClicks
import app.format.ImageLoader
import app.resource.ViewIds
import app.service.ServiceViewModel
import app.viewmodel.UserCenterViewModel
import com.garvaren.trip.R
import com.garvaren.trip.dz.MisaLiaActivity
import com.garvaren.trip.my.AccountManageActivity
import com.garvaren.trip.my.FeedbackActivity
import com.garvaren.trip.my.InvoiceListActivity
import com.garvaren.trip.my.MsgActivity
import com.garvaren.trip.my.NoticeSetActivity
import com.garvaren.trip.my.PersonListActivity
import com.garvaren.trip.my.PersonalDataActivity
import com.garvaren.trip.my.ProductHisListActivity
import com.garvaren.trip.my.SetActivity
import com.garvaren.trip.my.bean.PersonalDataBean
import com.garvaren.trip.order.OrderActivity
import com.garvaren.trip.order.OrderWebActivity
import com.garvaren.trip.order.WebFullActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.bean.AdBean
import com.garvaren.trip.product.bean.ProductBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.Information
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.yzq.zxinglibrary.android.CaptureActivity
import dialog.CommonDialog
import com.tbruyelle.rxpermissions3.RxPermissions as b_2
import com.chad.library.adapter.base.BaseQuickAdapter
import app.base.BaseFragment
import toast.ToastUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.net.URLEncoder

class MyFragment : BaseFragment() {

    /**
     * Assigned in initView through ViewModelProvider. Any use before that, such as in initData or
     * refreshUserInfo, throws UninitializedPropertyAccessException.
     */
    lateinit var myViewModel: UserCenterViewModel
    /**
     * Supplies pages of recommended products. It is also assigned in initView, and initData
     * observes its productList.
     */
    lateinit var recommendViewModel: ServiceViewModel
    /**
     * Created in initView over recommendList and null until then, which is why bindListeners
     * reaches it with a safe call.
     */
    private var recommendAdapter: ProductMultiTypeAdapter? = null
    /**
     * Backing list for the recommendation grid. onRecommendLoaded replaces it with the first page,
     * appends later pages and hands it to the adapter again. onRecommendItemClick indexes it by
     * adapter position, so it must match what the adapter shows.
     */
    private var recommendList = ArrayList<ProductBean>()


    /**
     * Phone number from the last personal-data load, or empty when logged out. It is passed to
     * FeedbackActivity.
     */
    private var mobile: String = ""
    /**
     * Last loaded profile. It starts as a default PersonalDataBean and is reset to one on logout.
     * Settings, customer service and UID copy read it, so before the first load they see the
     * default values.
     */
    private var personalData: PersonalDataBean = PersonalDataBean()
    /**
     * One-based page of recommendations to request. onLoadMore raises it before requesting, and
     * onRecommendLoaded treats page 1 as a replace and any higher page as an append.
     */
    private var page: Int = 1
    /**
     * RxPermissions instance, imported as b_2 and created in initView with this fragment. It
     * checks and requests the camera and storage permissions.
     */
    private var permissionHelper: b_2? = null
    /**
     * Maps view ids to views found in the current hierarchy. It is cleared in onDestroyView, so a
     * recreated view never gets views from the old one.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    
    companion object {
        // Request code that onActivityResult matches to tell the QR capture result apart from
        // other results.
        private const val ACTIVITY_REQUEST_CODE_QR_SCAN = 101
    }
    
    /**
     * Holds the last permission dialog so its confirm and cancel buttons can dismiss it.
     */
    private var permissionDialog: CommonDialog? = null

    // Set once the current banner view has its lifecycle observer attached.
    private var bannerObserverAdded = false

    /**
     * Layout inflated for this fragment. Every id looked up through findViewCached is expected to
     * exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    /**
     * Registers observers with this fragment as lifecycle owner. It relies on initView having
     * already created both view models.
     */
    override fun initData() {
        myViewModel.personalData.observe(this) { user ->
            onPersonalDataLoaded(user)
        }
        // Each emission is one page of results. Whether it replaces or extends the list depends on
        // the value of page when it arrives.
        recommendViewModel.productList.observe(this) { list ->
            onRecommendLoaded(list)
        }
    }

    /**
     * Wires each view to its handler. recommendAdapter is created in initView, so if this runs
     * earlier the item click listener is silently not set.
     */
    override fun bindListeners() {

        (findViewCached(ViewIds.refresh_layout) as SmartRefreshLayout).setOnLoadMoreListener { refreshLayout ->
            onLoadMore(refreshLayout)
        }
        // ViewClicks.clicks turns a view into a stream of click events, and each subscription
        // forwards the clicked view to a handler. The casts assume the layout's view types, and a
        // mismatch throws ClassCastException here.
        ViewClicks.clicks(findViewCached(ViewIds.main_my_scan) as ImageView).subscribe { this.onScanClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_set) as ImageView).subscribe { this.onSettingClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_head) as ImageView).subscribe { this.onPersonalDataClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_name) as TextView).subscribe { this.onNameClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_order) as ConstraintLayout)
            .subscribe { this.onOrderClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_customer_service) as TextView).subscribe { this.onCustomerServiceClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_comment) as ConstraintLayout).subscribe { this.onCommentClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_code) as ImageView).subscribe { this.onQrCodeClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_points) as LinearLayout).subscribe { this.onPointsClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_integral) as LinearLayout)
            .subscribe { this.onIntegralClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_community) as TextView).subscribe { this.onCommunityClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_mall) as TextView).subscribe { this.onMallClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_gift) as LinearLayout).subscribe { this.onGiftWaitClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_account_manage) as TextView)
            .subscribe { this.onAccountManageClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_msg) as ImageView).subscribe { this.onMsgClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_notice_set) as TextView).subscribe { this.onNoticeSetClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_invoice) as TextView).subscribe { this.onInvoiceClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_person_list) as TextView).subscribe { this.onPersonListClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_introduction) as TextView).subscribe { this.onIntroductionClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_third_party) as TextView).subscribe { this.onThirdPartyClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_feedback) as TextView).subscribe { this.onFeedbackClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.my_announcement) as TextView).subscribe { this.onAnnouncementClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_history) as LinearLayout)
            .subscribe { this.onBrowsingHistoryClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_uid) as TextView).subscribe { this.onCopyUidClick(it) }
        ViewClicks.clicks(findViewCached(ViewIds.main_my_dz) as LinearLayout).subscribe { this.onMisaLiaClick(it) }
        // The positions reported here index recommendList directly in onRecommendItemClick.
        recommendAdapter?.setOnItemClickListener { adapter, view, position ->
            this.onRecommendItemClick(adapter, view, position)
        }
    }

    /**
     * The refresh layout passes itself in, but the load is finished later in onRecommendLoaded
     * through the cached view, not through this parameter.
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Increments first so the request asks for the next page. For example, after a first page
        // of 50 items the first load-more asks for page 2.
        ++page
        requestRecommend()
    }

    /**
     * Sets up the title bar, the recycler and the refresh layout, creates both view models, and
     * sends the first recommendation request.
     */
    override fun initView() {

        // Places the title bar below the status bar, makes the navigation bar white and switches
        // the status bar to dark icons.
        ImmersionBar.with(this).titleBar(findViewCached(ViewIds.title_bar)).navigationBarColor(R.color.white)
            .statusBarDarkFont(true).init()
        // Created on each initView call and reused later by onScanClick and
        // onPermissionConfirmClick.
        permissionHelper = b_2(this)

        (findViewCached(ViewIds.my_recommend_list) as RecyclerView).setLayoutManager(
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        )
        (findViewCached(ViewIds.refresh_layout) as SmartRefreshLayout).setEnableRefresh(false)
        (findViewCached(ViewIds.refresh_layout) as SmartRefreshLayout).setEnableAutoLoadMore(true)
        // Pull-to-refresh is turned off above, so only load-more drives paging. The adapter starts
        // on the current recommendList, and later pages reach it through setNewData in
        // onRecommendLoaded.
        recommendAdapter = ProductMultiTypeAdapter(recommendList)
        (findViewCached(ViewIds.my_recommend_list) as RecyclerView).setAdapter(recommendAdapter)
        //初始化ViewModel
        myViewModel = ViewModelProvider(this)[UserCenterViewModel::class.java]
        // Both view models are scoped to this fragment, so they are kept across configuration
        // changes together with it.
        recommendViewModel = ViewModelProvider(this)[ServiceViewModel::class.java]

        // Requests the page currently held in page as soon as the view is set up. The result
        // arrives through the productList observer.
        requestRecommend()
    }

    /**
     * Acts only on a successful QR capture. Any other request code, or a cancelled scan, falls
     * through with nothing done.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == ACTIVITY_REQUEST_CODE_QR_SCAN && resultCode == Activity.RESULT_OK) {
            // A null intent carries no payload, so nothing is opened.
            if (intent != null) {
                // The scanned text is URL-encoded before it goes into the query. For a result of AB12 the
                // URL becomes
                // station_detail_url?mallStoreVal=AB12&StatusBarHeight=<n>&TitleHeight=48.
                val result = intent.getStringExtra("codedContent")?.let { URLEncoder.encode(it, "UTF-8") }
                // The URL is built from station_detail_url in the API config, the status bar
                // height that ImmersionBar reports in pixels after DensityUtil.px2dp, and a fixed
                // title height of 48.
                startActivity(
                    activity?.let { act ->
                        WebFullActivity.createUrlIntent(
                            act,
                            "${CommonConfig.getApiUrlConfig()?.config?.weburl?.station_detail_url}?mallStoreVal=$result&StatusBarHeight=" + DensityUtil.px2dp(act, ImmersionBar.getStatusBarHeight(this@MyFragment)) + "&TitleHeight=48"
                        )
                    }
                )
            }
        }
    }

    /**
     * Receives the combined RxPermissions result, which is true only when every requested
     * permission was granted.
     */
    private fun onCameraPermissionResult(grant: Boolean) {
        if (grant) {
            // Launches the same capture activity as onScanClick, so the result is routed through
            // the same request code.
            startActivityForResult(Intent(activity, CaptureActivity::class.java),
                ACTIVITY_REQUEST_CODE_QR_SCAN
            )
        } else {
            // A denial only shows a toast. The dialog appears again only on the next scan tap.
            ToastUtil.show("请打开相机和读取存储权限")
        }

    }

    /**
     * Also called from onDestroyView. After it, the next findViewCached call looks each id up
     * again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * View references and the banner flag belong to the old view, so both are reset when it is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // Lets setupBanner attach the lifecycle observer again, this time to the banner in the
        // next view.
        bannerObserverAdded = false
    }

    /**
     * When the fragment becomes visible again after being hidden, the profile is refreshed just as
     * it is in onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshUserInfo()
        }
    }

    /**
     * Refreshes the profile every time the fragment resumes, for example after returning from
     * login or from the personal data screen.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }

    /**
     * 刷新用户信息显示
     */
    private fun refreshUserInfo() {
        // 刷新用户信息显示
        if (UserSession.instance.nickName.isNullOrBlank()) {
            (findViewCached(ViewIds.main_my_name) as TextView).text = "登录/注册"
        } else {
            (findViewCached(ViewIds.main_my_name) as TextView).text =
                UserSession.instance.nickName
        }
        // Session values are shown at once. The later server response in onPersonalDataLoaded
        // overwrites the name and avatar.
        if (UserSession.instance.photo.isNullOrBlank()) {
            ImageLoader.loadResource(findViewCached(ViewIds.main_my_head) as ImageView, R.mipmap.main_my_head, true)
        } else {
            UserSession.instance.photo?.let { photoUrl ->
                ImageLoader.loadCircle(findViewCached(ViewIds.main_my_head) as ImageView, photoUrl.toString(), true)
            }
        }
        // 已登录时请求个人信息
        if (UserSession.instance.isLoggedIn()) {
            // The result of loadPersonalData reaches onPersonalDataLoaded through the personalData
            // observer. Without an attached activity no request is made.
            activity?.let { act ->
                myViewModel.loadPersonalData(false, act)
            }
        } else {
            // 未登录则将未读消息徽标隐藏
            findViewCached(ViewIds.main_my_msg_dot)!!.visibility = View.GONE
            // Clearing mobile and personalData stops feedback, settings, customer service and UID
            // copy from using the previous account's values.
            mobile = ""
            personalData = PersonalDataBean()
            (findViewCached(ViewIds.main_my_uid) as TextView).text = ""
            (findViewCached(ViewIds.main_my_integral_count) as TextView).text = ""
            (findViewCached(ViewIds.main_my_dz_count) as TextView).text = ""
            (findViewCached(ViewIds.main_my_history_count) as TextView).text = ""
            (findViewCached(ViewIds.main_my_gift_count) as TextView).text = ""
        }
    }

    /**
     * Returns the cached view, or looks it up and caches it. It returns null before the view
     * exists or when the id is not in it. Null results are not stored, so the next call looks
     * again. Callers cast the result to a concrete view type, so they assume the view exists.
     */
    private fun findViewCached(viewId: Int): View? {
        // The elvis operator falls through both on a missing key and on a stored null.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    /**
     * 复制内容到剪贴板
     */
    private fun copyToClipboard(text: String?) {
        // Gets the system clipboard through the fragment's context.
        val clipboard =
            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label, only the plain text. It replaces whatever is on the clipboard,
        // and a toast then confirms the copy.
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
        ToastUtil.show("复制成功")
    }

    /**
     * Requests the page held in page. Without an attached activity no request is sent.
     */
    private fun requestRecommend() {
        activity?.let { act ->
            recommendViewModel.loadProducts(act, 1, page)
        }
    }

    /**
     * 打开客服会话
     */
    private fun openCustomerService() {
        // Builds the chat session information from the session user and from the customer group in
        // personalData, then opens the chat. Group id and name come from the last profile load, so
        // before that load they hold the PersonalDataBean defaults.
        val info = Information()
        info.setHideMenuFile(true)
        info.setApp_key("YOUR_SOBOT_APP_KEY")
        //设置客户登录信息
        info.setPartnerid(UserSession.instance.id)
        // The nickname is read from the session, not from personalData, so it is present before
        // the profile loads.
        info.setUser_nick(UserSession.instance.nickName)
        info.setGroupid(personalData.customerGroupId)
        info.setGroup_name(personalData.customerGroupName)
        info.setShowLeftBackPop(true)
        info.setCanBackWithNotEvaluation(true)
        // ZCSobotApi.openZCChat opens the Sobot chat screen with this information.
        ZCSobotApi.openZCChat(context, info)
    }

    // 设置轮播图
    private fun setupBanner(data: ArrayList<AdBean.AdInfoBean>?) {
        // The unchecked cast assumes the layout's banner is typed for AdBean.AdInfoBean with
        // AdBannerAdapter.
        val banner = findViewCached(ViewIds.my_banner) as Banner<AdBean.AdInfoBean, AdBannerAdapter>
        // setupBanner runs on every profile load, so this flag keeps the banner view to a single
        // lifecycle observer.
        if (!bannerObserverAdded) {
            banner.addBannerLifecycleObserver(activity) //添加生命周期观察者
            bannerObserverAdded = true
        }
        // Each call sets a new indicator, adapter and click listener, replacing the previous ones
        // with the latest ad list.
        banner.setIndicator(CircleIndicator(activity))
            .setIndicatorGravity(2)
            .setAdapter(AdBannerAdapter(data, 2))
            .setOnBannerListener(OnBannerListener<AdBean.AdInfoBean> { adInfoBean, position ->
                val params: MutableMap<String, Any> = HashMap()
                // Every tap is logged, even one whose link later turns out to be blank.
                params["LinkType"] = adInfoBean.linkType
                params["LinkVal"] = adInfoBean.linkVal.toString()
                // MobclickAgent.onEventObject sends this custom event and its parameters to the
                // Umeng analytics SDK.
                MobclickAgent.onEventObject(activity, "my_ad_waist", params)
                // Exceptions thrown while building or starting the target screen are caught and
                // dropped, so a failing ad link leaves the user on this screen.
                try {
                    // A blank link does nothing beyond the logged event.
                    if (adInfoBean.linkVal.isNullOrBlank()) {
                        return@OnBannerListener
                    }

                    // Link type 1 opens linkVal as a web page, and type 2 opens
                    // ProductDetailActivity with linkVal. Any other type does nothing. For
                    // example, type 2 with linkVal 123 opens the details for 123.
                    val linkType = adInfoBean.linkType
                    if (linkType == 1) {
                        if (!adInfoBean.linkVal.isNullOrBlank()) {
                            startActivity(
                                activity?.let { act ->
                                    adInfoBean.linkVal?.let { linkVal ->
                                        WebFullActivity.createUrlIntent(act, linkVal)
                                    }
                                }
                            )
                        }
                    } else if (adInfoBean.linkType == 2) {
                        startActivity(
                            activity?.let { act ->
                                ProductDetailActivity.newIntent(null, act, adInfoBean.linkVal)
                            }
                        )
                    }
                } catch (e: Exception) {
                }
            })

    }

    /**
     * 显示权限弹窗
     */
    private fun showPermissionDialog(msg: String) {
        // Inflated without a parent and set as the dialog's content. msg fills its message view.
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.d_permission, null)
        val builder: CommonDialog.Builder = CommonDialog.Builder(activity)
            .setContentView(view)
            .setCancelable(true)
            .setText(R.id.message, msg)
            .setSize(-1, -2)
            .setOnClickListener(R.id.positiveButton) { v ->
                onPermissionConfirmClick(v)
            }
            .setOnClickListener(R.id.negativeButton) { v ->
                onPermissionCancelClick(v)
            }

        // Each call creates a new dialog and replaces the stored reference, so the buttons act on
        // the latest one.
        permissionDialog = builder.create()
        permissionDialog?.show()
    }

    /**
     * Closes the explanation dialog, then requests camera and storage together. RxPermissions
     * emits one combined boolean to onCameraPermissionResult.
     */
    private fun onPermissionConfirmClick(view: View) {
        permissionDialog?.dismiss()
        permissionHelper?.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            ?.subscribe { grant ->
                onCameraPermissionResult(grant)
            }
    }

    /**
     * Cancel only closes the dialog. No permission is requested and no toast is shown.
     */
    private fun onPermissionCancelClick(view: View) {
        permissionDialog!!.dismiss()
    }

    /**
     * Called by the personalData observer on each load. It stores the profile in personalData and
     * mobile, then updates the header, the counters and the banner.
     */
    private fun onPersonalDataLoaded(data: PersonalDataBean) {
        // 更新个人信息
        personalData = data
        // 手机号
        mobile = data.mobile.toString()
        (findViewCached(ViewIds.main_my_name) as TextView).text = data.nickName
        // A null photo keeps the avatar that refreshUserInfo set from the session.
        data.photo?.let { photoUrl ->
            ImageLoader.loadCircle(findViewCached(ViewIds.main_my_head) as ImageView, photoUrl.toString(), true)
        }
        // The unread dot is shown for any nonzero count, such as 3, and hidden only at exactly 0.
        if (data.unreadMessage == 0) {
            findViewCached(ViewIds.main_my_msg_dot)!!.visibility = View.GONE
        } else {
            findViewCached(ViewIds.main_my_msg_dot)!!.visibility = View.VISIBLE
        }
        // Only a value of 0 shows the not-signed label. Any other value shows the signed label.
        if (data.signIn == 0) {
            (findViewCached(ViewIds.main_my_sign) as TextView).text = "未签到"
        } else {
            (findViewCached(ViewIds.main_my_sign) as TextView).text = "已签到"
        }

        (findViewCached(ViewIds.main_my_integral_count) as TextView).text = data.integral
        (findViewCached(ViewIds.main_my_dz_count) as TextView).text = data.customizedCount
        (findViewCached(ViewIds.main_my_history_count) as TextView).text = data.browsingHistoryCount
        (findViewCached(ViewIds.main_my_gift_count) as TextView).text = data.userGiftCount
        (findViewCached(ViewIds.main_my_uid) as TextView).text = "UID:" + personalData.imUserId
        // The banner is shown and filled only for a non-empty ad list. A null or empty list hides
        // it.
        if (!data.adList.isNullOrEmpty()) {
            if (data.adList!!.size != 0) {
                (findViewCached(ViewIds.my_banner) as Banner<*, *>).visibility =
                    View.VISIBLE
                setupBanner(data.adList)
                // Returns early, so the hide step after this block runs only when there are no
                // ads.
                return
            }
        }
        (findViewCached(ViewIds.my_banner) as Banner<*, *>).visibility =
            View.GONE
    }

    /**
     * Page 1 decides whether load-more is enabled and replaces the list. Later pages either append
     * items or end paging. The adapter is handed recommendList at the end in every case.
     */
    private fun onRecommendLoaded(list: ArrayList<ProductBean>?) {
        if (page == 1) {
            // The cutoff is strict: 49 items turn load-more off, 50 turn it back on.
            if (list!!.size < 50) {
                (findViewCached(ViewIds.refresh_layout) as SmartRefreshLayout).setEnableLoadMore(false)
            } else {
                (findViewCached(ViewIds.refresh_layout) as SmartRefreshLayout).setEnableLoadMore(true)
            }
            (findViewCached(ViewIds.refresh_layout) as SmartRefreshLayout).finishRefresh()
            // The first page becomes the list object itself, and later pages are appended onto it.
            recommendList = list
            // An empty first page hides the whole recommendation section.
            if (list.isEmpty()) {
                (findViewCached(ViewIds.my_recommend_layout) as LinearLayout).visibility = View.GONE
                (findViewCached(ViewIds.my_recommend_list) as RecyclerView).visibility = View.GONE
            } else {
                (findViewCached(ViewIds.my_recommend_layout) as LinearLayout).visibility = View.VISIBLE
                (findViewCached(ViewIds.my_recommend_list) as RecyclerView).visibility = View.VISIBLE
                (findViewCached(ViewIds.refresh_layout) as SmartRefreshLayout).setNoMoreData(false)
            }
        } else {
            (findViewCached(ViewIds.my_recommend_layout) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(ViewIds.my_recommend_list) as RecyclerView).visibility = View.VISIBLE
            // An empty later page ends paging with the no-more-data footer. For example, pages of
            // 50 and 50 followed by an empty page give 100 items and then stop.
            if (list.isNullOrEmpty()) {
                (findViewCached(ViewIds.refresh_layout) as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                (findViewCached(ViewIds.refresh_layout) as SmartRefreshLayout).finishLoadMore()
                // Appends after the existing items, so the adapter positions of earlier items stay
                // the same.
                recommendList.addAll(list)
            }
        }
        // Resubmits the whole list on every result, whether it was replaced or extended.
        recommendAdapter?.setNewData(recommendList)
    }

    // 点击扫一扫
    private fun onScanClick(view: View) {
        // Scanning needs login first and then the camera permission.
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        // When CAMERA alone is already granted, the scanner opens directly. Otherwise the dialog
        // explains both permissions before they are requested.
        if (permissionHelper?.isGranted(
                Manifest.permission.CAMERA
            ) == true
        ) {
            startActivityForResult(
                Intent(activity, CaptureActivity::class.java),
                ACTIVITY_REQUEST_CODE_QR_SCAN
            )
        } else {
            // The dialog only explains. The system request happens after the user confirms.
            showPermissionDialog("1. 申请相机权限是为了扫描二维码\n2. 申请存储权限（相册和文件）是为了获取选择相册照片扫描二维码")
        }
    }

    // 点击设置按钮
    private fun onSettingClick(view: View) {
        // Like most handlers here, it opens the login flow and returns when no user is logged in.
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(activity?.let { act ->
            SetActivity.newIntent(act, personalData.copyright)
        })
    }

    // 点击头像
    private fun onPersonalDataClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(activity?.let { act ->
            PersonalDataActivity.newIntent(act)
        })
    }

    // 点击用户名或者按钮
    private fun onNameClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        // The name opens the same personal data screen as the avatar.
        startActivity(activity?.let { act ->
            PersonalDataActivity.newIntent(act)
        })
    }


    // 点击全部订单
    private fun onOrderClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(activity?.let { act ->
            OrderActivity.createIntent(0, act)
        })
    }

    // 点击人工客服
    private fun onCustomerServiceClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        // Login is required so the chat session can carry the user id and nickname.
        openCustomerService()
    }

    // 点击我的评论
    private fun onCommentClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        // The URL is my_comment_url followed by StatusBarHeight, the px2dp-converted status bar
        // height, and TitleHeight=48. The other web entries use the same query shape.
        startActivity(
            activity?.let { act ->
                WebFullActivity.createUrlIntent(
                    act,
                    CommonConfig.getApiUrlConfig()?.config?.weburl?.my_comment_url + "?StatusBarHeight=" +
                            DensityUtil.px2dp(act, ImmersionBar.getStatusBarHeight(
                                this@MyFragment
                            )
                        ) + "&TitleHeight=48"
                )
            }
        )
    }

    // 点击我的码
    private fun onQrCodeClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        // Uses the same query as the comments page but opens in OrderWebActivity instead of
        // WebFullActivity.
        startActivity(
            activity?.let { act ->
                OrderWebActivity.newIntent(
                    act,
                    CommonConfig.getApiUrlConfig()?.config?.weburl?.my_code_url + "?StatusBarHeight=" +
                            DensityUtil.px2dp(act, ImmersionBar.getStatusBarHeight(
                                this@MyFragment
                            )
                        ) + "&TitleHeight=48"
                )
            }
        )
    }

    // 点击积分
    private fun onPointsClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        // Adds source=1 after the shared height parameters.
        startActivity(
            activity?.let { act ->
                WebFullActivity.createUrlIntent(
                    act,
                    CommonConfig.getApiUrlConfig()?.config?.weburl?.integral_url + "?StatusBarHeight=" +
                            DensityUtil.px2dp(act, ImmersionBar.getStatusBarHeight(
                                this@MyFragment
                            )
                        ) + "&TitleHeight=48" + "&source=1"
                )
            }
        )

    }

    // 点击积分背景按钮
    private fun onIntegralClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        // Builds the same URL and opens the same screen as onPointsClick, so both views lead to
        // the same page.
        startActivity(
            activity?.let { act ->
                WebFullActivity.createUrlIntent(
                    act,
                    CommonConfig.getApiUrlConfig()?.config?.weburl?.integral_url + "?StatusBarHeight=" +
                            DensityUtil.px2dp(act, ImmersionBar.getStatusBarHeight(
                                this@MyFragment
                            )
                        ) + "&TitleHeight=48" + "&source=1"
                )
            }
        )
    }

    // 点击社区
    private fun onCommunityClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        // Appends the session user id as userId after the height parameters.
        startActivity(
            activity?.let { act ->
                WebFullActivity.createUrlIntent(
                    act,
                    CommonConfig.getApiUrlConfig()?.config?.weburl?.community_post_url + "?StatusBarHeight=" +
                            DensityUtil.px2dp(act, ImmersionBar.getStatusBarHeight(
                                this@MyFragment
                            )
                        ) + "&TitleHeight=48" + "&userId=" + UserSession.instance.id
                )
            }
        )
    }

    // 点击商城
    private fun onMallClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(
            activity?.let { act ->
                WebFullActivity.createUrlIntent(
                    act,
                    CommonConfig.getApiUrlConfig()?.config?.weburl?.mall_url + "?StatusBarHeight=" +
                            DensityUtil.px2dp(act, ImmersionBar.getStatusBarHeight(
                                this@MyFragment
                            )
                        ) + "&TitleHeight=48"
                )
            }
        )
    }

    // 点击我的礼品卷
    private fun onGiftWaitClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        // Opens the gift page in OrderWebActivity with the shared height query.
        startActivity(
            activity?.let { act ->
                OrderWebActivity.newIntent(
                    act,
                    CommonConfig.getApiUrlConfig()?.config?.weburl?.gift_wait_url + "?StatusBarHeight=" +
                            DensityUtil.px2dp(act, ImmersionBar.getStatusBarHeight(
                                this@MyFragment
                            )
                        ) + "&TitleHeight=48"
                )
            }
        )
    }


    // 点击账户管理
    private fun onAccountManageClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(activity?.let { act ->
            AccountManageActivity.newIntent(act)
        })
    }

    // 点击消息
    private fun onMsgClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(activity?.let { act ->
            MsgActivity.newIntent(act)
        })
    }

    // 点击消息通知
    private fun onNoticeSetClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(activity?.let { act ->
            NoticeSetActivity.newIntent(act)
        })
    }

    // 点击发票管理
    private fun onInvoiceClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(activity?.let { act ->
            InvoiceListActivity.newIntent(act, 1)
        })
    }

    // 点击常用人群
    private fun onPersonListClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(activity?.let { act ->
            PersonListActivity.createIntentForType(act)
        })
    }

    // 点击个人简介
    private fun onIntroductionClick(view: View) {
        // No login is required. The configured URL is opened as it is, without the height
        // parameters.
        startActivity(
            CommonConfig.getApiUrlConfig()?.config?.weburl?.personal_introduction_url?.let { host ->
                activity?.let { act ->
                    OrderWebActivity.newIntent(
                        act,
                        host
                    )
                }
            }
        )

    }


    // 点击第三方授权
    private fun onThirdPartyClick(view: View) {
        // Like the introduction entry, it needs no login and opens the configured URL without
        // parameters.
        startActivity(
            CommonConfig.getApiUrlConfig()?.config?.weburl?.third_party_url?.let { host ->
                activity?.let { act ->
                    OrderWebActivity.newIntent(
                        act,
                        host
                    )
                }
            }
        )
    }

    // 点击意见反馈
    private fun onFeedbackClick(view: View) {
        // No login is required. mobile is empty when logged out or before the profile has loaded.
        startActivity(activity?.let { act ->
            FeedbackActivity.newIntent(act, mobile)
        })
    }

    // 点击平台公告
    private fun onAnnouncementClick(view: View) {
        // Also opens without login, using the configured URL unchanged.
        startActivity(
            CommonConfig.getApiUrlConfig()?.config?.weburl?.platform_announcement_url?.let { host ->
                activity?.let { act ->
                    OrderWebActivity.newIntent(
                        act,
                        host
                    )
                }
            }
        )

    }


    // 点击浏览历史
    private fun onBrowsingHistoryClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(activity?.let { act ->
            ProductHisListActivity.createIntent(act)
        })
    }

    // 点击复制UID
    private fun onCopyUidClick(view: View) {
        // Copies only when the profile has an imUserId. The header shows it with a UID: prefix,
        // but the copy holds the bare id: a header reading UID:8812 copies 8812.
        personalData.imUserId?.let { userId ->
            copyToClipboard(userId)
        }
    }

    // 打开 MisaLiaActivity
    private  fun onMisaLiaClick(view: View){
        // Opens the login flow instead of MisaLiaActivity when no user is logged in.
        if(!UserSession.instance.isLoggedIn()){
            activity?.let { act ->
                UserSession.instance.goToLogin(act)
            }
            return
        }
        startActivity(
            activity?.let { act ->
                MisaLiaActivity.createIntent(
                    act
                )
            }
        )
    }

    /**
     * Logs the tapped item's fields, then opens a screen chosen by the adapter's view type for
     * that position.
     */
    private fun onRecommendItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // The parameters are built before the type check, so every tap is logged whatever its
        // type.
        val params: MutableMap<String, Any> = HashMap()
        params["RecommendType"] = recommendList[position].recommendType
        params["TypeName"] = recommendList[position].typeName.toString()
        params["ProductId"] = recommendList[position].productId
        params["TypeName"] = recommendList[position].typeName.toString()
        params["ProductName"] = recommendList[position].productName.toString()
        MobclickAgent.onEventObject(activity, "my_ad_recommend", params)

        // View type 1 opens product details by product id. Type 3 opens the item's mallUrl, if it
        // has one. Other types only log the tap.
        when (adapter.getItemViewType(position)) {
            1 -> {
                // Opens ProductDetailActivity for the item's productId.
                startActivity(
                    activity?.let { act ->
                        ProductDetailActivity.newIntent(null,
                            act,
                            recommendList[position].productId
                        )
                    }
                )
            }

            3 -> {
                // No intent is built when the activity is detached or mallUrl is null, and in that
                // case startActivity is skipped.
                activity?.let { act ->
                    recommendList[position].mallUrl?.let { mallUrl ->
                        WebFullActivity.createUrlIntent(act, mallUrl)
                    }
                }?.let { startActivity(it) }
            }
        }
    }
}
