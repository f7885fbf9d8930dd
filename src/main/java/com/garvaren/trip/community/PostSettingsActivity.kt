/*
 * Lets the user choose how a community post is shown and who may comment on it, each as a
 * single-choice list, and hands both choices back to the caller. The current choices come from the
 * passed detail bean when it has a non-blank id, otherwise from the plain string extras. Once
 * initView starts the dictionary load, initData's observer fills both lists through
 * applyCommentDic and marks the current choices. A tap on an option either sends the change at
 * once through updatePostType (post with an id) or only records it. Both back paths return the
 * current pair.
 */
package com.garvaren.trip.community

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import adapter2.PostSettingAdapter
import app.base.ChatBaseActivity
import app.community.CommunityViewModel
import resource.ViewIds
import app.viewmodel.UserCenterViewModel
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.garvaren.trip.my.bean.CommentDicBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.DicBean
import com.evladex.framework.view.HNavBar
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter

class PostSettingsActivity : ChatBaseActivity() {

    /**
     * Assigned in initView, and initData observes its commentDic, so initView must run first.
     */
    private lateinit var viewModel: UserCenterViewModel
    private lateinit var communityViewModel: CommunityViewModel

    /**
     * Non-null with a non-blank id means the settings belong to an existing post, so each change
     * is sent to the view model right away.
     */
    private var communityDetail : CommunityDetailBean? = null
    private var showOptions : ArrayList<DicBean>? = ArrayList()
    private var commentOptions : ArrayList<DicBean>? = ArrayList()
    private var showAdapter = PostSettingAdapter()
    private var commentAdapter = PostSettingAdapter()
    /**
     * The selected option keys. They are compared with DicBean.key to mark the checked entry and
     * are returned in the result intent.
     */
    private var userShowType = "1"
    private var userCommentType = "1"

    companion object {
        /**
         * The extra keys here are the ones initView reads and the result intent reuses. Either
         * type argument may be null.
         */
        fun createIntent(
            context: android.content.Context,
            communityDetailBean: CommunityDetailBean?,
            userShowType: String?, userCommentType: String?
        ): android.content.Intent {
            val intent = android.content.Intent(context, PostSettingsActivity::class.java)
            intent.putExtra("communityDetailBean", communityDetailBean)
            intent.putExtra("UserShowType", userShowType)
            intent.putExtra("UserCommentType", userCommentType)
            return intent
        }

        @JvmStatic
        fun applyCommentDic(activity: PostSettingsActivity, bean: CommentDicBean) {
            // Both dictionary lists must be non-null: the loops below use size!! on them.
            activity.showOptions = bean.communityPostShow
            activity.commentOptions = bean.communityPostComment

            // Checks only the first option whose key equals the current type. If no key matches,
            // nothing is checked, for example when the type is the text "null".
            for (i in 0 until activity.showOptions?.size!!) {
                if (activity.showOptions!![i].key == activity.userShowType) {
                    activity.showOptions!![i].checked = true
                    break
                }
            }
            // The adapter is attached only once the dictionary arrives, so the list stays empty
            // until then.
            activity.findViewById<RecyclerView>(ViewIds.postShowTypeList).adapter = activity.showAdapter
            activity.showAdapter.setList(activity.showOptions)

            for (i in 0 until activity.commentOptions?.size!!) {
                if (activity.commentOptions!![i].key == activity.userCommentType) {
                    activity.commentOptions!![i].checked = true
                    break
                }
            }
            activity.findViewById<RecyclerView>(ViewIds.postCommentTypeList).adapter = activity.commentAdapter
            activity.commentAdapter.setList(activity.commentOptions)
        }

        @JvmStatic
        fun onShowOptionClick(activity: PostSettingsActivity, adapter: BaseRecyclerAdapter<*, *>, view: android.view.View, position: Int) {
            val options = activity.showOptions!!
            // A tap on the option that is already checked does nothing: no refresh, no update
            // call.
            if (!options[position].checked) {
                // Clears every flag before setting one, so at most one option stays checked. A
                // full refresh redraws the old and the new selection.
                for (i in 0 until options.size) {
                    options[i].checked = false
                }
                options[position].checked = true
                activity.showAdapter.notifyDataSetChanged()
                val detail = activity.communityDetail
                if (detail != null) {
                    val detailId = detail.id
                    // An existing post is updated now with type code 1, meaning show setting.
                    // Without an id, only the local value changes and reaches the caller on back.
                    if (!detailId.isNullOrBlank()) {
                        activity.userShowType = options[position].key
                        val detailId2 = activity.communityDetail?.id
                        activity.communityViewModel.updatePostType(activity, detailId2, 1, options[position].key)
                        return
                    }
                }
                activity.userShowType = options[position].key
            }
        }

        @JvmStatic
        fun onCommentOptionClick(activity: PostSettingsActivity, adapter: BaseRecyclerAdapter<*, *>, view: android.view.View, position: Int) {
            val options = activity.commentOptions!!
            // Same single-choice flow as onShowOptionClick, but for the comment list, sending type
            // code 2.
            if (!options[position].checked) {
                for (i in 0 until options.size) {
                    options[i].checked = false
                }
                options[position].checked = true
                activity.commentAdapter.notifyDataSetChanged()
                val detail = activity.communityDetail
                if (detail != null) {
                    val detailId = detail.id
                    if (!detailId.isNullOrBlank()) {
                        activity.userCommentType = options[position].key
                        val detailId2 = activity.communityDetail?.id
                        activity.communityViewModel.updatePostType(activity, detailId2, 2, options[position].key)
                        return
                    }
                }
                activity.userCommentType = options[position].key
            }
        }
    }

