/*
 * Shows a leader's detail page and lets the user share it, book the leader, consult about it or
 * open the leader's reviews. initView reads the leader id and type from the launching Intent and
 * asks the view model to load the leader and its comments. For a Serializable bean passed without
 * an id, it also fills the header at once. initData observes the view model's two LiveData
 * streams: onLeaderLoaded redraws the whole profile into leaderBean, and onCommentLoaded fills the
 * review block. The click handlers and the WeChat share all read whatever leaderBean holds at that
 * moment, so they act on the newest loaded data.
 */
package com.garvaren.trip.leader

import app.leader.adapter.LeaderImageAdapter
import app.leader.adapter.LeaderLevelAdapter
import app.leader.adapter.LeaderScoreAdapter
import app.leader.adapter.LeaderTagAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.ui.ImageCompressor as BitmapCompressor
import com.google.android.material.tabs.TabLayout
import com.garvaren.trip.R
import com.garvaren.trip.product.ProductCommentActivity
import com.garvaren.trip.product.bean.ProductCommentBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.LeaderBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import app.format.ImageLoader
import app.preview.ImagePreviewBuilder
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import app.chat.UserSession
import app.core.DecimalMath
import app.core.ShapeStyler
import app.core.ViewClicks
import app.calvotor.CalvoTorViewModel as LeaderViewModel
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * Screen for one leader's profile. It keeps the latest LeaderBean and the adapters that the
 * profile, works and review sections reuse.
 */
class LeaderDetailActivity : ChatBaseActivity() {

    companion object {
        /**
         * Extra keys shared by buildIntent and initView. BEAN_ID_KEY decides which of the other
         * two keys initView reads.
         */
        val BEAN_KEY = "leaderBean"
        val BEAN_ID_KEY = "leaderBeanId"
        val TYPE_KEY = "leaderType"

        /**
         * Put either a bean or an id with an explicit type. initView falls back to the bean when
         * the id extra is null, empty or blank, and the type extra is only read when an id is
         * present.
         */
        fun buildIntent(context: Context, bean: LeaderBean?, beanId: String? = null, type: Int? = null): Intent {
            return Intent(context, LeaderDetailActivity::class.java).apply {
                putExtra(BEAN_KEY, bean)
                putExtra(BEAN_ID_KEY, beanId)
                putExtra(TYPE_KEY, type)
            }
        }
        /**
         * Same as buildIntent, kept so that callers can use either name.
         */
        fun createIntent(context: Context, bean: LeaderBean?, beanId: String? = null, type: Int? = null) = buildIntent(context, bean, beanId, type)
    }

    /**
     * Starts as an empty bean and is replaced by the Intent bean in initView and by every leader
     * emission in onLeaderLoaded. Click and share handlers read it at click time.
     */
    private var leaderBean: LeaderBean = LeaderBean()
    private var leaderId: String? = null
    /**
     * Chooses the analytics page name, and is passed with leaderId to both view model loads. A
     * null here makes those loads fail inside their try.
     */
    private var type: Int? = null
    private lateinit var wxApi: IWXAPI
    /**
     * Holds the last downloaded share thumbnail. It is set on the background download thread.
     */
    private var thumbBitmap: Bitmap? = null
    /**
     * Which works list the shared photoAdapter is showing: 1 for photoWorks, 2 for videoWorks.
     * onPhotoItemClick uses it to decide between the image preview and the video player.
     */
    var tabType: Int = 1
    private val levelAdapter: LeaderLevelAdapter = LeaderLevelAdapter()
    private val photoAdapter: LeaderImageAdapter = LeaderImageAdapter()
    /**
     * One entry per level step, 0 until levelSort. For example, levelSort 3 gives [0, 1, 2], so
     * the level adapter draws three items.
     */
    private val levelIndexes: MutableList<Int> = arrayListOf()
    private val skillAdapter: LeaderTagAdapter = LeaderTagAdapter(LeaderTagAdapter.TYPE_SKILL)
    private val serviceRouteAdapter: LeaderTagAdapter = LeaderTagAdapter(LeaderTagAdapter.TYPE_ROUTE)
    private val areaAdapter: LeaderTagAdapter = LeaderTagAdapter(LeaderTagAdapter.TYPE_AREA)
    private val commentTagAdapter: LeaderTagAdapter = LeaderTagAdapter(LeaderTagAdapter.TYPE_COMMENT)
    private val scoreAdapter: LeaderScoreAdapter = LeaderScoreAdapter()
    /**
     * Comment tag labels such as "A(12)" built in onCommentLoaded. They are appended to and not
     * cleared there.
     */
    private val tagNames: MutableList<String> = arrayListOf()
    /**
     * Assigned only in initView. initData reads it, so initView must run first or the lateinit
     * access throws.
     */
    lateinit var vm: LeaderViewModel
    /**
     * Umeng analytics page name, used by the onResume and onPause pair. initView switches it when
     * type is 2.
     */
    private var pageName: String = "领队_详情"

