/*
 * Shows one travel product's detail page. On start it takes a product id, or a serialized
 * ProductBean, from the Intent and asks ProductViewModel for six things: the product, its images,
 * trips, description, travel plan and comments. Each LiveData result fills its own section when it
 * arrives. initData observes vm, so it depends on initView having assigned vm first. The scroll
 * position fades the floating buttons, swaps in a solid top bar and highlights one of four top
 * tabs, and tapping a tab scrolls back to the same offsets. Booking sends the user to a date
 * screen chosen by product type, with the sale date picked from the group period list. Sharing
 * downloads a thumbnail on a worker thread, then sends a WeChat mini-program message from the UI
 * thread.
 */
package com.garvaren.trip.product

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.DecimalMath
import app.core.DensityUtil
import app.core.ViewClicks
import app.decoration.DividerDecoration
import app.decoration.LineDecoration
import app.format.ImageLoader
import app.preview.ImagePreviewBuilder
import app.product.adapter.CarAdapter
import app.product.adapter.CommentTagAdapter
import app.product.adapter.DateAdapter
import app.product.adapter.FeeItemAdapter
import app.product.adapter.NoticeAdapter
import app.product.adapter.ProductInstructionAdapter
import app.product.adapter.ProductTripAdapter
import app.product.adapter.RefundAdapter
import app.product.adapter.ShopTagAdapter
import app.product.adapter.SoldPointAdapter
import app.search.ui.BannerAdapter2
import toast.ToastUtil
import app.ui.ImageCompressor
import app.chat.UserSession
import product.viewmodel.ProductViewModel
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.garvaren.trip.R
import com.garvaren.trip.order.OrderWebActivity
import com.garvaren.trip.product.bean.ProductBannerBean
import com.garvaren.trip.product.bean.ProductBean
import com.garvaren.trip.product.bean.ProductCommentBean
import com.garvaren.trip.product.bean.ProductDescriptionBean
import com.garvaren.trip.product.bean.ProductTravelPlanBean
import com.garvaren.trip.product.bean.ProductTripBean
import com.garvaren.trip.reserve.TravelDate1Activity
import com.garvaren.trip.reserve.TravelDate3Activity
import com.garvaren.trip.reserve.TravelDate4Activity
import com.garvaren.trip.reserve.TravelDateActivity
import com.evladex.framework.remote.response.GroupPeriodPriceBean
import com.evladex.framework.remote.response.ProductInfoImageBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * 车旅项目所有产品的详情页
 */
class ProductDetailActivity : ChatBaseActivity() {

    /**
     * Maps a view id to the view found for it. Only successful lookups are stored, so an id
     * missing from the layout is searched for again on every call.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    private var bannerAdapter: BannerAdapter2? = null
    private var wxApi: IWXAPI? = null
    /**
     * Written on the share worker thread in loadThumbAndShare and only read there to build the
     * thumbnail bytes.
     */
    private var shareThumb: Bitmap? = null
    /**
     * Analytics page name. It starts empty and is set in onProductLoaded only for types "1" to
     * "4". onResume skips a blank name, but onPause passes whatever value it holds.
     */
    private var pageName: String? = ""

    /**
     * Banner items: an optional video first, then product images. onProductLoaded appends to this
     * list. setupBanner, the page callback and onDestroy read it, and the latter two read index 0
     * inside try blocks.
     */
    val bannerList = ArrayList<ProductBannerBean>()
    private val rentalCarAdapter = CarAdapter()
    /**
     * Despite its type name, this adapter lists the group periods from the travel plan. Its item
     * taps go to onPeriodSelected.
     */
    private val tagAdapter = DateAdapter()
    private val commentTagAdapter = CommentTagAdapter()
    private val featureAdapter = SoldPointAdapter()
    private val shopServiceAdapter = ShopTagAdapter()
    private val instructionsAdapter = ProductInstructionAdapter()
    private val purchaseNoticeAdapter = NoticeAdapter()
    private val refundAdapter = RefundAdapter()
    private val feeAdapter = FeeItemAdapter()
    private val travelPlanAdapter = ProductTripAdapter()
    lateinit var vm: ProductViewModel

    /**
     * Holds an empty ProductBean until onProductLoaded replaces it. Booking, consulting and
     * sharing all read this field, so before the product arrives they see default values.
     */
    private var product: ProductBean = ProductBean()

    /**
     * Only filled from the PRODUCT_KEY extra, and only when no pid was passed. It is used just to
     * label the meeting point and to give the date adapter its type early.
     */
    private var initialProduct = ProductBean()
    private var productId: String? = null
    /**
     * Kept so that onFeeTypeChanged can switch between the adult and child fee lists later.
     */
    private var description: ProductDescriptionBean? = ProductDescriptionBean()

    private var travelPlan = ProductTravelPlanBean()
    /**
     * Stays -1 until the user taps a period. After that it holds the tapped position in
     * groupPeriodPrices.
     */
    private var selectedPeriodIndex = -1   //所有的periodPrice中选中的那个的位置
    private var tripList = ArrayList<ProductTripBean>()

    /** 团期列表 */
    private var groupPeriodPrices: ArrayList<GroupPeriodPriceBean>? = ArrayList()
    /**
     * The date handed to the date-selection activities. It is set when a period is tapped. For
     * types 3 and 4 it is also set at booking time from the first period. For other types it may
     * still be null when passed on.
     */
    private var saleDate: String? = null
    private var rentalCarTypes: ArrayList<ProductTravelPlanBean.CarBean>? = ArrayList()
    /**
     * Non-null image URLs from the product image list, in order. Index 0 is the large instructions
     * image. The grid item at position p opens URL p + 1.
     */
    private var imageUrls = ArrayList<String>()

    /** 按id查找控件，并缓存查找结果 */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T {
        // The cast to T is unchecked, so asking for the wrong view type fails at the caller's use,
        // not here.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // A null result is not cached, so a later call tries findViewById again.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    private fun onBannerConsultClick(view: View) {
        startConsult()
    }

