/*
 * Hosts a JsBridge web page and answers the page's named bridge calls with native screens,
 * dialogs, payments, location fixes and file picking. initView registers each handler name against
 * a companion function that takes the activity as outObj. Many of these functions store the page's
 * CallBackFunction in a field and start another screen with a request code. onActivityResult later
 * answers that stored callback with JSON. initView calls setupCarTabs, which fills mUrl from the
 * launch intent; initData pushes token, status-bar height and any last-known location into
 * cookies, then loads mUrl. Every WebView access goes through findCachedView, which memoizes
 * lookups by view id.
 */
package com.garvaren.trip.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import app.base.ChatBaseActivity
import app.ui.BottomListDialog
import app.ui.CoordinateConverter
import common.FilePathUtil
import app.ui.ImageEngineHolder
import app.ui.LocationUtil
import app.core.AppConfig
import app.core.DensityUtil
import dialog.CommonDialog
import app.json.JsonUtils
import permission.PermissionHelper
import privacy.PrivacyManager
import resource.ViewIds
import app.chat.UserSession
import toast.ToastUtil
import app.community.CommunityViewModel
import web.WebViewSettings as WebViewHelper
import app.format.KeyboardWorkaround

import com.alipay.sdk.app.PayTask
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.MapsInitializer
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.garvaren.trip.MainActivity
import com.garvaren.trip.R
import com.garvaren.trip.car.CarDateActivity
import com.garvaren.trip.car.CarMapActivity
import com.garvaren.trip.car.SelectAddressActivity
import com.garvaren.trip.car.SelectCityActivity
import com.garvaren.trip.car.bean.CarIndexBean
import com.garvaren.trip.community.CommunityBgActivity
import com.garvaren.trip.community.CommunityCommentActivity
import com.garvaren.trip.community.CommunityDetailActivity
import com.garvaren.trip.community.CommunityReleaseActivity
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.garvaren.trip.my.AddPersonActivity
import com.garvaren.trip.my.InvoiceListActivity
import com.garvaren.trip.my.ReportActivity
import com.garvaren.trip.order.bean.AddPersonBean
import com.garvaren.trip.order.bean.AppPayBean
import com.garvaren.trip.order.bean.AppPopBean
import com.garvaren.trip.order.bean.CarLocationBean
import com.garvaren.trip.order.bean.InvoiceBean
import com.garvaren.trip.order.bean.LocationBean
import com.garvaren.trip.order.bean.MallShopInvioceBean
import com.garvaren.trip.order.bean.MallStoreMapBean
import com.garvaren.trip.product.ProductDetailActivity
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.reserve.TravelDate4Activity
import com.garvaren.trip.reserve.bean.CarRentalInfoBean
import com.garvaren.trip.reserve.bean.PayInfoBean
import com.garvaren.trip.reserve.bean.PayResult
import com.garvaren.trip.wxapi.WXPayEntryActivity
import com.evladex.framework.remote.response.AddressBean
import com.evladex.framework.remote.response.CarTimeBean
import com.evladex.framework.view.HNavBar
import com.evladex.health.config.commom.CommonConfig
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.MediaUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File
import java.util.ArrayList

/**
 * Declared open, and findCachedView, onPageProgress and resetFileCallbacks are open members that a
 * subclass can override.
 */
open class OrderWebActivity : ChatBaseActivity()  {
    /**
     * Maps a view id to the view found for it. Only non-null lookups are stored, so a missing id
     * is searched for again on each call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Holds the last request parsed by handleCarCity or handleCarLocation. Its carPickOrReturn is
     * copied into results 2 and 3, and its carRrental picks homeType in handleCarCity and
     * handleCarDate.
     */
    private var addressBean = AddressBean()
    /**
     * Filled by handleConfirmCar and handed as a whole to the travel-date screen.
     */
    private var carRentalInfo = CarRentalInfoBean()
    /**
     * Filled by handleLesseeInfo; only its tips value is passed on to AddPersonActivity.
     */
    private var addPerson = AddPersonBean()
    /**
     * Filled by handleOpenMap and passed to CarMapActivity.
     */
    private var carLocation = CarLocationBean()
    /**
     * Invoice request from the page. Result 103 overwrites its id, type and name with the chosen
     * invoice, and the other fields keep the page's values.
     */
    private var invoice = MallShopInvioceBean()
    /**
     * Car-rental state. It can come from the launch intent, handleCarDate replaces it, and result
     * 4 sets its times and day count. handleCarRentalSeries empties its four lists before
     * serializing it.
     */
    private var carIndex = CarIndexBean()
    /**
     * Written only by handlePay, through the private setter. The Alipay thread reads data.orderStr
     * from it. The success screen and the WeChat path read orderDetailUrl.
     */
    var appPay = AppPayBean()
        private set
    /**
     * Reused holder that onLocationResult fills with latitude and longitude as strings before
     * serializing it to the page.
     */
    private var location  = LocationBean()
    /**
     * Page address. setupCarTabs replaces it from the intent only while it is blank or equals the
     * text "null".
     */
    var mUrl = ""
    /**
     * A missing orderNo extra becomes the text "null" through toString, not an empty string.
     */
    private var orderNo = ""
    /**
     * Tag placed on the pay-result message. handleMessage does not read msg.what and treats every
     * message it gets as a pay result.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * initView reads this once. true gives a white status bar with auto dark mode; false leaves
     * the status-bar colour unset. It must be set before initView runs to have any effect.
     */
    var isSetStatusBarColor = true 
    /**
     * Labels for the map picker. Index 0 and index 1 must stay aligned with the positions
     * MapNavigationListener switches on.
     */
    private var mList : ArrayList<String> = ArrayList()