    /**
     * Subscribes with this activity as lifecycle owner, so updates arrive only while the screen is
     * started, and each emission redraws its section.
     */
    override fun initData() {
        vm.leader.observe(this) { onLeaderLoaded(it) }
        vm.productComment.observe(this) { onCommentLoaded(it) }
    }

    /**
     * Reveals and fills the review block only when totalNum is neither blank nor "0". Otherwise
     * the block keeps its layout visibility. The tag list and the 3-column score grid are filled
     * only when their lists are non-empty.
     */
    @SuppressLint("SetTextI18n")
    private fun onCommentLoaded(data: ProductCommentBean) {
        if (!data.totalNum.isNullOrBlank() && data.totalNum != "0") {
            findViewById<LinearLayout>(R.id.leader_detail_user_comment_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.leader_detail_user_comment_num).text = "用户评价（${data.totalNum}）"
            // The avatar loads only when both the latest comment and its photo are non-null, while
            // the name, time and content are set even when lastComment is null.
            data.lastComment?.let {
                (it.photo)?.let {
                    ImageLoader.loadCircle(findViewById<ImageView>(R.id.leader_detail_user_comment_iv), it, true)
                }
            }
            findViewById<TextView>(R.id.leader_detail_user_comment_name).text = data.lastComment?.nickName
            findViewById<TextView>(R.id.leader_detail_user_comment_time).text = data.lastComment?.addTime
            findViewById<TextView>(R.id.leader_detail_user_comment_content).text = data.lastComment?.content
            findViewById<RecyclerView>(R.id.leader_detail_user_comment_tag_rv).adapter = commentTagAdapter
            // Each tag becomes "name(count)". For example, tagName "A" with num 12 gives "A(12)",
            // and the whole accumulated list is handed to the adapter.
            if (data.commentTag != null && data.commentTag!!.isNotEmpty()) {
                data.commentTag!!.forEach {
                    tagNames.add("${it.tagName}(${it.num})")
                }
                commentTagAdapter.setList(tagNames)
            }
            if (data.commentScore != null && data.commentScore!!.isNotEmpty()) {
                // The layout manager and adapter are set here, only when scores exist, so an empty
                // score list leaves the grid without an adapter.
                findViewById<RecyclerView>(R.id.leader_detail_user_comment_score_rv).layoutManager = GridLayoutManager(this, 3)
                findViewById<RecyclerView>(R.id.leader_detail_user_comment_score_rv).adapter = scoreAdapter
                scoreAdapter.setList(data.commentScore)
            }
        }
    }

