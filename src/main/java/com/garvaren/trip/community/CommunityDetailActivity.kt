/*
 * Loads the post through CommunityViewModel and redraws everything from the postDetail observer,
 * keeping the latest bean in detail, which most click handlers need and which makes them do
 * nothing until it arrives. Like, collect and follow change the bean and the view before the
 * request is answered, while pinning waits for the topPost answer. Screens opened for a result
 * either reload the post or patch the bean, and finish hands that bean back.
 */
package com.garvaren.trip.community

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import adapter2.CommunityNoteAdapter
import adapter2.CommunityTripAdapter
import adapter2.ProductItemAdapter
import app.base.ChatBaseActivity
import app.community.CommunityViewModel
import app.core.ViewClicks
import app.format.loadCircle
import app.ui.BottomListDialog
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.garvaren.trip.community.bean.CommunityPostCreateBean
import com.garvaren.trip.order.WebFullActivity
import com.garvaren.trip.product.ProductDetailActivity
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig
import toast.ToastUtil

/**
 * Shows one community post (circle post or travel notes) with its author, like, collect and
 * comment counts. The author can edit, pin or change the settings of the post. On leaving, the
 * post as last shown goes back to the caller under "data".
 */
class CommunityDetailActivity : ChatBaseActivity() {

    companion object {
        /**
         * CommunityCommentActivity reads its post id under this key too.
         */
        const val EXTRA_POST_ID = "communityDetailBean"

        fun getExtraKey(): String = EXTRA_POST_ID

        /**
         * Both intent builders put the id under EXTRA_POST_ID; a null id is read back as an empty
         * string.
         */
        fun createIntent(context: Context, postId: String?): Intent {
            val intent = Intent(context, CommunityDetailActivity::class.java)
            intent.putExtra(getExtraKey(), postId)
            return intent
        }

        fun newIntent(context: Context, postId: String?): Intent = createIntent(context, postId)

        private const val REQUEST_COMMENT = 101
        private const val REQUEST_EDIT = 102
        private const val REQUEST_SETTINGS = 103
    }

    lateinit var vm: CommunityViewModel
    private var postId = ""
    /**
     * Null until the first answer arrives; replaced whole on every reload, while the click
     * handlers change its fields in place.
     */
    private var detail: CommunityDetailBean? = null
    private val noteAdapter = CommunityNoteAdapter()
    private val tripAdapter = CommunityTripAdapter()
    private val productAdapter = ProductItemAdapter()