    /**
     * Runs on the thread that startAliPay creates. payV2 returns its result map synchronously, so
     * the wait stays off the UI thread, and the map travels back through mHandler.
     */
    private val mPayRunnable: Runnable = Runnable {
        val alipay = PayTask(this)
        val result = alipay.payV2(appPay.data.orderStr, true)
        val msg = Message()
        msg.what = SDK_PAY_FLAG
        msg.obj = result
        mHandler.sendMessage(msg)
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity. handleMessage therefore starts activities and toasts on that thread, not on the
     * pay thread.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // Unchecked cast. In this class, only mPayRunnable sends to this handler, and it
            // always puts the payV2 result map in obj.
            val result: Map<String, String> = msg.obj as Map<String, String>
            val payResult = PayResult(result)
            val resultInfo = payResult.result 
            val resultStatus = payResult.resultStatus
            // Only status "9000" opens the order-detail screen (mode 3, using
            // appPay.orderDetailUrl) and closes this page. Any other status only toasts the result
            // text, and the page stays open.
            if (TextUtils.equals(resultStatus, "9000")) {
                startActivity(WXPayEntryActivity.createIntent(this@OrderWebActivity, appPay.orderDetailUrl, 3))
                finish()
            } else {
                ToastUtil.show(resultInfo)
            }
        }
    }


    /**
     * Picked media whose fileName is not blank. handleSelectedMedia rebuilds it on every pick.
     */
    private var selectedList: ArrayList<LocalMedia> = ArrayList()

    private val engine: ImageEngineHolder = ImageEngineHolder.instance()

    private var selectorStyle= PictureSelectorStyle()

    /**
     * Content URIs for every picked item, in pick order. dispatchFileChooserResult sends them to
     * the WebView's pending chooser.
     */
    private var selectPathList = ArrayList<Uri>() 
    /**
     * Created in initView with a single-fix option. onDestroy stops it, unregisters it and
     * destroys it.
     */
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Assigned in initView. handleUpdateDraft and the postDetail observer in initData both use it,
     * so they need initView to have run first.
     */
    lateinit var vm: CommunityViewModel
    /**
     * Stays null until initView. Before then every ?. permission check counts as not granted.
     */
    var permissionHelper: PermissionHelper? = null
        private set
    /**
     * Pending multi-file callback from the WebView chooser. Each path that answers it also sets it
     * to null, so one chooser request gets one value.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var singleFilePathCallback: ValueCallback<Uri>? = null
    /**
     * Rebuilt on every showCallDialog call, so only the newest dialog is kept here.
     */
    private var mPhoneDialog: CommonDialog? = null
    private var mPopDialog: CommonDialog? = null

    private var mCameraFilePath: String? = null
    /**
     * startPictureSelector uses only PICTURE_OPEN_CODE. onActivityResult handles both codes the
     * same way, on success and on cancel.
     */
    private val PICTURE_CAPTURE_CODE: Int = 909
    private val PICTURE_OPEN_CODE: Int = 188

    /**
     * Shared by the camera and location dialogs. Whichever was built last is the one that its own
     * buttons dismiss.
     */
    private var mPermissionDialog: CommonDialog? = null
    /**
     * Holds the page callback until a result arrives: uploadBackgroundMsg waits for request 101
     * and uploadInvoiceMsg for 103. A newer bridge call of the same kind replaces the older
     * callback.
     */
    private var uploadBackgroundMsg: CallBackFunction? = null
    private var uploadInvoiceMsg: CallBackFunction? = null

    /**
     * popupMsg is answered by the popup's positive button and locationMsg by onLocationResult.
     * cityMsg, addressMsg, carDateMsg and lesseeInfoMsg are answered by request codes 2, 3, 4 and
     * 5.
     */
    private var popupMsg: CallBackFunction? = null
    private var locationMsg: CallBackFunction? = null
    private var cityMsg: CallBackFunction? = null
    private var addressMsg: CallBackFunction? = null
    private var carDateMsg: CallBackFunction? = null
    private var lesseeInfoMsg: CallBackFunction? = null
    /**
     * The raw popup JSON that the positive button sends back to the page.
     */
    private var messageJson: String? = null
    private var mApi: IWXAPI? = null
    /**
     * Set at the start of initView and used as the ImmersionBar target.
     */
    private lateinit var self: OrderWebActivity

    override fun getLayoutId(): Int
        {
            return R.layout.activity_order_web
        }

    /**
     * A companion object shares its class's private scope, so these bridge functions can read and
     * write the activity's private fields through outObj.
     */
    companion object IntentFactory {
        /**
         * setupCarTabs reads the url extra back.
         */
        fun newIntent(context: Context, url: String?, type: Int? = 1): Intent {
            val intent = Intent(context, OrderWebActivity::class.java)
            intent.putExtra("url", url)
            return intent
        }

        /**
         * Sets RESULT_OK and finishes, then replies with " data： " followed by the current epoch
         * milliseconds. The reply carries no page data.
         */
        internal fun handleClosePage(outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            outObj.setResult(Activity.RESULT_OK)
            outObj.finish()
            function.onCallBack(" data： " + System.currentTimeMillis())
        }

        /**
         * Follows the same steps as handleClosePage: RESULT_OK, finish, then a timestamp reply.
         */
        internal fun handleLogOff(outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            outObj.setResult(Activity.RESULT_OK)
            outObj.finish()
            function.onCallBack(" data： " + System.currentTimeMillis())

        }

        internal fun handleAddPost(outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            // Ignores data and opens the release screen with type 2, no post and mode 0.
            outObj.startActivity(CommunityReleaseActivity.createIntent(outObj, 2, null, 0))
        }

        internal fun handlePostDetail(outObj: OrderWebActivity, data: String, function: CallBackFunction?) {
            outObj.startActivity(CommunityDetailActivity.newIntent(outObj, data))
        }

        internal fun handleCommentList(outObj: OrderWebActivity, data: String, function: CallBackFunction?) {
            outObj.startActivity(CommunityCommentActivity.newIntent(outObj, data))
        }

        internal fun handleSetBackgroundImage(outObj: OrderWebActivity, data: String, function: CallBackFunction) {
            // Request 101 returns here. onActivityResult answers this callback with the returned
            // url extra, which is null when the screen sets none.
            outObj.uploadBackgroundMsg = function
            val intent = CommunityBgActivity.createIntent(outObj, data)
            outObj.startActivityForResult(intent, 101)
        }

        internal fun handleTel(outObj: OrderWebActivity, s: String, function: CallBackFunction) {
            // Only the dialog's positive button opens the dialer. The page's callback is never
            // answered.
            outObj.showCallDialog(s)
        }

        internal fun handleMap(outObj: OrderWebActivity, s: String, function: CallBackFunction) {
            // Parses the page JSON into a MallStoreMapBean. The picker then lets the user choose
            // between the two map apps.
            val bean = Gson().fromJson(s, MallStoreMapBean::class.java)
            outObj.showMapDialog(bean)
        }

        /** 返回首页 */
        internal fun handleGoHome(outObj: OrderWebActivity, data: String?, function: CallBackFunction?) {
            outObj.startActivity(MainActivity.launcher.createIntent(outObj))
        }

        /** 地图导航 */
        internal fun handleMapNavigation (outObj: OrderWebActivity, s: String, function: CallBackFunction) {
            // Follows the same flow as handleMap; both bridge names open the same picker.
            val bean = Gson().fromJson(s, MallStoreMapBean::class.java)
            outObj.showMapDialog(bean)
        }

        /** 客服 */
        internal fun handleCustomerService (outObj: OrderWebActivity, s: String, function: CallBackFunction) {
            val bean = Gson().fromJson(s, MallStoreMapBean::class.java)
            // Reads only the customer group id and name from the map bean.
            outObj.openCustomerChat(bean.customerGroupId, bean.customerGroupName)
        }

        /** 投诉 */
        internal fun handleReport (outObj: OrderWebActivity, s: String, function: CallBackFunction) {
            val bean = Gson().fromJson(s, MallStoreMapBean::class.java)
            // Passes the bean's type and id to the report screen.
            outObj.startActivity(ReportActivity.createIntent(outObj, bean.type, bean.id))
        }

        internal fun handleTopHeight(outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            // Replies with the status-bar height after px2dp, as a string. The same figure goes
            // into the TopHeight cookie and the commentSubmit URL.
            function.onCallBack(DensityUtil.px2dp(outObj, ImmersionBar.getStatusBarHeight(outObj)).toString())
        }

        internal fun handleMall(outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            // The mall address comes from the remote config chain, and each ?. step gives null
            // when a part is missing.
            outObj.startActivity(CommonConfig.apiUrlConfig?.config?.weburl?.mall_url?.let {
                    WebFullActivity.createUrlIntent(
                        outObj,
                        it
                    )
            })
        }

        /** 商品详情 */
        internal fun handleProductDetail (outObj: OrderWebActivity, s: String, function: CallBackFunction) {
            val bean = Gson().fromJson(s, ProductBean::class.java)
            // Only productId is read from the parsed bean, and the first argument to createIntent
            // is null.
            outObj.startActivity(ProductDetailActivity.createIntent(null, outObj, bean.productId))
        }

        /** 草稿箱 */
        internal fun handleUpdateDraft (outObj: OrderWebActivity, s: String, function: CallBackFunction) {
            val bean = Gson().fromJson(s, CommunityDetailBean::class.java)
            // The answer arrives through vm.postDetail. initData observes it and opens the release
            // screen with request 102, after which the page is told to refresh.
            outObj.vm.loadPostDetailByType(outObj,"2",bean.postId)
        }
        
        /** 提示框*/
        internal fun handlePopup (outObj: OrderWebActivity, w: String?, h: CallBackFunction) {
            // Parses the JSON only to get msg. The unparsed string is kept in messageJson, and the
            // page gets it back if the user confirms.
            val messageJSON = Gson().fromJson(w, AppPopBean::class.java)
            outObj.popupMsg = h
            outObj.messageJson = w
            outObj.showDeleteOrderDialog(messageJSON.msg)
        }
        
        /** 跳转 */
        internal fun handleNavigate (outObj: OrderWebActivity, data: String, function: CallBackFunction) {
            // data is used directly as the URL of the full-screen page.
            outObj.startActivity(WebFullActivity.createUrlIntent(outObj, data))
        }

        /** 发票 */
        internal fun handleInvoice (outObj: OrderWebActivity, data: String, function: CallBackFunction) {
            // The page's invoice JSON is kept so that result 103 can merge the chosen invoice into
            // it. List mode 2 is opened.
            outObj.uploadInvoiceMsg = function
            outObj.invoice = Gson().fromJson(data, MallShopInvioceBean::class.java)
            outObj.startActivityForResult((InvoiceListActivity.launcher.createIntent(outObj,2)),103)
        }

        /** 支付 */
        internal fun handlePay (outObj: OrderWebActivity, data: String, function: CallBackFunction) {
            outObj.appPay = Gson().fromJson<AppPayBean>(data, AppPayBean::class.java)
            // Only the exact payType "AliPay" takes the Alipay thread. Any other value, null
            // included, goes to WeChat pay with appPay.data.
            if (outObj.appPay.data.payType=="AliPay"){
                outObj.startAliPay()
            }else{
                outObj.startWeChatPay(outObj.appPay.data)
            }
        }

        internal fun handleOpenAlbum (data: String?, function: CallBackFunction) {
        }

        /** 定位*/
        internal fun handleLocation (outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            // Stored before any check. onLocationResult can then answer it after a grant made from
            // the permission dialog.
            outObj.locationMsg = function
            // With location services off, the page gets a toast and the settings screen opens. No
            // fix starts and the callback waits.
            if (!LocationUtil.isLocationEnabled(outObj)) {
                ToastUtil.show("请打开位置信息")
                outObj.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } else {
                // ?: binds tighter than ||, so each isGranted result falls back to false on its
                // own. Either coarse or fine permission is enough.
                if (outObj.permissionHelper?.isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION)?: false||
                    outObj.permissionHelper?.isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)?: false ){
                    // Shows the loading dialog, then asks for one fix. mLocationListener sends the
                    // fix to onLocationResult, which hides the dialog again.
                    outObj.startLocating()
                    outObj.mLocationClient?.startLocation()
                }else{
                    outObj.showLocationPermissionDialog("申请位置权限是为了提供更精准的服务")
                }
            }

        }

        /** 返回 */
        internal fun handleGoBack (outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            // Finishes without a result code and without answering the page.
            outObj.finish()
        }

        /** 租车系列 */
        internal fun handleCarRentalSeries (outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            // Empties the four lists on the stored carIndex itself, so the JSON carries only its
            // other fields. The lists stay empty afterwards.
            outObj.carIndex.popupList.clear()
            outObj.carIndex.waistList.clear()
            outObj.carIndex.topList.clear()
            outObj.carIndex.recommend.clear()
            function.onCallBack(JsonUtils.toJson(outObj.carIndex))
        }

        /** 城市 */
        internal fun handleCarCity (outObj: OrderWebActivity, data: String, function: CallBackFunction) {
            // Result 2 answers this callback with the chosen city.
            outObj.cityMsg = function
            outObj.addressBean = Gson().fromJson(data, AddressBean::class.java)
            // carRrental false gives homeType 2 and true gives 1. For example, a request with
            // carRrental=true opens the city picker with 1.
            val homeType = if (!outObj.addressBean.carRrental) { 2 } else 1
            outObj.startActivityForResult((SelectCityActivity.createIntent(outObj, homeType)),2)
        }

        /** 地址 */
        internal fun handleCarLocation (outObj: OrderWebActivity, data: String, function: CallBackFunction) {
            // Result 3 answers this callback. The parsed bean and its carRrental flag are both
            // passed to the address screen.
            outObj.addressMsg = function
            outObj.addressBean = Gson().fromJson(data, AddressBean::class.java)
            outObj.startActivityForResult(
                SelectAddressActivity.createIntent(outObj,outObj.addressBean, outObj.addressBean.carRrental),3)
        }

        /** 日期 */
        internal fun handleCarDate (outObj: OrderWebActivity, data: String, function: CallBackFunction) {
            // carIndex is replaced by the page's JSON before its start, end and monthNum are read.
            // homeType still comes from addressBean, which the last city or address call set.
            outObj.carDateMsg = function
            outObj.carIndex = Gson().fromJson(data, CarIndexBean::class.java)
            val homeType = if (!outObj.addressBean.carRrental) { 2 } else 1
            outObj.startActivityForResult(
                CarDateActivity.createIntent(outObj, homeType,outObj.carIndex.startTime,outObj.carIndex.endTime,outObj.carIndex.monthNum),4)
        }

        /** 确认用车 */
        internal fun handleConfirmCar (outObj: OrderWebActivity, data: String, function: CallBackFunction) {
            // Hands the parsed rental info to the travel-date screen and closes this page. The
            // page is not answered.
            outObj.carRentalInfo = Gson().fromJson(data, CarRentalInfoBean::class.java)
            outObj.startActivity(TravelDate4Activity.createCarRentalIntent(outObj,outObj.carRentalInfo))
            outObj.finish()
        }

        /** 租借人信息 */
        internal fun handleLesseeInfo (outObj: OrderWebActivity, data: String, function: CallBackFunction) {
            // Result 5 answers this callback with a fixed text. Only tips from the parsed bean
            // reaches AddPersonActivity.
            outObj.lesseeInfoMsg =function
            outObj.addPerson = Gson().fromJson(data, AddPersonBean::class.java)
            outObj.startActivityForResult(AddPersonActivity.createIntent(null, null, outObj.addPerson.tips, outObj), 5)
        }
        
        internal fun handleOpenMap(outObj: OrderWebActivity, data: String, function: CallBackFunction){
            // Opens the car map screen with the parsed location. No result and no reply follow.
            outObj.carLocation= Gson().fromJson(data, CarLocationBean::class.java)
            outObj.startActivity(CarMapActivity.
            createIntent(outObj, outObj.carLocation))
        }
        
        /** 评论Fn */
        internal fun handleCommentFn (outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            // data is appended to order_evaluation_url with nothing in between. A null data or a
            // null config chain appears in the URL as the text "null".
            outObj.startActivity(newIntent(
                outObj,
                "${CommonConfig.apiUrlConfig?.config?.weburl?.order_evaluation_url}$data"
            ))
        }

        /** 评论提交*/
        internal fun handleCommentSubmit(outObj: OrderWebActivity, data: String?, function: CallBackFunction){
            // Opens the comment page with StatusBarHeight in dp and a fixed TitleHeight of 48 as
            // query parameters, then closes this page.
            outObj.startActivity(
                WebFullActivity.createUrlIntent(
                    outObj,
                    "${CommonConfig.apiUrlConfig?.config?.weburl?.my_comment_url}?StatusBarHeight=${
                        DensityUtil.px2dp(outObj, ImmersionBar.getStatusBarHeight(outObj))
                    }&TitleHeight=48"
                )
            )
            outObj.finish()
        }

        /** 提示toast */
        internal fun handleTipShow ( data: String?, function: CallBackFunction) {
            // Shows data as a toast and never answers the page.
            ToastUtil.show(data)
        }

        internal fun handleCloseService (outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            // closeService, reApplyRefund and refundRequest each only finish the activity. None
            // sets a result or answers the page.
            outObj.finish()
        }

        /** 重新申请退款 */
        internal fun handleReApplyRefund (outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            outObj.finish()
        }

        /** 申请退款 */
        internal fun handleRefundRequest (outObj: OrderWebActivity, data: String?, function: CallBackFunction) {
            outObj.finish()
        }

        internal fun onCookieTokenSet( value: Boolean?) {
        }

        internal fun onCookieTopHeightSet( value: Boolean?) {
        }

        internal fun onCookieLngSet( value: Boolean?) {
        }

        internal fun onCookieLatSet( value: Boolean?) {
        }

        internal fun onRefreshReply(data: String?) {
        }
        /**
         * Opens the release screen in mode 1 with the loaded post. When it returns with RESULT_OK,
         * request 102 tells the page to refresh its list.
         */
        private fun openCommunityRelease(outObj: OrderWebActivity, it: CommunityDetailBean) {
            val createIntent = CommunityReleaseActivity.createIntent(
                    outObj,
                    it.type,
                    it,
                    1
                )
               // A RESULT_OK return under 102 triggers the page refresh.
               outObj.startActivityForResult(createIntent, 102) 
        }
        
        internal fun onLocationResult(outObj: OrderWebActivity, location:AMapLocation?) {
        // The loading dialog is hidden first, on success and on failure alike.
        outObj.stopLocating()
        // Only a non-null location with errorCode 0 updates the shared holder and answers
        // locationMsg. Otherwise errorInfo is toasted, or null when location is null.
        if (location != null && location.errorCode == 0) {
            outObj.location.lat = location.latitude.toString()
            outObj.location.lng = location.longitude.toString()
            outObj.locationMsg?.onCallBack(JsonUtils.toJson(outObj.location))
        } else {
            ToastUtil.show(location?.errorInfo)
        }
    }

        internal fun checkCameraPermission(outObj: OrderWebActivity, picMode: Int) {
            // Forwards picMode unchanged. The web chooser always passes 6.
            outObj.checkCameraPermissionDialog(picMode)
        }

        internal fun updateTitleFromWeb(outObj: OrderWebActivity, data: String) {
            outObj.updateNavTitle(data)
        }
        /**
         * The callback is cleared before resetFileCallbacks runs, so the reset does not answer the
         * same callback a second time with null. An empty pick sends an empty array.
         */
        internal fun dispatchFileChooserResult(outObj: OrderWebActivity) {
            val selectedArray = outObj.selectPathList.toTypedArray()
            outObj.filePathCallback?.onReceiveValue(selectedArray)
            outObj.filePathCallback = null
            outObj.resetFileCallbacks()
        }

        /**
         * g is the grant result of the CAMERA and READ_EXTERNAL_STORAGE request made in
         * onShowFileChooser.
         */
        internal fun onWebFileChooserPermission(outObj: OrderWebActivity, filePathCallback: ValueCallback<Array<Uri>>, g: Boolean) {
        if (g) {
                // On a grant the callback is stored and the gallery step continues.
                outObj.setFilePathCallback(filePathCallback)
                checkCameraPermission(outObj, 6)
        } else {
                // On a denial the callback gets null at once, which cancels the WebView's file
                // request, and a toast follows.
                filePathCallback.onReceiveValue(null)
                ToastUtil.show("请打开相机和读取存储权限")
        }
    }
    }

    fun setFilePathCallback(callback: ValueCallback<Array<Uri>>?) {
        // Replaces any pending callback without answering it.
        this.filePathCallback = callback
    }

    open fun resetFileCallbacks() {
        // Answers any pending chooser callback with null and clears it, so the WebView request
        // ends. With nothing pending it does nothing.
        filePathCallback?.let { it.onReceiveValue(null); filePathCallback = null }
        singleFilePathCallback?.let { it.onReceiveValue(null); singleFilePathCallback = null }
    }

    fun showDeleteOrderDialog(msg: String?) {
        // The popup cannot be cancelled by a back press or an outside tap, so the user must press
        // one of its two buttons.
        val popupView: View = LayoutInflater.from(this).inflate(R.layout.pop_del_order, null)
        mPopDialog= CommonDialog.Builder(this)
                .setContentView(popupView)
                .setCancelable(false)
                .setText(R.id.msg, msg)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addOnClickListener(R.id.positiveButton) {
                    mPopDialog!!.dismiss()
                    // Sends back the stored raw JSON, or the text "null" if none was stored. The
                    // negative button sends nothing to the page.
                    popupMsg?.onCallBack(messageJson.toString())
                }

                .addOnClickListener(R.id.negativeButton) {
                    mPopDialog!!.dismiss()
                }
                .build()
        mPopDialog?.let {
            it.show()
        }
    }

    fun showCallDialog(data: String) {
        // The message reads "呼叫 " followed by the number. ACTION_DIAL only fills in the dialer,
        // and the user places the call.
        val popupView: View = LayoutInflater.from(this).inflate(R.layout.d_sevices_phone, null)
        mPhoneDialog = CommonDialog.Builder(this)
                .setContentView(popupView)
                .setCancelable(true)
                .setText(R.id.msg, "呼叫 $data")
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addOnClickListener(R.id.positiveButton) {
                    mPhoneDialog?.dismiss()
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$data")))
                }

                .addOnClickListener(R.id.negativeButton) {
                    mPhoneDialog?.dismiss()
                }
                .build()
        mPhoneDialog?.let {
            // Show is skipped when this dialog instance is already visible.
            if (!it.isShowing) {
                it.show()
            }
        }

    }

    fun checkCameraPermissionDialog(picMode: Int) {
        // Only CAMERA is checked up front. When it is granted, the gallery opens with no dialog
        // and no storage check.
        if (permissionHelper?.isGranted(android.Manifest.permission.CAMERA) == true) {
            openGallery4(picMode)
        }else{
            // Otherwise an explanation dialog comes first, and the system request starts only from
            // its positive button.
            val popupView: View = LayoutInflater.from(this).inflate(R.layout.d_permission, null)
            mPermissionDialog = CommonDialog.Builder(this)
                    .setContentView(popupView)
                    .setCancelable(true)
                    .setText(R.id.message, "1. 申请相机权限是为了拍摄照片发布游记和攻略\n2. 申请存储权限（相册和文件）是为了获取照片发布游记和攻略")
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addOnClickListener(R.id.positiveButton) {
                        mPermissionDialog?.dismiss()
                        // 请求相机、读写权限
                        permissionHelper?.request(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )?.subscribe { granted ->
                            if (granted) {
                                openGallery4(picMode)
                            } else {
                                ToastUtil.show("请打开相机和读取存储权限")
                            }
                        }
                    }

                    .addOnClickListener(R.id.negativeButton) {
                        mPermissionDialog!!.dismiss()
                    }
                    .build()
            mPermissionDialog?.let {
                it.show()
            }
        }
    }


    fun showLocationPermissionDialog(message: String) {
        // Explains the request before asking. The negative button leaves locationMsg unanswered.
        val popupView: View = LayoutInflater.from(this).inflate(R.layout.d_permission, null)
        mPermissionDialog = CommonDialog.Builder(this)
                .setContentView(popupView)
                .setCancelable(true)
                .setText(R.id.message, message)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addOnClickListener(R.id.positiveButton) {
                    mPermissionDialog?.dismiss()
                    // Both location permissions are requested together. A grant starts the same
                    // single-fix flow as handleLocation.
                    permissionHelper?.request(android.Manifest.permission.ACCESS_COARSE_LOCATION,android.Manifest.permission.ACCESS_FINE_LOCATION)?.subscribe { granted: Boolean ->
                    if (granted){
                        startLocating()
                        mLocationClient?.startLocation()
                    } else {
                        ToastUtil.show("请打开定位权限")
                    }
                    }

                }

                .addOnClickListener(R.id.negativeButton) {
                    mPermissionDialog?.dismiss()
                }
                .build()
        mPermissionDialog?.let {
            it.show()
        }

    }

    /**
     * The loading dialog covers both a fix in progress and page loading; initData shows it and
     * onPageProgress or onLocationResult hides it.
     */
    fun startLocating() = showLoadingDialog()

    fun stopLocating() = dismissLoadingDialog()

    /**
     * 监听页面加载进度，加载完成时调用 stopLocating
     * @param progress 加载进度百分比
     */
    open fun onPageProgress(progress: Int) {
        // Only exactly 100 hides the dialog.
        when (progress) {
            100 -> {
                stopLocating()
            }
        }
    }

    /**
     * 更新导航栏标题
     * @param title 要设置的标题内容
     */
    fun updateNavTitle(title: String?) {
        // A null title leaves the nav bar unchanged, and so does a missing or non-HNavBar view.
        title?.let { // 确保标题不为空
            (findCachedView(ViewIds.nav_bar) as? HNavBar)?.setTitle(it)
        }
    }

    override fun initData() {
        Log.e("111",mUrl!!.toString())
        // The loading dialog stays up until the page reports progress 100 or a location result
        // arrives.
        startLocating()
        // Cookies are set before loadUrl so that the first load can carry them. With no configured
        // domain, none are set.
        CommonConfig.apiUrlConfig?.config?.weburl?.domain?.let { syncCookies(it) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).loadUrl(mUrl)
        // Each post detail loaded by handleUpdateDraft opens the release screen for editing.
        vm.postDetail.observe(this) {
            openCommunityRelease(this@OrderWebActivity, it)
        }
    }

    override fun initView() {
        // These privacy calls run before the AMapLocationClient below is built.
        PrivacyManager.setEnabled(false)
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        PrivacyManager.setEnabled(false)
        self = this
        // true gives a white status bar with auto dark mode. false keeps dark status-bar text
        // without setting the bar's colour.
        if (isSetStatusBarColor){
            ImmersionBar.with(self)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.framework_view_color_white)
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(isSetStatusBarColor)
                .init()
        }else{
            ImmersionBar.with(self)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init()
        }
        // Permission checks made before this line find no helper and count as not granted.
        permissionHelper = PermissionHelper(this)
        mApi =   WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        mApi?.registerApp("YOUR_WECHAT_APP_ID");
        // Added on every initView call. The order must stay aligned with the positions in
        // MapNavigationListener.
        mList!!.add("高德地图")
        mList!!.add("百度地图")
        KeyboardWorkaround().attach(this)       
        // Reads url, orderNo and carIndexBean from the launch intent. A blank url finishes the
        // activity.
        setupCarTabs() 
        vm = ViewModelProvider(this).get(CommunityViewModel::class.java)
        // Built from applicationContext so the client does not hold the activity.
        mLocationClient = AMapLocationClient(applicationContext)
        val option = AMapLocationClientOption()
        // One fix per startLocation call, using the latest cached fix when there is one, so each
        // location request produces at most one callback.
        option.setOnceLocation(true)
        option.setOnceLocationLatest(true)
        mLocationClient?.setLocationOption(option)
        mLocationClient?.setLocationListener(mLocationListener)
        // An exception anywhere in this block is swallowed. Any client or setting not yet applied
        // is then left unset, and setup continues with the handlers.
        try {
            (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Progress goes to onPageProgress, which a subclass can override.
                    onPageProgress(newProgress)
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    // Keeps the text before the first "?", so "Order?id=5" becomes "Order". A
                    // title without "?" is used whole.
                    val separator = "?"
                    updateTitleFromWeb(this@OrderWebActivity, title.split(separator)[0])
                }


                // Returning true tells the WebView that filePathCallback will be answered later.
                // Every path must end in onReceiveValue, either with URIs or with null.
                override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?): Boolean {
                    // 请求相机、读写权限
                    if (permissionHelper?.isGranted(android.Manifest.permission.CAMERA) == true) {
                        setFilePathCallback(filePathCallback)
                        checkCameraPermission(this@OrderWebActivity, 6)
                    } else {
                        permissionHelper?.request(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )?.subscribe { granted ->
                            onWebFileChooserPermission(this@OrderWebActivity, filePathCallback, granted)
                        }
                    }
                    return true
                }

            }
            (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).setWebViewClient(OrderWebViewClient(findCachedView(ViewIds.framework_view_webview) as BridgeWebView?))
            WebViewHelper.setup(this, findCachedView(ViewIds.framework_view_webview) as BridgeWebView)
            (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET)
            } catch (_: Exception) {}

        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).setDefaultHandler(DefaultHandler())

        // Each name registered below is the string the page passes to callHandler. Its lambda
        // forwards data and the reply function to the matching companion function with this
        // activity.
        val outObj = this@OrderWebActivity

        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("closePage") { data, function -> handleClosePage(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("logOff") { data, function -> handleLogOff(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_topHeight") { data, function -> handleTopHeight(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("goBack") { data, function -> handleGoBack(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("commentFn") { data, function -> handleCommentFn(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("commentSubmit") { data, function -> handleCommentSubmit(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("closeService") { data, function -> handleCloseService(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("reApplyRefund") { data, function -> handleReApplyRefund(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("refundRequest") { data, function -> handleRefundRequest(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("tipShow") { data, function -> handleTipShow(data, function) }

        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_addPost") { data, function -> handleAddPost(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_postDetail") { data, function -> handlePostDetail(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_commentList") { data, function -> handleCommentList(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_setBackgroundImage") { data, function -> handleSetBackgroundImage(outObj, data, function) }

        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_tel") { data, function -> handleTel(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_map") { data, function -> handleMap(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_go_home") { data, function -> handleGoHome(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_map_navigation") { data, function -> handleMapNavigation(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_customer_service") { data, function -> handleCustomerService(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_report") { data, function -> handleReport(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_mall") { data, function -> handleMall(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_productDetail") { data, function -> handleProductDetail(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_updateDraft") { data, function -> handleUpdateDraft(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_popup") { data, function -> handlePopup(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_navigate") { data, function -> handleNavigate(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_invoice") { data, function -> handleInvoice(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_pay") { data, function -> handlePay(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_open_album") { data, function -> handleOpenAlbum(data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_location") { data, function -> handleLocation(outObj, data, function) }

        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_carRentalSeries") {   data, function -> handleCarRentalSeries(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_car_city") {   data, function -> handleCarCity(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_car_location") {   data, function -> handleCarLocation(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_car_date") {   data, function -> handleCarDate(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_comfirm_car") {   data, function -> handleConfirmCar(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_lessee_info") {   data, function -> handleLesseeInfo(outObj, data, function) }
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).registerHandler("app_open_map") {   data, function -> handleOpenMap(outObj, data, function) }

        (findCachedView(ViewIds.nav_bar) as HNavBar).setListener(object :HNavBar.NavBarListener{
            // Web history is used first; the activity finishes only when the page cannot go back.
            override fun onBack() {
                if ((findCachedView(ViewIds.framework_view_webview) as BridgeWebView).canGoBack()){
                    (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).goBack()
                }else{
                    finish()
                }
            }
            override fun onAction() {
                // The action button closes the page directly, without checking web history.
                finish()
            }
        })
    }

    /**
     * 读取启动参数：url、orderNo 与 carIndexBean
     */
    fun setupCarTabs() {
        Log.e("111", "mUrl:$mUrl")
        // "null" is checked as well, because toString turns a missing extra into that text.
        if (mUrl.isBlank() || mUrl == "null") {
            // With no url extra this stores the text "null", which is not empty, so the finish
            // check below does not fire for it.
            mUrl = intent?.getStringExtra("url").toString()
        }
        orderNo = intent?.getStringExtra("orderNo").toString()
        try {
            // An absent extra, or one of another type, makes the cast throw. The catch keeps the
            // current carIndex.
            carIndex = intent?.getSerializableExtra("carIndexBean") as CarIndexBean
        } catch (_: Exception) {
        }
        if (TextUtils.isEmpty(mUrl)) {
            // Only an empty url ends the activity here. initData still runs later in the same
            // start-up.
            finish()
        }
    }

    override fun setListener() {

    }

    /**
     * Created at construction, so it exists before initView registers it and before onDestroy
     * unregisters it.
     */
    private val mLocationListener =
        AMapLocationListener { aMapLocation ->
            onLocationResult(this, aMapLocation)
        }

    fun showMapDialog(bean: MallStoreMapBean) {
        // A new dialog is built on each call. The bean travels in the listener, so each tap routes
        // to the store of the latest call.
        val bottomListDialog = BottomListDialog()
        bottomListDialog
            .setItems(mList)
            .setOnItemClickListener(MapNavigationListener(bean,outObj = this))
            .show(supportFragmentManager, "bottomListDialog")
    }

    /**
     * Only RESULT_OK results are routed. A cancelled picture pick cancels the WebView chooser.
     * Other cancelled requests leave their stored callbacks unanswered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {

            when (requestCode) {
                PICTURE_OPEN_CODE,PICTURE_CAPTURE_CODE -> {
                    // Both picture codes share the selector's list handling.
                    val list = PictureSelector.obtainSelectorList(data)
                    handleSelectedMedia(list)
                }

                // A URI returned in the result data wins. Without one, the file at mCameraFilePath
                // is used if it exists. Any failure below ends in resetFileCallbacks.
                1 -> {
                    // 用户从相册选择图片
                    var selectedImageUri: Uri? = null
                    if (data != null && resultCode == RESULT_OK) {
                        selectedImageUri = data.data
                    }
                    if (selectedImageUri == null) {
                        Log.e("111","mCameraFilePath:$mCameraFilePath")
                        // 用户在相机中拍摄照片
                        val cameraFile = File(mCameraFilePath)
                        Log.e("111","cameraFile.exists():${cameraFile.exists()}")
                        if (cameraFile.exists()) {
                            // 更新图库
                            selectedImageUri = Uri.fromFile(cameraFile)
                            // The media-scanner broadcast adds the photo file to the device's
                            // media store.
                            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, selectedImageUri))
                        }
                    }

                    if (selectedImageUri != null) {
                        val path = FilePathUtil.getPath(this, selectedImageUri)
                        if (!TextUtils.isEmpty(path)) {
                            val file = File(path)
                            if (file.exists() && file.isFile) {
                                val resultUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    FileProvider.getUriForFile(this, "com.garvaren.trip", File(path))
                                } else {
                                    Uri.fromFile(File(path))
                                }
                                if (filePathCallback != null) {
                                    filePathCallback!!.onReceiveValue(arrayOf(resultUri))
                                    filePathCallback = null
                                    // Returning here skips the reset below, which would otherwise
                                    // answer the cleared callback again.
                                    return
                                }
                            }
                        }
                    }
                    // 处理文件获取失败的情况
                    resetFileCallbacks()
                }

                101 -> {
                    // Request 101: the background screen's url extra goes to the page as is,
                    // including null.
                    val url = data?.getStringExtra("url")
                    Log.e("111",url.toString()!!.toString())
                    uploadBackgroundMsg?.onCallBack(url)
                }
                102 -> {
                    (findCachedView(ViewIds.framework_view_webview) as BridgeWebView)!!.callHandler("h5RefreshListData","JS你好，这是我Android传递给你的数据呀！！！") { data -> onRefreshReply(data) }
                }
                103->{
                    // Request 103 needs an InvoiceBean under "data". Its companyName becomes the
                    // invoice name, and the page receives the merged invoice.
                    val data = data?.getSerializableExtra("data")   as InvoiceBean
                    invoice.id=data.id
                    invoice.type=data.type
                    invoice.name=data.companyName
                    uploadInvoiceMsg?.onCallBack(JsonUtils.toJson(invoice))
                }
                2->{
                    // Requests 2 and 3 both return an AddressBean. area is set to its name, and
                    // carPickOrReturn is copied from the original request.
                    val data = data?.getSerializableExtra("data")   as AddressBean
                    data.area = data.name
                    data.carPickOrReturn = addressBean.carPickOrReturn
                    cityMsg?.onCallBack(JsonUtils.toJson(data))
                }
                3->{
                    val data = data?.getSerializableExtra("data")   as AddressBean
                    data.area = data.name
                    data.carPickOrReturn = addressBean.carPickOrReturn
                    addressMsg?.onCallBack(JsonUtils.toJson(data))
                }
                4->{
                    // Request 4 sets the start and end times and the "diff" day count; a missing
                    // diff becomes "null". The updated carIndex then goes back to the page.
                    carIndex.startTime = data?.getSerializableExtra("StartTime") as CarTimeBean
                    carIndex.endTime = data!!.getSerializableExtra("EndTime") as CarTimeBean
                    carIndex.carRentalDay = data.getStringExtra("diff").toString()
                    carDateMsg?.onCallBack(JsonUtils.toJson(carIndex))
                }
                // Request 5 answers with a fixed text and no data from the result.
                5 -> lesseeInfoMsg?.onCallBack("新增承租人")
            }
        } else if(requestCode == PICTURE_OPEN_CODE || requestCode == PICTURE_CAPTURE_CODE) {
            // A cancelled or failed picture pick still ends the WebView's pending file request.
            resetFileCallbacks()
        }
    }

    override fun onBackPressed() {
        // Web history is used first; the activity finishes only when there is none.
        if ((findCachedView(ViewIds.framework_view_webview) as BridgeWebView).canGoBack()){
            (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).goBack()
        }else{
            finish()
        }
    }

    override fun onDestroy() {
        // The location client is stopped and unregistered before it is destroyed. The WebView is
        // torn down before super.onDestroy.
        mLocationClient?.stopLocation()
        mLocationClient?.unRegisterLocationListener(mLocationListener)
        mLocationClient?.onDestroy()
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).clearView()
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).removeAllViews()
        (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).destroy()
        super.onDestroy()
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // The back key is consumed only when web history exists, so the inner check always goes
        // back. Otherwise the key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).canGoBack()){
            if ((findCachedView(ViewIds.framework_view_webview) as BridgeWebView).canGoBack()){
                (findCachedView(ViewIds.framework_view_webview) as BridgeWebView).goBack()
            }else{
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun startAliPay() {
        // A new thread is started per call, and each one reads appPay as it is when it runs.
        val alipayThread = Thread(mPayRunnable)
        alipayThread.start()
    }

    fun startWeChatPay(data: PayInfoBean) {
        // Stores the pay type and appPay.orderDetailUrl in the shared CommonConfig before sending.
        // This class does not receive the pay result.
        CommonConfig.wxPayType="order"
        CommonConfig.orderNo=appPay.orderDetailUrl
        val payRequest: PayReq = PayReq()
        payRequest.appId = "YOUR_WECHAT_APP_ID"
        // Each field is copied from the server's PayInfoBean; package needs backticks because it
        // is a Kotlin keyword.
        payRequest.partnerId = data.partnerId
        payRequest.prepayId = data.prepayId
        payRequest.packageValue = data.`package`
        payRequest.nonceStr = data.nonceStr
        payRequest.timeStamp = data.timeStamp
        payRequest.sign = data.sign
        mApi?.sendReq(payRequest)
    }

    open fun findCachedView(id: Int): View? {
        // A cached view is returned without checking whether it is still attached.
        if (viewCache.containsKey(id)) {
            return viewCache[id]
        }
        val v = findViewById<View>(id)
        if (v != null) viewCache[id] = v
        return v
    }

    fun openGallery4(picMode: Int) {
        // All media types, multi-select, with a camera entry in the grid. A single pick returns
        // directly without a confirm step.
        val selected = PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .setSelectorUIStyle(selectorStyle)
            .setImageEngine(engine)
            .isPageSyncAlbumCount(true)
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .isDisplayTimeAxis(true)
            .isPageStrategy(true)
            .isDisplayCamera(true)
            .isOpenClickSound(false)
            .isWithSelectVideoImage(true)
            .isDirectReturnSingle(true)
         startPictureSelector(selected)
    }

    fun startPictureSelector(model: PictureSelectionModel) {
        // The result arrives in onActivityResult under PICTURE_OPEN_CODE.
        model.forResult(PICTURE_OPEN_CODE)
    }

    fun handleSelectedMedia(list: ArrayList<LocalMedia>) {
        // Both lists are cleared first, so only the current pick is sent.
        selectPathList.clear()
        selectedList.clear()
        for (media in list) {
            // Width or height 0 means the size was not filled in. It is then read from the file as
            // image or video, and other types keep 0.
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtengeInfo = MediaUtils.getImageSize(this, media.path)
                    media.width = imageExtengeInfo.width
                    media.height = imageExtengeInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtengeInfo = MediaUtils.getVideoSize(this, media.path)
                    media.width = videoExtengeInfo.width
                    media.height = videoExtengeInfo.height
                }
            }
            // 使用 FileProvider.getUriForFile() 获取 Uri
            var fileUri = FileProvider.getUriForFile(this, "com.garvaren.trip.fileprovider", File(media.realPath))
            // A URI is built from realPath for every item, even when its fileName is blank.
            selectPathList.add(fileUri)
            if (!media.fileName.isNullOrBlank()){
                selectedList.add(media)
            }
        }
        // Posted to the UI thread because the WebView callback must run there.
        runOnUiThread	{dispatchFileChooserResult(this)}
    }

    fun setCarIndex(s: CarIndexBean) {
        // Replaces the car state that handleCarRentalSeries and result 4 later read.
        carIndex = s
    }

    /**
     * A nested class, not inner, so it holds no activity. It uses the view's context and
     * AppConfig.context instead.
     */
    class OrderWebViewClient : BridgeWebViewClient {
        constructor(webView: BridgeWebView?) : super(webView) {}

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            Log.e("111", "shouldOverrideUrlLoading:"+request?.url.toString())
            Log.e("111", "shouldOverrideUrlLoading:"+request?.url?.query.toString())
            // For authPosition=location, location services that are off send the user to settings
            // and stop the load. A missing permission only toasts, and the load goes on.
            if ("location"==request?.url?.getQueryParameter("authPosition")){
                if (!LocationUtil.isLocationEnabled(AppConfig.context)) {
                    ToastUtil.show("请打开位置信息")
                    view?.context?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    return true
                }else{
                    if(ContextCompat.checkSelfPermission(AppConfig.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AppConfig.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ){
                       ToastUtil.show("请打开定位权限")
                    }
                }
            }
            // newActivity=1 opens the full URL in a new screen and stops the load here.
            // AppWebViewHeightStyle=normal picks OrderWebActivity; any other value picks
            // WebFullActivity.
            if ("1"== request?.url?.getQueryParameter("newActivity")){
                val url: String = request?.url.toString()
                if( "normal" == request?.url?.getQueryParameter("AppWebViewHeightStyle")){
                    view?.context?.let { it.startActivity(OrderWebActivity.newIntent(it, url)) }
                }else{
                    view?.context?.let { it.startActivity(WebFullActivity.createUrlIntent(it, url)) }
                }
                return true
            }else if("gdchuxingapp"== request?.url?.scheme.toString()){
                // 去掉查询串开头的 "url="，并把第一个 "&" 换成 "?"
                val  queryData= request?.url?.query?.let { q -> if (q.startsWith("url=")) q.substring(4) else null }
                // For example, the query url=PAGE&a=1 gives PAGE?a=1, while url=PAGE?b=2&a=1 stays
                // unchanged. A query that does not start with url= gives null.
                var webUrl = if (queryData!=null && !queryData.contains("?")) queryData.replaceFirst("&", "?") else queryData
                // With no usable url, the link is still consumed and nothing opens.
                if (webUrl == null) return true
                // The height style is read from the outer gdchuxingapp URL, not from the extracted
                // one.
                if( "normal" == request?.url?.getQueryParameter("AppWebViewHeightStyle")){
                    view?.context?.let { it.startActivity(OrderWebActivity.newIntent(it, webUrl!!)) }
                }else{
                    view?.context?.let { it.startActivity(WebFullActivity.createUrlIntent(it, webUrl!!)) }
                }
                return true
            }
            // Any other URL goes to BridgeWebViewClient.
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(
            view: WebView,
            p1: String?
        ) {
            super.onPageFinished(view, p1)
        }
    }

    fun syncCookies(domain: String) {
        // Token and TopHeight cookies are always set. Location cookies are added only with a
        // location permission and a last-known fix.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(domain, "Token=${UserSession.instance.token}") { value ->
            onCookieTokenSet(value)
        }
        cookieManager.setCookie(domain, "TopHeight=${DensityUtil.px2dp(this, ImmersionBar.getStatusBarHeight(this))}") { value ->
            onCookieTopHeightSet(value)
        }
        try {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // 检查是否有权限
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without either location permission, the two cookies already set are flushed
                // before returning.
                cookieManager.flush()
                return
            }
            val gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            val networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            // The GPS fix wins over the network fix. Latitude and longitude always come from the
            // same fix, and both are null when neither provider has one.
            val lat = when {
                gpsLocation != null -> gpsLocation.latitude.toString()
                networkLocation != null -> networkLocation.latitude.toString()
                else -> null
            }
            val lng = when {
                gpsLocation != null -> gpsLocation.longitude.toString()
                networkLocation != null -> networkLocation.longitude.toString()
                else -> null
            }
            if (lat?.isNotEmpty() == true && lng?.isNotEmpty() == true) {
                // Element 1 of the converted pair becomes Lng and element 0 becomes Lat.
                val legScale = CoordinateConverter.convert(lng.toDouble(), lat.toDouble())
                cookieManager.setCookie(domain, "Lng=${legScale[1]}") { value -> onCookieLngSet(value) }
                cookieManager.setCookie(domain, "Lat=${legScale[0]}") { value -> onCookieLatSet(value) }
            }
        } catch (_: Exception) {
        }
        // Reached after a swallowed exception as well, so Token and TopHeight are flushed even
        // when reading the location fails.
        cookieManager.flush()
     }

    
}