    /**
     * Checks run in a fixed order: login first, then whether the product can be booked, then a
     * route by type. Type 1 opens TravelDate1Activity. Types 2 and 5 open TravelDateActivity, even
     * with a null saleDate. Types 3 and 4 need a date. Any other type does nothing.
     */
    private fun onBookClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            UserSession.instance.goToLogin(this@ProductDetailActivity)
            return
        }
        // A reservation flag of 0 means the product cannot be booked. The user sees the product's
        // remark instead of a date screen.
        if (product.reservation == 0) {
            ToastUtil.showToast(product.reservationRemark)
            return
        }
        if (product.type == ProductBean.TYPE_PRODUCT_1) {
            startActivity(TravelDate1Activity.getIntent(this, product, saleDate))
        } else if (product.type == ProductBean.TYPE_PRODUCT_2 ||
            product.type == ProductBean.TYPE_PRODUCT_5) {
            startActivity(TravelDateActivity.getIntent(this, product, saleDate))
        } else if (product.type == ProductBean.TYPE_PRODUCT_3) {
            // If no period was tapped, the first period's date is used and stored in saleDate, so
            // later taps and bookings start from it.
            if (saleDate.isNullOrBlank()) {
                // With a null or empty period list, this returns without any message and opens
                // nothing.
                if (groupPeriodPrices == null || groupPeriodPrices!!.size == 0) return
                saleDate = groupPeriodPrices?.get(0)?.saleDate
            }
            startActivity(TravelDate3Activity.getIntent(this, product, saleDate))
        } else if (product.type == ProductBean.TYPE_PRODUCT_4) {
            if (saleDate.isNullOrBlank()) {
                if (groupPeriodPrices == null || groupPeriodPrices!!.size == 0) return
                saleDate = groupPeriodPrices?.get(0)?.saleDate
            }
            startActivity(TravelDate4Activity.createIntent(this, product, saleDate))
        }
    }

    /**
     * Same gate and routing as onBookClick, but only types 1, 2, 5 and 3 are handled. Any other
     * type, including 4, opens nothing here.
     */
    private fun onMoreDateClick(view: View) {
        if (!UserSession.instance.isLoggedIn()) {
            UserSession.instance.goToLogin(this@ProductDetailActivity)
            return
        }
        if (product.reservation == 0) {
            ToastUtil.showToast(product.reservationRemark)
            return
        }
        if (product.type == ProductBean.TYPE_PRODUCT_1) {
            startActivity(TravelDate1Activity.getIntent(this, product, saleDate))
        } else if (product.type == ProductBean.TYPE_PRODUCT_2 ||
            product.type == ProductBean.TYPE_PRODUCT_5) {
            startActivity(TravelDateActivity.getIntent(this, product, saleDate))
        } else if (product.type == ProductBean.TYPE_PRODUCT_3) {
            if (saleDate.isNullOrBlank()) {
                if (groupPeriodPrices == null || groupPeriodPrices!!.size == 0) return
                saleDate = groupPeriodPrices?.get(0)?.saleDate
            }
            startActivity(TravelDate3Activity.getIntent(this, product, saleDate))
        }
    }

    /**
     * Runs on every scroll change. It fades three floating buttons, switches the top bar and
     * status bar style, and highlights the top tab for the section now under the bar.
     */
    private fun onScrollChanged(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The arguments are 100 - scrollY and 100. At scrollY 0 both are 100. Once scrollY reaches
        // 100 the first argument is zero or below, which switches to the solid bar.
        val alpha = DecimalMath.divide2(100 - scrollY.toDouble(), 100.toDouble())
        findCachedView<ImageView>(R.id.product_detail_ll_top_back).alpha = alpha.toFloat()
        findCachedView<ImageView>(R.id.product_detail_ll_banner_consult).alpha = alpha.toFloat()
        findCachedView<ImageView>(R.id.product_detail_ll_top_share).alpha = alpha.toFloat()
        // At alpha 0 or below, the solid top bar appears on a white status background with dark
        // status text. Otherwise the bar is hidden, the background is transparent and the text is
        // light. ImmersionBar is re-initialised on every scroll event.
        if (alpha <= 0) {
            findCachedView<ConstraintLayout>(R.id.product_detail_ll_top).visibility = View.VISIBLE
            findCachedView<View>(
                R.id.product_detail_rl_status_fake
            ).setBackgroundColor(this.resources.getColor(R.color.framework_view_color_white))
            ImmersionBar.with(this).statusBarDarkFont(true).init()
        } else {
            findCachedView<ConstraintLayout>(R.id.product_detail_ll_top).visibility = View.GONE
            findCachedView<View>(
                R.id.product_detail_rl_status_fake
            ).setBackgroundColor(this.resources.getColor(R.color.framework_view_color_transparent))
            ImmersionBar.with(this).statusBarDarkFont(false).init()
        }
        // Each section boundary is that view's top minus 128dp in pixels. This keeps the section
        // below the fixed top bar, and the tab clicks scroll to the same offsets.
        val range1 =
            findCachedView<ImageView>(R.id.product_detail_iv_banner).top - DensityUtil.converter.toPx(
                this,
                128F
            )
        val range2 =
            findCachedView<ConstraintLayout>(R.id.product_detail_ll_trip).top - DensityUtil.converter.toPx(
                this,
                128F
            )
        val range3 =
            findCachedView<ConstraintLayout>(R.id.product_detail_insurance).top - DensityUtil.converter.toPx(
                this,
                128F
            )
        val range4 =
            findCachedView<ConstraintLayout>(R.id.product_detail_ll_shop).top - DensityUtil.converter.toPx(
                this,
                128F
            )
        // Tests run from the bottom up. Within 70dp of the end of the content, tab 4 wins. Then
        // the insurance section gives tab 3, the trip section gives tab 2, and any positive scroll
        // gives tab 1. At scrollY exactly 0 the highlight is left unchanged. Example: with content
        // 3000px, viewport 1000px and 70dp = 210px, any scrollY above 1790 selects tab 4.
        if (scrollY > v.getChildAt(0).measuredHeight - v.measuredHeight - DensityUtil.converter.toPx(
                this, 70F
            )
        )
            selectTopTab(
                findCachedView<TextView>(R.id.product_detail_top_tv_4),
                findCachedView<ImageView>(R.id.product_detail_top_iv_4)
            ) else if (scrollY >= range3) selectTopTab(
            findCachedView<TextView>(R.id.product_detail_top_tv_3),
            findCachedView<ImageView>(R.id.product_detail_top_iv_3)
        ) else if (scrollY >= range2) selectTopTab(
            findCachedView<TextView>(R.id.product_detail_top_tv_2),
            findCachedView<ImageView>(R.id.product_detail_top_iv_2)
        ) else if (scrollY > 0) selectTopTab(
            findCachedView<TextView>(R.id.product_detail_top_tv_1),
            findCachedView<ImageView>(R.id.product_detail_top_iv_1)
        )
    }

    /**
     * Opens the preview at index 0, which is the large instructions image.
     */
    private fun onInstructionsClick(view: View) {
        openImagePreview(imageUrls, 0)
    }

    /**
     * The grid adapter holds the image list without its first entry. Position p therefore maps to
     * imageUrls[p + 1]; for example, the first grid item opens the second URL.
     */
    private fun onInstructionsItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        openImagePreview(imageUrls, position + 1)
    }

    /**
     * Tapping the period that is already selected does nothing. Otherwise every select flag is
     * cleared, the tapped one is set and the list is redrawn, so only one period is ever marked.
     * Then the index and saleDate are stored.
     */
    private fun onPeriodSelected(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        val oldPeriodPrice: GroupPeriodPriceBean = adapter.data[position] as GroupPeriodPriceBean
        if (!oldPeriodPrice.select) {
            for (bean in groupPeriodPrices!!) bean.select = false //取消所有的，只选中这个
            groupPeriodPrices!![position].select = true
            adapter.notifyDataSetChanged()
            selectedPeriodIndex = position
            saleDate = groupPeriodPrices!![selectedPeriodIndex].saleDate
            // Type 3 products and a price of "-1" leave the price text as it was. Every other type
            // shows the tapped period's price.
            if (product.type != ProductBean.TYPE_PRODUCT_3 && oldPeriodPrice.price != "-1") {
                // The text is "¥" + price + "起". For "¥128起" (length 5) the span covers indices 1
                // up to 4, styling only the digits "128".
                val priceStr =
                    "¥" + oldPeriodPrice.price?.let { DecimalMath.trimTrailingZeros(it) } + "起"
                val spannableString = SpannableString(priceStr)
                val textAppearanceSpan =
                    TextAppearanceSpan(this, R.style.price_text)
                spannableString.setSpan(
                    textAppearanceSpan,
                    1,
                    spannableString.length - 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                findCachedView<TextView>(R.id.product_detail_tv_price).text = spannableString
            }
        }
    }

    /**
     * Highlights tab 1 and jumps to the top of the page.
     */
    private fun onTopTabOneClick(view: View) {
        val textView = findCachedView<TextView>(R.id.product_detail_top_tv_1)
        val imageView = findCachedView<ImageView>(R.id.product_detail_top_iv_1)
        selectTopTab(textView, imageView)
        findCachedView<NestedScrollView>(R.id.product_detail_scroll).scrollTo(0, 0)
    }

    /**
     * Scrolls so the trip section sits 128dp below the top edge, the same offset onScrollChanged
     * uses to highlight tab 2.
     */
    private fun onTopTabTwoClick(view: View) {
        val textView = findCachedView<TextView>(R.id.product_detail_top_tv_2)
        val imageView = findCachedView<ImageView>(R.id.product_detail_top_iv_2)
        selectTopTab(textView, imageView)
        findCachedView<NestedScrollView>(R.id.product_detail_scroll).scrollTo(
            0,
            findCachedView<ConstraintLayout>(R.id.product_detail_ll_trip).top - DensityUtil.converter.toPx(
                this,
                128F
            )
        )
    }

    /**
     * Same as tab two, but it targets the insurance section that highlights tab 3.
     */
    private fun onTopTabThreeClick(view: View) {
        val textView = findCachedView<TextView>(R.id.product_detail_top_tv_3)
        val imageView = findCachedView<ImageView>(R.id.product_detail_top_iv_3)
        selectTopTab(textView, imageView)
        findCachedView<NestedScrollView>(R.id.product_detail_scroll).scrollTo(
            0,
            findCachedView<ConstraintLayout>(R.id.product_detail_insurance).top - DensityUtil.converter.toPx(
                this,
                128F
            )
        )
    }

    /**
     * The scroll is posted to the scroll view's queue, so it runs after any pending layout, and
     * scrollDownSmall then moves to the end of the content.
     */
    private fun onTopTabFourClick(view: View) {
        val textView = findCachedView<TextView>(R.id.product_detail_top_tv_4)
        val imageView = findCachedView<ImageView>(R.id.product_detail_top_iv_4)
        selectTopTab(textView, imageView)
        findCachedView<NestedScrollView>(R.id.product_detail_scroll).post { scrollDownSmall() }
    }

    private fun scrollDownSmall() {
        // Also called, posted the same way, from the TabLayout listener for position 3.
        findCachedView<NestedScrollView>(R.id.product_detail_scroll).fullScroll(130)
    }

    //改变费用类型 成人， 儿童
    private fun onFeeTypeChanged(group: RadioGroup, checkedId: Int) {
        // The child button shows the child fees and the adult button shows the adult fees. Any
        // other id leaves the list alone. If description is null, setList receives null.
        when (checkedId) {
            R.id.product_detail_fee_rb_child -> feeAdapter.setList(description?.children)
            R.id.product_detail_fee_rb_man -> feeAdapter.setList(description?.adult)
            else -> {}
        }
    }

    /**
     * Opens the tapped notice's URL in OrderWebActivity. Nothing opens when description, its notes
     * or that note's URL is null.
     */
    private fun onPurchaseNoteClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        var intent: Intent? = null
        val url = description?.purchaseNotes?.get(position)?.url
        if (url != null) {
            intent = OrderWebActivity.IntentFactory.newIntent(this, url)
        }
        if (intent != null) {
            startActivity(intent)
        }
    }

    private fun onCommentMoreClick(view: View) {
        // Passes 1 and the currently loaded product. Before onProductLoaded runs, that is the
        // empty default bean.
        startActivity(
            ProductCommentActivity.createIntent(
                this,
                1,
                product
            )
        )
    }

    /**
     * One-way reveal: the "more" text disappears and the image grid appears. Nothing in this class
     * hides them again.
     */
    private fun onShowMoreImagesClick(view: View) {
        findCachedView<TextView>(R.id.product_detail_instructions_tv_more).visibility = View.GONE
        findCachedView<RecyclerView>(R.id.product_detail_instructions_rv).visibility = View.VISIBLE
    }

    private fun onBottomBackClick(view: View) {
        // The top and bottom back buttons both just finish the activity.
        finish()
    }

    private fun onBottomShareClick(view: View) {
        // The top and bottom share buttons both start the same WeChat mini-program share.
        shareMiniProgram()
    }

    private fun onTopBackClick(view: View) {
        finish()
    }

    private fun onTopShareClick(view: View) {
        shareMiniProgram()
    }

    private fun onBottomConsultClick(view: View) {
        // All three consult buttons go through startConsult, which handles the login check.
        startConsult()
    }

    private fun onImageConsultClick(view: View) {
        startConsult()
    }

    /** 基本信息 */
    private fun onProductLoaded(product: ProductBean?) {
        // A null product is ignored. The product is stored first because booking, consulting and
        // sharing read the field. Banner items are appended before setupBanner builds the pager
        // from them.
        if (product != null) {
            this.product = product
            // Gives the date adapter the product type as an Int, so it can change how periods are
            // drawn.
            product.type?.let { tagAdapter.updateProductType(it.toInt()) }
            // Only types "1" to "4" set a page name. Other types keep the previous value, which
            // starts empty, and onPageStart is still called with it.
            when(product.type.toString()){
                "1"-> pageName = "自驾跟车_详情页"
                "2"-> pageName = "拼车旅行_详情页"
                "3"-> pageName = "包车旅行_详情页"
                "4"-> pageName = "租车自驾_详情页"
            }
            // onResume skips a blank name, so this is the call that starts page tracking once a
            // name is known.
            MobclickAgent.onPageStart(pageName)

            //如果不可预约，则设置底部预约按钮的颜色为灰色
            if (product.reservation == 0) {
                // Only the colour changes. Taps still reach onBookClick, which shows the
                // reservation remark.
                findCachedView<ConstraintLayout>(R.id.product_detail_ll_bottom)
                    .setBackgroundColor(this@ProductDetailActivity.resources.getColor(R.color.framework_view_color_text_grey15))
            }
            if (product.type == ProductBean.TYPE_PRODUCT_2 || product.type == ProductBean.TYPE_PRODUCT_5) {
                // For types 2 and 5 the first info line is labelled as the meeting point. initView
                // does the same from the intent's product when no pid is given.
                findCachedView<TextView>(R.id.product_detail_night_tv_line1_text).text = "集合地"
            }

            //轮播第一项为视频
            if (!product.video.isNullOrBlank()) {
                // The video, when present, is always banner item 0. setupBanner's page callback
                // and onDestroy depend on that position.
                bannerList.add(
                    ProductBannerBean(
                        product.video,
                        ProductBannerBean.TYPE_VIDEO
                    )
                )
            }
            // Product images follow the video in their given order. A null or empty image list
            // adds nothing.
            if (product.productImage != null && product.productImage?.size!! > 0) {
                for (bean in product.productImage!!)  //轮播其余项为产品图片
                    bannerList.add(
                        ProductBannerBean(
                            bean,
                            ProductBannerBean.TYPE_IMAGE
                        )
                    )
            }
            setupBanner()
            // Built the same way as in onPeriodSelected: "¥" + trimmed price + "起", with the style
            // span over the digits only. The summary price and the bottom price share the same
            // styled string.
            val priceStr: String =
                "¥" + DecimalMath.trimTrailingZeros(product.price.toString()) + "起"
            val spannableString = SpannableString(priceStr)
            val textAppearanceSpan =
                TextAppearanceSpan(this@ProductDetailActivity, R.style.price_text)
            spannableString.setSpan(
                textAppearanceSpan,
                1,
                spannableString.length - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            findCachedView<TextView>(R.id.product_detail_night_tv_desc_price).text = spannableString
            findCachedView<TextView>(R.id.product_detail_tv_price).text = spannableString
            // Shows the sales count followed by "人出行", e.g. 120 gives "120人出行".
            findCachedView<TextView>(R.id.product_detail_night_tv_desc_user_count).text = product.saleNum.toString() + "人出行"
            findCachedView<TextView>(R.id.product_detail_night_tv_title).text = product.name
            findCachedView<TextView>(R.id.product_detail_adventure_tv_title).text = product.name
            featureAdapter.setList(product.featureLabel)
            product.shopDetail?.logo?.let {
                ImageLoader.loadRounded(
                    findCachedView<ImageView>(R.id.product_detail_shop_iv),
                    it, 6
                )
            }
            // An orderConfirm of 0 hides the expiry group. Any other value shows it.
            if (product.orderConfirm == 0) {
                findCachedView<Group>(R.id.product_detail_group_expire).visibility = View.GONE
            } else {
                findCachedView<Group>(R.id.product_detail_group_expire).visibility = View.VISIBLE
            }
            findCachedView<TextView>(R.id.product_detail_shop_tv_name).text =
                product.shopDetail?.name
            // The self-support label is only ever made visible here, never hidden. With any other
            // value it keeps its layout default.
            if (product.shopDetail?.selfSupport == 1)
                findCachedView<TextView>(R.id.product_detail_shop_tv_label).visibility = View.VISIBLE
            shopServiceAdapter.setList(product.shopDetail?.serviceLabel)
        }
    }

    /** 产品的描述信息 */
    private fun onDescriptionLoaded(description: ProductDescriptionBean?) {
        // A null description is ignored. The adult fees are always shown first, which matches the
        // adult radio choice.
        if (description != null) {
            this.description = description
            feeAdapter.setList(description.adult)
            //如果有儿童价，才显示成人/儿童切换的tab
            if (!description.children.isNullOrEmpty())
                // Only shown when a child fee list exists. It is never hidden here, so its layout
                // default applies otherwise.
                findCachedView<RadioGroup>(R.id.product_detail_fee_rg).visibility = View.VISIBLE
            refundAdapter.setList(description.refund)

            purchaseNoticeAdapter.setList(description.purchaseNotes)
        }
    }

    /** 产品的排期信息，里面有团期 */
    private fun onTravelPlanLoaded(travelPlan: ProductTravelPlanBean?) {
        // Shows the first start city. An empty city list throws on get(0), which is caught and
        // leaves the text unchanged. A null list sets the text to null.
        try {
            findCachedView<TextView>(R.id.product_detail_position_tv_position).text =
                travelPlan?.startCity?.get(0)?.cityName
        } catch (e: Exception) {
        }

        // Replaces the period list, possibly with null. In that case booking types 3 and 4 return
        // without opening anything when no date was chosen.
        groupPeriodPrices = travelPlan?.groupPeriodPrice
        tagAdapter.setList(groupPeriodPrices)

        rentalCarTypes = travelPlan?.rentalCarType
        // The rental car row appears only when the plan lists car types.
        if (rentalCarTypes.isNullOrEmpty()) //  如果租车类型为空，则不显示 租车类型 这一栏
            findCachedView<Group>(R.id.product_detail_car_group).visibility = View.GONE
        else {
            findCachedView<Group>(R.id.product_detail_car_group).visibility = View.VISIBLE
            // A new horizontal layout manager and the shared car adapter are attached on each
            // emission.
            val carLayoutManager = LinearLayoutManager(this)
            carLayoutManager.orientation = RecyclerView.HORIZONTAL
            findCachedView<RecyclerView>(R.id.product_detail_rv_service).layoutManager =
                carLayoutManager
            findCachedView<RecyclerView>(R.id.product_detail_rv_service).adapter = rentalCarAdapter
            rentalCarAdapter.setList(rentalCarTypes)
        }
    }

    /** 产品的几日游 */
    private fun onDaysLoaded(days: Int) {
        // For example, 3 gives the title "3天行程" and the second tab "3日行程". If the TabLayout has
        // fewer than two tabs, only the title changes.
        findCachedView<TextView>(R.id.product_detail_tv_trip_title).text = "${days}天行程"
        val tableLayout = findCachedView<TabLayout>(R.id.product_detail_tablayout)
        val tab = tableLayout.getTabAt(1)
        tab?.text = "${days}日行程"
    }

    /** 产品的每日行程列表 */
    private fun onTripsLoaded(trips: ArrayList<ProductTripBean>?) {
        // The activity is passed along with the trips so the adapter can use it as a context.
        travelPlanAdapter.setListWithContext(trips, this@ProductDetailActivity)
    }

    /** 评论列表的第一条，和这个产品的总评分 */
    private fun onCommentLoaded(comment: ProductCommentBean?) {
        // A null comment is ignored. A count of "0", compared as text, hides the whole section and
        // stops before any other field is touched.
        if (comment != null) {
            //如果没有评论，则不显示评论这一栏
            if (comment.num == "0") {
                findCachedView<ConstraintLayout>(R.id.product_detail_ll_comment).visibility =
                    View.GONE
                return
            } else findCachedView<ConstraintLayout>(R.id.product_detail_ll_comment).visibility =
                View.VISIBLE
            findCachedView<TextView>(R.id.product_detail_ll_comment_tv_title).text =
                "评论（" + comment.num + "）"
            findCachedView<TextView>(R.id.product_detail_comment_tv_score).text = comment.score
            // Picks one of three images for each of the five stars. Each star below the whole part
            // of the score gets comment_star_1. A star sitting at a fractional remainder gets
            // comment_star_2. The rest get comment_star_0. Example: 3.6 reaches the "< 4.0"
            // branch, giving three comment_star_1, one comment_star_2 and one comment_star_0.
            // Scores of 5 or more fall to the else branch. A null or non-numeric score throws and
            // is caught, leaving the layout's stars as they were.
            try {
                val score = comment.score!!.toDouble()
                when {
                    score == 0.0 -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_0)
                    }
                    // Scores below 1 that are not exactly 0, including negative ones, land here.
                    score < 1.0 -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_2)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_0)
                    }
                    score == 1.0 -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_0)
                    }
                    score < 2.0 -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_2)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_0)
                    }
                    score == 2.0 -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_0)
                    }
                    score < 3.0 -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_2)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_0)
                    }
                    score == 3.0 -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_0)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_0)
                    }
                    score < 4.0 -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_2)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_0)
                    }
                    score == 4.0 -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_0)
                    }
                    score < 5.0 -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_2)
                    }
                    else -> {
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star1)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star2)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star3)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star4)
                            .setImageResource(R.mipmap.comment_star_1)
                        findCachedView<ImageView>(R.id.product_detail_comment_iv_star5)
                            .setImageResource(R.mipmap.comment_star_1)
                    }
                }
            } catch (e: Exception) {
            }
            // The first two score items are read in separate try blocks, so a list with one item
            // still shows the first and leaves the second pair unchanged.
            try {
                findCachedView<TextView>(R.id.product_detail_comment_tv_desc_title_1).text =
                    comment.scoreItem!![0].name
                findCachedView<TextView>(R.id.product_detail_comment_tv_desc_score_1).text =
                    comment.scoreItem!![0].score
            } catch (e: Exception) {
            }
            try {
                findCachedView<TextView>(R.id.product_detail_comment_tv_desc_title_2).text =
                    comment.scoreItem!![1].name
                findCachedView<TextView>(R.id.product_detail_comment_tv_desc_score_2).text =
                    comment.scoreItem!![1].score
            } catch (e: Exception) {
            }
            //评论的标签列表
            commentTagAdapter.setList(comment.tagList)
            //评论的第一条的用户昵称、头像、时间
            findCachedView<TextView>(R.id.product_detail_comment_tv_name).text =
                comment.comment?.nickName
            // The time text is addTime followed by "发表".
            findCachedView<TextView>(R.id.product_detail_comment_tv_time).text =
                comment.comment?.addTime + "发表"
            findCachedView<TextView>(R.id.product_detail_comment_tv_content).text =
                comment.comment?.content //评论第一条的内容
            // The reviewer photo is loaded as a circle, and only when a photo is present.
            comment.comment?.photo?.let {
                ImageLoader.loadCircle(
                    findCachedView<ImageView>(R.id.product_comment_item_iv),
                    it,
                    true
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        // The layout inflated for this activity.
        return R.layout.activity_product_detail
    }

    override fun initView() {
        // The fake status view is given to ImmersionBar as the title bar, so the content starts
        // below the status bar.
        ImmersionBar.with(this).titleBar(
            findCachedView<View>(R.id.product_detail_rl_status_fake)
        )
            .navigationBarColor(R.color.white)
            .init()
        // A non-blank pid wins. Without one, the PRODUCT_KEY extra must hold a ProductBean,
        // because the cast to a non-null ProductBean fails on a missing extra.
        productId = intent.getStringExtra(
            PID_KEY
        )
        //如果productId没有传过来，那么就从强转过来的bean取id
        if (productId.isNullOrBlank()) {
            initialProduct =
                intent.getSerializableExtra(
                    PRODUCT_KEY
                ) as ProductBean
            productId = initialProduct.id
            if (initialProduct.type == ProductBean.TYPE_PRODUCT_2 ||
                initialProduct.type == ProductBean.TYPE_PRODUCT_5) {
                findCachedView<TextView>(R.id.product_detail_night_tv_line1_text).text = "集合地"
            }

        }

        /** 初始化viewModel */
        vm = ViewModelProvider(this).get(ProductViewModel::class.java)

        /**
         * viewModel的请求,使用productId为参数
         */
        productId?.let { vm.loadProduct(it, this@ProductDetailActivity) }
        // Each load starts a request keyed by productId. When no id could be found, nothing is
        // requested and the page stays empty. The results come back through the vm LiveData fields
        // observed in initData.
        productId?.let { vm.loadProductImages(it, this@ProductDetailActivity) }
        productId?.let { vm.loadTrips(it, this@ProductDetailActivity) }
        productId?.let {
            vm.loadDescription(
                it,
                this@ProductDetailActivity
            )
        }
        productId?.let { vm.loadTravelPlan(it, this@ProductDetailActivity) }
        productId?.let { vm.loadComments(it, this@ProductDetailActivity) }

        /**
         * 初始化微信的小程序功能
         */
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // Forwards every scroll change to onScrollChanged, which drives the fading and the tab
        // highlight.
        findCachedView<NestedScrollView>(R.id.product_detail_scroll).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                onScrollChanged(
                    v,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
                )
            })
        // The divider width is 0dp converted to pixels.
        findCachedView<RecyclerView>(R.id.product_detail_night_rv_top_desc).addItemDecoration(
            DividerDecoration(
                DensityUtil.converter.toPx(
                    AppConfig.context,
                    0f
                )
            )
        )
        findCachedView<RecyclerView>(R.id.product_detail_night_rv_top_desc).setAdapter(
            featureAdapter
        )

        // The period list scrolls horizontally.
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findCachedView<RecyclerView>(R.id.product_detail_rv_tags).layoutManager = layoutManager
        // When the activity is started with a pid, initialProduct stays a fresh ProductBean(). The
        // date adapter then gets the type from onProductLoaded once the product arrives.
        initialProduct.type?.let { tagAdapter.updateProductType(it.toInt()) }
        // Attached before the travel plan arrives. onTravelPlanLoaded fills it through setList.
        findCachedView<RecyclerView>(
            R.id.product_detail_rv_tags
        ).adapter = tagAdapter
        findCachedView<RecyclerView>(R.id.product_detail_shop_rv_tags).adapter =
            shopServiceAdapter
        // The instructions adapter gets a reference to this activity.
        instructionsAdapter.setActivity(this)
        findCachedView<RecyclerView>(R.id.product_detail_instructions_rv).adapter =
            instructionsAdapter
        val dividerDecoration = LineDecoration(
            this, RecyclerView.VERTICAL,
            R.mipmap.product_detail_buy_notice_iv_line
        )
        findCachedView<RecyclerView>(R.id.product_detail_rv_buy_notice).addItemDecoration(
            dividerDecoration
        )
        findCachedView<RecyclerView>(R.id.product_detail_rv_buy_notice).adapter =
            purchaseNoticeAdapter
        findCachedView<RecyclerView>(R.id.product_detail_rv_fee).adapter = feeAdapter
        findCachedView<RecyclerView>(R.id.product_detail_rv_refund).adapter = refundAdapter
        findCachedView<RecyclerView>(R.id.product_detail_rv_travel).adapter = travelPlanAdapter
        // The holiday-selected text always starts hidden. Nothing in this class shows it.
        findCachedView<TextView>(R.id.product_detail_tv_holiday_selected).visibility =
            View.GONE
        findCachedView<RecyclerView>(R.id.product_detail_rv_comment_tags).addItemDecoration(
            DividerDecoration(
                DensityUtil.converter.toPx(
                    AppConfig.context,
                    0f
                )
            )
        )
        findCachedView<RecyclerView>(R.id.product_detail_rv_comment_tags).adapter =
            commentTagAdapter
        // Marks tab 1 as selected without calling selectTopTab, so text sizes and indicators keep
        // their layout defaults until the first scroll or tap.
        findCachedView<TextView>(R.id.product_detail_top_tv_1).isSelected = true
    }

    override fun initData() {
        // Each observer forwards every emission to its handler. The handlers change only the views
        // of their own section, apart from onProductLoaded, which also rebuilds the banner.
        vm.product.observe(this@ProductDetailActivity) { t1 -> onProductLoaded(t1) }
        vm.productImages.observe(this@ProductDetailActivity) { t1 -> onBannersLoaded(t1) }
        vm.description.observe(this@ProductDetailActivity) { t1 -> onDescriptionLoaded(t1) }
        vm.travelPlan.observe(this@ProductDetailActivity) { t1 -> onTravelPlanLoaded(t1) }
        vm.totalDay.observe(this@ProductDetailActivity) { t1 -> onDaysLoaded(t1) }
        vm.trips.observe(this@ProductDetailActivity) { t1 -> onTripsLoaded(t1) }
        vm.comments.observe(this@ProductDetailActivity) { t1 -> onCommentLoaded(t1) }
        // Registered here rather than in setListener. It opens the tapped note's link.
        purchaseNoticeAdapter.setOnItemClickListener { adapter, view, position ->
            onPurchaseNoteClick(
                adapter,
                view,
                position
            )
        }
    }

    override fun setListener() {
        // The clicks go through ViewClicks. The two share buttons and the two back buttons do the
        // same thing.
        ViewClicks.of(findCachedView<ImageView>(R.id.product_detail_ll_top_share)).onClick {
            onTopShareClick(it)
        }
        ViewClicks.of(findCachedView<ImageView>(R.id.product_detail_ll_bottom_share)).onClick {
            onBottomShareClick(it)
        }
        ViewClicks.of(findCachedView<ImageView>(R.id.product_detail_ll_bottom_back)).onClick {
            onBottomBackClick(it)
        }
        ViewClicks.of(findCachedView<ImageView>(R.id.product_detail_ll_top_back)).onClick {
            onTopBackClick(it)
        }
        ViewClicks.of(findCachedView<TextView>(R.id.product_detail_instructions_tv_more)).onClick {
            onShowMoreImagesClick(it)
        }
        ViewClicks.of(findCachedView<ConstraintLayout>(R.id.product_detail_ll_bottom_consult))
            .onClick {
                onBottomConsultClick(
                    it
                )
            }
        ViewClicks.of(findCachedView<ImageView>(R.id.product_detail_ll_image_consult)).onClick {
            onImageConsultClick(
                it
            )
        }
        ViewClicks.of(findCachedView<ImageView>(R.id.product_detail_ll_banner_consult)).onClick {
            onBannerConsultClick(
                it
            )
        }
        ViewClicks.of(findCachedView<TextView>(R.id.product_detail_comment_tv_more)).onClick {
            onCommentMoreClick(
                it
            )
        }
        // The whole bottom bar is the booking button. It stays clickable even when greyed out.
        ViewClicks.of(findCachedView<ConstraintLayout>(R.id.product_detail_ll_bottom)).onClick {
            onBookClick(
                it
            )
        }
        ViewClicks.of(findCachedView<TextView>(R.id.product_detail_top_tv_1)).onClick {
            onTopTabOneClick(
                it
            )
        }
        ViewClicks.of(findCachedView<TextView>(R.id.product_detail_top_tv_2)).onClick {
            onTopTabTwoClick(
                it
            )
        }
        ViewClicks.of(findCachedView<TextView>(R.id.product_detail_top_tv_3)).onClick {
            onTopTabThreeClick(
                it
            )
        }
        ViewClicks.of(findCachedView<TextView>(R.id.product_detail_top_tv_4)).onClick {
            onTopTabFourClick(
                it
            )
        }
        // Switching between the adult and child radio buttons swaps the fee list.
        findCachedView<RadioGroup>(R.id.product_detail_fee_rg).setOnCheckedChangeListener { group1, checkedId ->
            onFeeTypeChanged(
                group1,
                checkedId
            )
        }
        ViewClicks.of(findCachedView<TextView>(R.id.product_detail_tv_more_date)).onClick {
            onMoreDateClick(
                it
            )
        }
        // Tapping a period selects it and stores its sale date for booking.
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            onPeriodSelected(
                adapter,
                view,
                position
            )
        }
        val tabLayout = findCachedView<TabLayout>(R.id.product_detail_tablayout)
        // TabLayout positions 0 to 3 scroll to the same places as the four top text tabs. This
        // listener does not call selectTopTab; the scroll listener moves the highlight as the page
        // scrolls. Reselecting or leaving a tab does nothing.
        val tabReSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        findCachedView<NestedScrollView>(R.id.product_detail_scroll).scrollTo(
                            0,
                            0
                        )
                    }
                    1 -> {
                        findCachedView<NestedScrollView>(R.id.product_detail_scroll).scrollTo(
                            0,
                            findCachedView<ConstraintLayout>(R.id.product_detail_ll_trip).top - DensityUtil.converter.toPx(
                                this@ProductDetailActivity,
                                128F
                            )
                        )
                    }
                    2 -> {
                        findCachedView<NestedScrollView>(R.id.product_detail_scroll).scrollTo(
                            0,
                            findCachedView<ConstraintLayout>(R.id.product_detail_insurance).top - DensityUtil.converter.toPx(
                                this@ProductDetailActivity,
                                128F
                            )
                        )
                    }
                    3 -> {
                        // Posted for the same reason as onTopTabFourClick: the scroll to the end
                        // runs after pending layout.
                        findCachedView<NestedScrollView>(R.id.product_detail_scroll).post {
                            scrollDownSmall()
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
        tabLayout.addOnTabSelectedListener(tabReSelectedListener)
        ViewClicks.of(findCachedView<ImageView>(R.id.product_detail_instructions_iv)).onClick {
            onInstructionsClick(
                it
            )
        }
        // Grid taps open the preview offset by one, past the large image.
        instructionsAdapter.setOnItemClickListener { adapter, view, position ->
            onInstructionsItemClick(adapter, view, position)
        }
    }

    fun setupBanner() {
        // The counter starts at "1/N" for N banner items, or "1/0" when there are none.
        findCachedView<TextView>(
            R.id.product_detail_tv_position
        ).text = "1/" + bannerList.size
        // A new adapter is built from the current bannerList and the pager is reset to page 0.
        bannerAdapter = BannerAdapter2(bannerList, this)
        findCachedView<ViewPager2>(R.id.product_detail_vp_banner).adapter = bannerAdapter
        findCachedView<ViewPager2>(R.id.product_detail_vp_banner).setCurrentItem(0)
        // The show-more gesture on the banner layout scrolls the page to the banner image section.
        findCachedView<SlideShowMoreLayout>(
            R.id.product_detail_ssml
        ).setOnShowMoreListener { scrollToShowMore() }
        findCachedView<ViewPager2>(R.id.product_detail_vp_banner).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    try {
                        // Pauses the video when leaving page 0, but only if item 0 is a video. An
                        // empty bannerList throws on index 0, which is caught.
                        if (bannerList[0].viewType == ProductBannerBean.TYPE_VIDEO && position != 0) {
                            bannerAdapter?.pausePlayer()
                        }
                    } catch (e: Exception) {
                    }
                    // Shows the position counting from one, e.g. page index 2 of 5 shows "3/5".
                    findCachedView<TextView>(R.id.product_detail_tv_position).text =
                        (position + 1).toString() + "/" + bannerList.size
                }
            }
        )
    }

    /**
     * A null or empty list changes nothing. Otherwise imageUrls is rebuilt from the non-null image
     * URLs, the first image fills the large view, and any further images go to the hidden grid.
     */
    private fun onBannersLoaded(imageList: ArrayList<ProductInfoImageBean>?) {
        if (imageList != null && imageList.size > 0) {
            imageUrls.clear()
            for (b in imageList) {
                if (b.image != null){
                    imageUrls.add(b.image!!)
                }
            }
            val bean = imageList[0]
            if (bean != null) {
                bean.image?.let {
                    ImageLoader.loadImage(
                        findCachedView<ImageView>(R.id.product_detail_instructions_iv),
                        it)
                }
            }
            // The "more" text appears only when there are at least two images, since a single
            // image leaves the grid with nothing to show.
            if (imageList.size > 1) {
                //从imageList中移除第一个元素。为真正的instructionList
                val instructionList = ArrayList(imageList)
                // Works on a copy, so the list given by the observer is not changed. Removing
                // element 0 leaves the grid images, which onInstructionsItemClick offsets by one.
                instructionList.remove(instructionList[0])
                findCachedView<TextView>(R.id.product_detail_instructions_tv_more).visibility =
                    View.VISIBLE
                instructionsAdapter.setList(instructionList)
            }
        }
    }

    private fun scrollToShowMore() {
        // Uses the same top-minus-128dp offset as the tab jumps, aimed at the banner image
        // section.
        findCachedView<NestedScrollView>(R.id.product_detail_scroll).scrollTo(
            0,
            findCachedView<ImageView>(R.id.product_detail_iv_banner).top - DensityUtil.converter.toPx(
                this@ProductDetailActivity,
                128F
            )
        )
    }

    /**
     * Resets all four top tabs, then marks the chosen one: selected, 16sp instead of 14sp, and its
     * indicator visible. The other indicators become INVISIBLE rather than GONE, so the row keeps
     * its layout. Callers pass a matching text view and indicator.
     */
    fun selectTopTab(textView: TextView, imageView: ImageView) {
        findCachedView<TextView>(R.id.product_detail_top_tv_1).isSelected = false
        findCachedView<TextView>(R.id.product_detail_top_tv_2).isSelected = false
        findCachedView<TextView>(R.id.product_detail_top_tv_3).isSelected = false
        findCachedView<TextView>(R.id.product_detail_top_tv_4).isSelected = false
        textView.isSelected = true
        findCachedView<TextView>(R.id.product_detail_top_tv_1).textSize = 14f
        findCachedView<TextView>(R.id.product_detail_top_tv_2).textSize = 14f
        findCachedView<TextView>(R.id.product_detail_top_tv_3).textSize = 14f
        findCachedView<TextView>(R.id.product_detail_top_tv_4).textSize = 14f
        textView.textSize = 16f
        findCachedView<ImageView>(R.id.product_detail_top_iv_1).visibility =
            View.INVISIBLE
        findCachedView<ImageView>(R.id.product_detail_top_iv_2).visibility =
            View.INVISIBLE
        findCachedView<ImageView>(R.id.product_detail_top_iv_3).visibility =
            View.INVISIBLE
        findCachedView<ImageView>(R.id.product_detail_top_iv_4).visibility =
            View.INVISIBLE
        imageView.visibility = View.VISIBLE
    }

    /** 登录后打开客服咨询 */
    fun startConsult() {
        // Not logged in sends the user to login and stops.
        if (!UserSession.instance.isLoggedIn()) {
            UserSession.instance.goToLogin(this)
            return
        }
        // Passes the product's type name, image, id, name, a price text and customer group to
        // startConsultChat. This price text uses the raw price and does not pass it through
        // trimTrailingZeros as the page display does.
        startConsultChat(
            this, 1, product.typeName, product.image, product.id, product.name,
            "¥" + product.price + "起", product.customerGroupId, product.customerGroupName, null
        )
    }

    // region 分享到微信小程序
    /**
     * 微信分享小程序
     */
    fun shareMiniProgram() {
        // The mini-program fields and the message title and description all come from the loaded
        // product. The thumbnail needs a network download, so the rest of the message is finished
        // on a new thread.
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = product.wxMiniWebPageUrl
        miniProgramObj.miniprogramType = product.wxMiniProgramType
        //小程序原始id
        miniProgramObj.userName = product.wxMiniUserName
        //小程序页面路径
        miniProgramObj.path = product.wxMiniPath
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = product.wxMiniTitle
        msg.description = product.wxMiniDesc
        //显示在聊天界面的图片
        Thread { loadThumbAndShare(this, msg) }.start()
    }
    /**
     * Runs off the UI thread. It parses the thumbnail URL, downloads and decodes the image, and
     * encodes the thumbnail bytes. Only then does it post the send to the UI thread. Both failure
     * paths show "分享失败" and send nothing.
     */
    private fun loadThumbAndShare(activity: ProductDetailActivity, msg: WXMediaMessage) {
        val url: URL?
        try {
            // A malformed thumbnail URL cancels the share and tells the user.
            url = URL(product.wxMiniThumbData)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            ToastUtil.showToast("分享失败")
            return
        }
        try {
            Log.e("imageurl", url.toString())
            // A plain HTTP GET connection. The whole response body is decoded as one bitmap.
            val conn = url.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connect()
            val `is` = conn.inputStream
            shareThumb = BitmapFactory.decodeStream(`is`)
            `is`.close()
            // A compression type of 1 encodes the thumbnail through toThumbJpeg. Any other value
            // uses toThumbBitmap.
            if (product.wxMiniCompressionType == 1) {
                msg.thumbData = ImageCompressor.toThumbJpeg(shareThumb)
            } else {
                msg.thumbData = ImageCompressor.toThumbBitmap(shareThumb)
            }
            Log.e("111", msg.thumbData.size.toString())
            // Sending goes back to the UI thread. An IOException during the download means nothing
            // is sent, and the user is told.
            activity.runOnUiThread { sendWxMessage(msg, activity) }
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.showToast("分享失败")
        }
    }
    private fun sendWxMessage(msg: WXMediaMessage, activity: ProductDetailActivity) {
        // Sends the finished message to the WeChat chat-session scene. wxApi was created in
        // initView, before any share button can be tapped.
        val req = SendMessageToWX.Req()
        req.message = msg
        //分享的场景，微信列表0，朋友圈1，收藏2
        req.scene = SendMessageToWX.Req.WXSceneSession
        activity.wxApi!!.sendReq(req)
    }
    // endregion

    fun openImagePreview(urls: ArrayList<String>, position: Int) {
        // The builder is shared through getInstance, and each call resets every option before
        // start. position is the index into urls that the preview opens on.
        ImagePreviewBuilder.getInstance()
            .setEnableUpDragClose(false) //设置是否可上滑退出
            .setShowDownButton(true) //设置是否显示图片下载按钮
            .setShowBackground(true) // 设置是否显示背景
            .setIndex(position) //初始预览的图片的position
            .setContext(this) //当前页面的上下文
            .setImageList(urls) //图片的地址集合
            .start()
    }

    companion object {
        /** 本activity的入口，跳转的intent和传值 */
        val PRODUCT_KEY = "product"
        val PID_KEY = "pid"

        /**
         * Both extras are always written. A null pid is stored as null, so initView falls back to
         * reading the product extra.
         */
        fun newIntent(product: ProductBean?, context: Context, pid: String? = null): Intent {
            val intent = Intent(context, ProductDetailActivity::class.java)
            intent.putExtra(PRODUCT_KEY, product)
            intent.putExtra(PID_KEY, pid)
            return intent
        }
        /**
         * Same as newIntent.
         */
        fun createIntent(product: ProductBean?, context: Context, pid: String? = null) = newIntent(product, context, pid)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the product has usually not loaded yet, so the name is blank and
        // tracking is started later in onProductLoaded.
        if (!pageName.isNullOrBlank()) {
            MobclickAgent.onPageStart(pageName)
        }
    }
    override fun onPause() {
        super.onPause()
        // Called even when pageName is still empty or null.
        MobclickAgent.onPageEnd(pageName)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The player is released only when banner item 0 is a video. An empty list throws on
            // index 0, which is caught.
            if (bannerList[0].viewType == ProductBannerBean.TYPE_VIDEO) {
                bannerAdapter?.releasePlayer()
            }
        } catch (e: Exception) {}
    }
}