    /**
     * Resolves the leader id and type from the Intent, starts both loads, and prepares WeChat and
     * the level list. When a bean was passed instead of an id, it draws the header from that bean
     * without waiting for the network.
     */
    override fun initView() {
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.leader_detail_title_bar)).navigationBarColor(R.color.white).init()
        // A null, empty or blank id means the caller passed a bean. A missing bean extra then
        // makes the cast throw.
        leaderId = intent.getStringExtra(BEAN_ID_KEY)
        if (leaderId.isNullOrEmpty() || leaderId.isNullOrBlank()) {
            leaderBean = intent.getSerializableExtra(BEAN_KEY) as LeaderBean
            leaderId = leaderBean.id
            type = leaderBean.type
        } else {
            // Without an explicit type extra, the id path defaults to type 1.
            type = intent.getIntExtra(TYPE_KEY, 1)
        }
        // Type 2 switches the analytics page name. Any other type, or null, keeps the default.
        if (type != null && type == 2) {
            pageName = "摄影_详情"
        }
        vm = ViewModelProvider(this)[LeaderViewModel::class.java]
        // Both loads share one try. If type or leaderId is null, the !! throws before either call
        // runs, the exception is swallowed, and the page stays on its initial data.
        try {
            vm.loadLeader(this, type!!, leaderId!!)
            vm.loadProductComment(this, type!!, leaderId!!)
        } catch (_: Exception) {

        }
        // The WeChat API handle must exist before sendToWeChat runs, because the share path ends
        // in wxApi.sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true)
        findViewById<RecyclerView>(R.id.leader_detail_user_level_rv).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        findViewById<RecyclerView>(R.id.leader_detail_user_level_rv).adapter = levelAdapter
        // Only the bean path draws the header here. The id path leaves it blank until
        // onLeaderLoaded fills it from the view model.
        if (intent.getStringExtra(BEAN_ID_KEY).isNullOrEmpty() ||
            intent.getStringExtra(BEAN_ID_KEY).isNullOrBlank()
        ) {
            try {
                // A null levelSort throws on the !!, leaving levelIndexes empty. A zero or
                // negative value gives an empty range and no level items.
                for (i in 0 until leaderBean.levelSort!!) {
                    levelIndexes.add(i)
                }
            } catch (_: Exception) {

            }

            levelAdapter.setList(levelIndexes)
            findViewById<TextView>(R.id.leader_detail_user_name).text = leaderBean.userName
            findViewById<TextView>(R.id.leader_detail_user_level).text = leaderBean.level
            // Color.parseColor throws on a null or unparsable colour string. Each colour step has
            // its own try, so a bad text colour does not stop the background or the remaining
            // fields.
            try {
                findViewById<TextView>(R.id.leader_detail_user_level).setTextColor(Color.parseColor(leaderBean.levelTextColor))
            } catch (_: Exception) {

            }
            try {
                ShapeStyler.applyRoundedBackground(
                    this, findViewById<TextView>(R.id.leader_detail_user_level), 4, Color.parseColor(leaderBean.levelBackgroundColor)
                )
            } catch (_: Exception) {

            }
            leaderBean.lifeImage?.let {
                ImageLoader.loadImage(findViewById<ImageView>(R.id.leader_detail_user_iv), it)
            }
            // Both header paths and onOrderClick build the same "¥<price>/天起" string from the
            // trimmed price.
            val priceText =
                "¥${DecimalMath.trimTrailingZeros(leaderBean.price.toString())}/天起"
            val priceSpannable = SpannableString(priceText)
            // The span runs from index 1 to length - 1 exclusive, so the currency sign and the
            // last character keep the default style. For a trimmed price "299", the text "¥299/天起"
            // has length 7, and indices 1 to 5 ("299/天") get price_text.
            priceSpannable.setSpan(
                TextAppearanceSpan(this, R.style.price_text),
                1,
                priceSpannable.length - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.leader_detail_price).text = priceSpannable
        }
    }

    /**
     * Replaces leaderBean with the loaded data and redraws every profile section from it: header,
     * level, price, facts, tag lists, introduction, works and star rating. The share, booking and
     * consult actions read the new bean afterwards.
     */
    private fun onLeaderLoaded(data: LeaderBean) {
        leaderBean = data

        // Clears first so that a repeated emission rebuilds the level list instead of appending to
        // the indexes from the Intent bean or an earlier load.
        levelIndexes.clear()
        try {
            for (i in 0 until leaderBean.levelSort!!) {
                levelIndexes.add(i)
            }
        } catch (_: Exception) {

        }

        levelAdapter.setList(levelIndexes)
        findViewById<TextView>(R.id.leader_detail_user_name).text = leaderBean.userName
        findViewById<TextView>(R.id.leader_detail_user_level).text = leaderBean.level
        try {
            findViewById<TextView>(R.id.leader_detail_user_level).setTextColor(Color.parseColor(leaderBean.levelTextColor))
        } catch (_: Exception) {

        }
        try {
            ShapeStyler.applyRoundedBackground(
                this, findViewById<TextView>(R.id.leader_detail_user_level), 4, Color.parseColor(leaderBean.levelBackgroundColor)
            )
        } catch (_: Exception) {

        }
        leaderBean.lifeImage?.let {
            ImageLoader.loadImage(findViewById<ImageView>(R.id.leader_detail_user_iv), it)
        }
        val priceText = "¥${DecimalMath.trimTrailingZeros(leaderBean.price.toString())}/天起"
        val priceSpannable = SpannableString(priceText)
        priceSpannable.setSpan(
            TextAppearanceSpan(this, R.style.price_text),
            1,
            priceSpannable.length - 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.leader_detail_price).text = priceSpannable

        // Age and work years go in as raw values. The year and served-count labels wrap them with
        // their suffix and prefix.
        findViewById<TextView>(R.id.leader_detail_user_gender).text = leaderBean.gender
        findViewById<TextView>(R.id.leader_detail_user_age).text = leaderBean.age
        findViewById<TextView>(R.id.leader_detail_user_work_year).text = "${leaderBean.workYear}年"
        findViewById<TextView>(R.id.leader_detail_user_service_num).text = "已服务${leaderBean.serviceNum}人"
        // Each tag section is revealed only for a non-null, non-empty list. Sections with nothing
        // to show keep their layout visibility.
        leaderBean.skillLabel?.let {
            if (it.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.leader_detail_user_skill_rv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.leader_detail_user_skill_title).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.leader_detail_user_skill_rv).adapter = skillAdapter
                skillAdapter.setList(leaderBean.skillLabel)
            }
        }

        leaderBean.serviceRoute?.let {
            if (it.isNotEmpty()) {
                findViewById<TextView>(R.id.leader_detail_user_route_title).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.leader_detail_user_route_rv).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.leader_detail_user_route_rv).adapter = serviceRouteAdapter
                serviceRouteAdapter.setList(leaderBean.serviceRoute)
            }
        }

        leaderBean.area?.let {
            if (it.isNotEmpty()) {
                findViewById<TextView>(R.id.leader_detail_user_area_title).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.leader_detail_user_area_rv).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.leader_detail_user_area_rv).adapter = areaAdapter
                areaAdapter.setList(leaderBean.area)
            }
        }

        if (!leaderBean.introduce.isNullOrBlank()) {
            findViewById<TextView>(R.id.leader_detail_user_introduce_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.leader_detail_user_introduce).visibility = View.VISIBLE
            findViewById<TextView>(R.id.leader_detail_user_introduce).text = leaderBean.introduce
        }

        // The works section is hidden only when both lists are null or empty. Otherwise it opens
        // on photos (type 1), which matches tab position 0 in setListener.
        val photoList = leaderBean.photoWorks
        val videoList = leaderBean.videoWorks
        if (photoList.isNullOrEmpty() && videoList.isNullOrEmpty()) {
            findViewById<TextView>(R.id.leader_detail_works_title).visibility = View.GONE
            findViewById<TabLayout>(R.id.leader_detail_works_tab).visibility = View.GONE
            findViewById<RecyclerView>(R.id.leader_detail_works_rv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.leader_detail_works_title).visibility = View.VISIBLE
            findViewById<TabLayout>(R.id.leader_detail_works_tab).visibility = View.VISIBLE
            // Two-column grid shared by the photo and video lists. The tab listener only swaps the
            // adapter's type and data.
            findViewById<RecyclerView>(R.id.leader_detail_works_rv).layoutManager = GridLayoutManager(this, 2)
            findViewById<RecyclerView>(R.id.leader_detail_works_rv).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.leader_detail_works_rv).adapter = photoAdapter
            photoAdapter.setType(1)
            photoAdapter.setList(leaderBean.photoWorks)
        }

        // The label shows the raw score value, while the stars below need it parsed as a Double.
        findViewById<TextView>(R.id.leader_detail_user_comment_score).text = "${data.score}分"
        try {
            // A null or non-numeric score throws here, the catch swallows it, and all five stars
            // keep their layout images.
            val score = data.score?.toDouble()!!
            // Stars are filled by default; trailing ones are emptied or halved by score
            when {
                // The ranges go down in whole-star steps: an exact integer empties every star
                // above it, and a fractional score also halves the star at its integer part plus
                // one. For example, 3.5 empties star 5 and halves star 4, while 3.0 empties stars
                // 5 and 4. A score of 5.0 or more, or a negative score, matches no branch, and
                // every star stays as laid out.
                score > 4.0 && score < 5.0 -> {
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_5),
                        R.mipmap.ic_leader_star_2
                    )
                }

                score == 4.0 -> {
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_5),
                        R.mipmap.ic_leader_star_0
                    )
                }

                score > 3.0 && score < 4.0 -> {
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_5),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_4),
                        R.mipmap.ic_leader_star_2
                    )
                }

                score == 3.0 -> {
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_5),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_4),
                        R.mipmap.ic_leader_star_0
                    )
                }

                score > 2.0 && score < 3.0 -> {
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_5),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_4),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_3),
                        R.mipmap.ic_leader_star_2
                    )
                }

                score == 2.0 -> {
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_5),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_4),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_3),
                        R.mipmap.ic_leader_star_0
                    )
                }

                score > 1.0 && score < 2.0 -> {
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_5),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_4),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_3),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_2),
                        R.mipmap.ic_leader_star_2
                    )
                }

                score == 1.0 -> {
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_5),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_4),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_3),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_2),
                        R.mipmap.ic_leader_star_0
                    )
                }

                score > 0.0 && score < 1.0 -> {
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_5),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_4),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_3),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_2),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_1),
                        R.mipmap.ic_leader_star_2
                    )
                }

                // A score of exactly zero empties all five stars.
                score == 0.0 -> {
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_5),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_4),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_3),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_2),
                        R.mipmap.ic_leader_star_0
                    )
                    ImageLoader.loadResource(
                        findViewById<ImageView>(R.id.leader_detail_user_comment_star_1),
                        R.mipmap.ic_leader_star_0
                    )
                }
            }
        } catch (_: Exception) {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_leader_detail
    }

    /**
     * Ends the analytics page opened in onResume, using the same pageName that initView chose.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(pageName)
    }

    /**
     * Starts the page for analytics each time the screen comes to the front. It pairs with
     * onPageEnd in onPause.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(pageName)
    }

    /**
     * Wires the share, booking, review and consult clicks, plus the works tab switch that swaps
     * the shared photoAdapter between photos and videos.
     */
    override fun setListener() {
        ViewClicks.of(findViewById<ImageView>(R.id.leader_detail_share)).onClick {
            onShareClick(it)
        }
        // Each tab selection sets tabType before reloading the adapter. onPhotoItemClick relies on
        // tabType matching the list being shown.
        findViewById<TabLayout>(R.id.leader_detail_works_tab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions other than 0 and 1, or a null tab, change nothing.
                when (tab?.position) {
                    0 -> {
                        tabType = 1
                        photoAdapter.setType(tabType)
                        photoAdapter.setList(leaderBean.photoWorks)
                    }

                    1 -> {
                        tabType = 2
                        photoAdapter.setType(tabType)
                        photoAdapter.setList(leaderBean.videoWorks)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Item clicks for both works tabs go through one listener, and onPhotoItemClick tells them
        // apart by tabType.
        photoAdapter.setOnItemClickListener { adapter, view, position ->
            onPhotoItemClick(adapter, view, position)
        }
        ViewClicks.of(findViewById<ConstraintLayout>(R.id.leader_detail_book)).onClick {
            onBookClick(it)
        }
        ViewClicks.of(findViewById<TextView>(R.id.leader_detail_user_comment_more)).onClick {
            onCommentClick(it)
        }
        ViewClicks.of(findViewById<ConstraintLayout>(R.id.leader_detail_consult)).onClick {
            onOrderClick(it)
        }
    }

    /**
     * Consulting needs a login. A logged-out user goes to the login flow, and nothing else happens
     * on this click.
     */
    private fun onOrderClick(v: View) {
        val userSession = UserSession.getInstance()
        if (!userSession.isLoggedIn()) {
            userSession.goToLogin(this)
        } else {
            // Passes 2, the leader's display fields and customer group, and the same price string
            // as the header, all read from the current leaderBean.
            openProductConsultChat(this, 2, leaderBean.typeName, leaderBean.lifeImage, leaderBean.id, leaderBean.userName,
                "¥${DecimalMath.trimTrailingZeros(leaderBean.price.toString())}/天起", leaderBean.customerGroupId, leaderBean.customerGroupName, leaderBean.type)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onShareClick(v: View) {
        shareMiniProgram()
    }

    private fun onPhotoItemClick(
        adapter: BaseRecyclerAdapter<*, *>, v: View, position: Int
    ) {
        // Photos open in the image preview at the tapped position. In the video tab the position
        // indexes videoWorks, because the adapter then shows that list.
        if (tabType == 1) {
            leaderBean.photoWorks?.let {
                openImagePreview(it, position)
            }
        } else {
            val videoUrl = leaderBean.videoWorks!![position]
            startActivity(PlayVideoActivity.createIntent(this, videoUrl))
        }
    }

    /**
     * Booking needs a login, like consulting. A logged-in user gets the date screen with the
     * current bean.
     */
    private fun onBookClick(v: View) {
        val userSession = UserSession.getInstance()
        if (!userSession.isLoggedIn()) {
            userSession.goToLogin(this)
        } else {
            startActivity(LeaderDateActivity.createIntent(this, leaderBean))
        }
    }

    /**
     * Opening the reviews has no login check, and passes 2 with the current bean.
     */
    private fun onCommentClick(v: View) {
        startActivity(ProductCommentActivity.createLeaderIntent(this, 2, leaderBean))
    }

    /**
     * Runs on a background thread. It downloads the thumbnail from wxMiniThumbData, compresses it
     * into the message and posts the send to the UI thread. A malformed URL leaves url null, so
     * the HttpURLConnection cast throws, and the catch posts the failure toast instead.
     */
    private fun downloadThumbAndSend(msg: WXMediaMessage) {
        var url: URL? = null
        try {
            url = URL(leaderBean.wxMiniThumbData)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        try {
            val connection = url?.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val inputStream: InputStream = connection.inputStream
            val bitmap = BitmapFactory.decodeStream(inputStream)
            thumbBitmap = bitmap
            inputStream.close()
            // Compression type 1 selects the smaller thumbnail. Every other value uses the regular
            // size.
            if (leaderBean.wxMiniCompressionType == 1) {
                msg.thumbData = BitmapCompressor.compressToThumbSmall(bitmap)
            } else {
                msg.thumbData = BitmapCompressor.compressToThumb(bitmap)
            }
            // The send is posted back to the UI thread, and is reached only after thumbData is
            // set.
            runOnUiThread {
                sendToWeChat(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any network, decode or compression failure ends here. No message is sent, and the
            // toast is shown on the UI thread.
            runOnUiThread {
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Wraps the prepared message in a WeChat send request and hands it to the registered wxApi.
     */
    private fun sendToWeChat(msg: WXMediaMessage) {
        val req = SendMessageToWX.Req()
        req.message = msg
        // WXSceneSession sends to a WeChat chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession
        wxApi.sendReq(req)
    }

    /**
     * Builds the mini-program share message from the current leaderBean's share fields on the
     * calling thread. The network download then runs off the main thread.
     */
    fun shareMiniProgram() {
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = leaderBean.wxMiniWebPageUrl
        miniProgramObj.miniprogramType = leaderBean.wxMiniProgramType
        miniProgramObj.userName = leaderBean.wxMiniUserName
        miniProgramObj.path = leaderBean.wxMiniPath

        val msg = WXMediaMessage(miniProgramObj)
        msg.title = leaderBean.wxMiniTitle
        msg.description = leaderBean.wxMiniDesc

        // The download runs on a plain new Thread, because it blocks on HTTP and cannot run on the
        // UI thread.
        Thread(Runnable {
            downloadThumbAndSend(msg)
        }).start()
    }

    /**
     * Opens the full-screen preview at the tapped image, with the download button hidden and
     * drag-to-close enabled in both directions.
     */
    fun openImagePreview(images: ArrayList<String>, imagePosition: Int) {
        ImagePreviewBuilder.getInstance().setShowDownButton(false).setEnableDragClose(true).setEnableUpDragClose(true)
            .setIndex(imagePosition.toInt())
            .setContext(this).setImageList(images)
            .start()
    }
}