    override fun getLayoutId(): Int = R.layout.activity_community_detail

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white).fitsSystemWindows(true).init()
        postId = intent.getStringExtra(EXTRA_POST_ID).orEmpty()
        findViewById<RecyclerView>(R.id.community_detail_note_rv).adapter = noteAdapter
        findViewById<RecyclerView>(R.id.community_detail_trip_rv).adapter = tripAdapter
        findViewById<RecyclerView>(R.id.community_detail_product_rv).adapter = productAdapter
        vm = ViewModelProvider(this).get(CommunityViewModel::class.java)
    }

    override fun initData() {
        vm.postDetail.observe(this) { bean -> bean?.let { showDetail(it) } }
        // Pinning only toasts and records UserTop here; the author menu reads it again the next
        // time it opens, so its label follows.
        vm.topPost.observe(this) { top ->
            val userTop = top?.UserTop ?: return@observe
            detail?.userTop = userTop
            ToastUtil.show(if (userTop == 2) "已置顶" else "已取消置顶")
        }
        vm.loadPostDetail(this, postId)
    }

    override fun setListener() {
        ViewClicks.of(findViewById<TextView>(R.id.community_detail_back)).click { finish() }
        ViewClicks.of(findViewById<ImageView>(R.id.community_detail_photo)).click { openAuthorPage() }
        ViewClicks.of(findViewById<TextView>(R.id.community_detail_name)).click { openAuthorPage() }
        ViewClicks.of(findViewById<ImageView>(R.id.community_detail_follow)).click { onFollowClick() }
        ViewClicks.of(findViewById<TextView>(R.id.community_detail_more)).click { showAuthorMenu() }
        ViewClicks.of(findViewById<ImageView>(R.id.community_detail_like)).click { onLikeClick() }
        ViewClicks.of(findViewById<TextView>(R.id.community_detail_collect)).click { onCollectClick() }
        ViewClicks.of(findViewById<TextView>(R.id.community_detail_comment)).click {
            startActivityForResult(CommunityCommentActivity.newIntent(this, postId), REQUEST_COMMENT)
        }
        ViewClicks.of(findViewById<TextView>(R.id.community_detail_trip_all)).click {
            // TripActivity gets the whole bean so it can list every day, not just the first one
            // shown here.
            detail?.let { startActivity(TripActivity.createIntent(this, it)) }
        }
        productAdapter.setOnItemClickListener { _, _, position ->
            val product = detail?.productList?.getOrNull(position) ?: return@setOnItemClickListener
            startActivity(ProductDetailActivity.newIntent(null, this, product.productId))
        }
    }

    private fun showDetail(bean: CommunityDetailBean) {
        detail = bean
        bean.photo?.let { findViewById<ImageView>(R.id.community_detail_photo).loadCircle(it, true) }
        findViewById<TextView>(R.id.community_detail_name).text = bean.userName
        findViewById<TextView>(R.id.community_detail_title).text = bean.title
        // Joins the non-null parts with two spaces; with typeName null only the time shows.
        findViewById<TextView>(R.id.community_detail_time).text = listOfNotNull(bean.addTime, bean.typeName).joinToString("  ")
        // The author menu is offered only when author is 1.
        findViewById<TextView>(R.id.community_detail_more).visibility = if (bean.author == 1) View.VISIBLE else View.GONE

        // Circle posts show all their images in the list; travel notes show the first image as
        // the cover above the title and their content rows in the list.
        val cover = findViewById<ImageView>(R.id.community_detail_cover)
        val firstImage = bean.imageList?.firstOrNull()
        if (bean.type == 2 && firstImage != null) {
            cover.visibility = View.VISIBLE
            cover.loadCircle(firstImage)
        } else {
            cover.visibility = View.GONE
        }
        // Both post types go through noteAdapter: a circle post with images a and b becomes two
        // TYPE_IMAGE rows whose content is a and b.
        val rows = if (bean.type == 2) {
            bean.travelNotesContent ?: arrayListOf()
        } else {
            ArrayList(bean.imageList.orEmpty().map { url ->
                CommunityDetailBean.TravelNotesContentBean().apply {
                    type = CommunityDetailBean.TravelNotesContentBean.TYPE_IMAGE
                    content = url
                }
            })
        }
        noteAdapter.setNewData(rows)

        val strategy = findViewById<TextView>(R.id.community_detail_strategy)
        strategy.text = bean.strategyContent
        strategy.visibility = if (bean.strategyContent.isNullOrBlank()) View.GONE else View.VISIBLE

        // Only the first day is shown here; the whole trip opens in TripActivity.
        val trips = bean.trip.orEmpty()
        findViewById<View>(R.id.community_detail_trip_rv).visibility = if (trips.isEmpty()) View.GONE else View.VISIBLE
        // With three days the list shows day one and the see-all link appears; with one day the
        // link stays hidden.
        findViewById<TextView>(R.id.community_detail_trip_all).visibility = if (trips.size > 1) View.VISIBLE else View.GONE
        tripAdapter.setNewData(ArrayList(trips.take(1)))

        val products = bean.productList.orEmpty()
        findViewById<View>(R.id.community_detail_product_rv).visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
        productAdapter.setNewData(bean.productList)

        showFollow()
        showCounts()
    }

    /**
     * follow: 1 the post is the viewer's own (no button), 2 not followed, 3 followed.
     */
    private fun showFollow() {
        val follow = findViewById<ImageView>(R.id.community_detail_follow)
        when (detail?.follow) {
            2 -> {
                follow.visibility = View.VISIBLE
                follow.setImageResource(R.mipmap.ic_guanzhu)
            }
            3 -> {
                follow.visibility = View.VISIBLE
                follow.setImageResource(R.mipmap.ic_guanzhu_1)
            }
            else -> follow.visibility = View.GONE
        }
    }

    /**
     * like and collect: 2 done by the viewer, anything else not.
     */
    private fun showCounts() {
        val bean = detail ?: return
        findViewById<ImageView>(R.id.community_detail_like)
            .setImageResource(if (bean.like == 2) R.mipmap.ic_like_1 else R.mipmap.ic_like_0)
        findViewById<TextView>(R.id.community_detail_like_num).text = bean.likeNum.toString()
        findViewById<TextView>(R.id.community_detail_collect).text =
            (if (bean.collect == 2) "已收藏 " else "收藏 ") + bean.collectNum
        findViewById<TextView>(R.id.community_detail_comment).text = "评论 " + bean.commentNum
    }

    /**
     * Type 1 likes and type 2 takes the like back. The count changes at once, without waiting for
     * the answer, as in the post list.
     */
    private fun onLikeClick() {
        val bean = detail ?: return
        // liking is true for any value but 2; like 1 with likeNum 4 sends type 1, then shows like
        // 2 and a count of 5.
        val liking = bean.like != 2
        vm.likePost(this, postId, if (liking) 1 else 2)
        bean.like = if (liking) 2 else 1
        bean.likeNum += if (liking) 1 else -1
        showCounts()
    }

    private fun onCollectClick() {
        val bean = detail ?: return
        val collecting = bean.collect != 2
        // Same scheme as likes: 1 is sent to collect, 2 to take it back, and collectNum moves by
        // one.
        vm.collectPost(this, postId, if (collecting) 1 else 2)
        bean.collect = if (collecting) 2 else 1
        bean.collectNum += if (collecting) 1 else -1
        showCounts()
    }

    private fun onFollowClick() {
        val bean = detail ?: return
        // following is true when the viewer is about to follow; 1 is sent to follow and 2 to stop,
        // and the bean flips between 2 and 3 at once, so follow 3 sends 2 and goes back to 2.
        val following = bean.follow == 2
        vm.followUser(this, if (following) 1 else 2, bean.userId)
        bean.follow = if (following) 3 else 2
        showFollow()
    }

    private fun openAuthorPage() {
        val bean = detail ?: return
        // The base address comes from the config stored at launch; the author's id is added as the
        // userId query parameter.
        val webUrl: String? = CommonConfig.apiUrlConfig?.config?.weburl?.community_post_url
        startActivity(WebFullActivity.createUrlIntent(this, "$webUrl?userId=" + bean.userId))
    }

    /**
     * The author's actions: edit the post, pin or unpin it (UserTop 2 = pinned), who may see and
     * comment on it.
     */
    private fun showAuthorMenu() {
        val bean = detail ?: return
        // The when below relies on this order: 0 edit, 1 pin toggle, 2 settings.
        val items = arrayListOf("编辑", if (bean.userTop == 2) "取消置顶" else "置顶", "帖子设置")
        BottomListDialog().setItems(items)
            .setOnItemClickListener { _, _, position, _, _, _ ->
                when (position) {
                    // Opened in TYPE_EDIT mode with this bean, so the release screen fills its
                    // fields from it.
                    0 -> startActivityForResult(
                        CommunityReleaseActivity.newIntent(this, bean.type, bean, CommunityPostCreateBean.TYPE_EDIT),
                        REQUEST_EDIT
                    )
                    // Sends 2 to unpin a pinned post and 1 to pin it; the answer arrives through
                    // topPost.
                    1 -> vm.loadTopPost(this, postId, if (bean.userTop == 2) 2 else 1)
                    2 -> startActivityForResult(
                        PostSettingsActivity.createIntent(this, bean, bean.userShowType, bean.userCommentType),
                        REQUEST_SETTINGS
                    )
                }
            }
            .show(supportFragmentManager, "communityDetailMenu")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Comments may have been added, so the counts are read again.
            REQUEST_COMMENT -> vm.loadPostDetail(this, postId)
            // An edit reloads only when the release screen reports that it saved.
            REQUEST_EDIT -> if (resultCode == RESULT_OK) vm.loadPostDetail(this, postId)
            // Settings are patched into the bean without a reload, so the new values go back to
            // the caller in finish.
            REQUEST_SETTINGS -> if (resultCode == RESULT_OK && data != null) {
                data.getStringExtra("UserShowType")?.let { detail?.userShowType = it }
                data.getStringExtra("UserCommentType")?.let { detail?.userCommentType = it }
            }
        }
    }

    override fun finish() {
        // Nothing is set when the post never loaded, so the caller then sees no RESULT_OK.
        detail?.let { setResult(RESULT_OK, Intent().putExtra("data", it)) }
        super.finish()
    }
}