    override fun initData() {
        // Each new emission rebuilds both lists from scratch and marks the current choices again.
        viewModel.commentDic.observe(this) { bean -> applyCommentDic(this, bean) }
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white).fitsSystemWindows(true).navigationBarColor(R.color.white).init()
        // The bean's own types win only when it has a non-blank id. Otherwise the extras are used,
        // and a missing extra turns into the text "null" through toString.
        communityDetail = intent.getSerializableExtra("communityDetailBean") as CommunityDetailBean?
        if (communityDetail != null) {
            val detailId = communityDetail!!.id
            if (!detailId.isNullOrBlank()) {
                userShowType = communityDetail!!.userShowType
                userCommentType = communityDetail!!.userCommentType
            } else {
                userShowType = intent.getStringExtra("UserShowType").toString()
                userCommentType = intent.getStringExtra("UserCommentType").toString()
            }
        } else {
            userShowType = intent.getStringExtra("UserShowType").toString()
            userCommentType = intent.getStringExtra("UserCommentType").toString()
        }

        viewModel = ViewModelProvider(this).get(UserCenterViewModel::class.java)
        communityViewModel = ViewModelProvider(this).get(CommunityViewModel::class.java)
        // Asks for both dictionaries in one call, as a comma-separated list. The result reaches
        // initData's observer through viewModel.commentDic.
        viewModel.loadCommentDic("CommunityPostShow,CommunityPostComment", this, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_post_settings
    }

    /**
     * The system back button and the nav bar back both return RESULT_OK with the latest choices,
     * whether or not they were already sent.
     */
    override fun onBackPressed() {
        val intent = android.content.Intent()
        intent.putExtra("UserShowType", userShowType)
        intent.putExtra("UserCommentType", userCommentType)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun setListener() {
        findViewById<HNavBar>(ViewIds.postSettingsNavBar).setListener(object : HNavBar.NavBarListener{
            override fun onBack() {
                val intent = android.content.Intent()
                intent.putExtra("UserShowType", userShowType)
                intent.putExtra("UserCommentType", userCommentType)
                setResult(RESULT_OK, intent)
                finish()
            }

            override fun onAction() {
            }

        })
        // Item clicks go through the companion handlers, which read and write this activity's
        // fields.
        showAdapter.setOnItemClickListener { adapter, view, position ->
            onShowOptionClick(this, adapter, view, position) }
        commentAdapter.setOnItemClickListener { adapter, view, position ->
            onCommentOptionClick(this, adapter, view, position) }
    }
}
