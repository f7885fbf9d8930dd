/*
 * Shows a post's comments and lets the user reply to one. The view model loads the list for the id
 * taken from the launching intent and posts it through commentList. Tapping a comment that allows
 * replies opens an input dialog whose text goes to addComment, and the result comes back through
 * comment. Both observers and the click handlers share comments, replyType and replyPosition.
 */
package com.garvaren.trip.community

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import adapter2.CommunityCommentAdapter
import app.base.ChatBaseActivity
import app.community.CommunityViewModel
import resource.ViewIds
import app.ui.CommentInputDialog
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityCommentBean
import com.garvaren.trip.order.WebFullActivity
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig

class CommunityCommentActivity : ChatBaseActivity() {

    private val adapter = CommunityCommentAdapter()

    lateinit var vm: CommunityViewModel

    /**
     * Replaced by each list that commentList posts; the comment observer then edits it in place
     * and notifies the adapter.
     */
    private var comments: ArrayList<CommunityCommentBean>? = arrayListOf<CommunityCommentBean>()

    private var inputDialog: CommentInputDialog? = null

    private var communityId: String = ""

    // "1" adds a new comment, "2" replies to the comment at replyPosition
    private var replyType: String = "1"

    /**
     * Index into comments of the comment being replied to; it stays -1 until a comment is tapped.
     */
    private var replyPosition: Int = -1

    override fun initData() {

        // vm is lateinit, so initView must assign it before this runs, or the access throws.
        vm.commentList.observe(this) { commentList ->

            comments = commentList

            findViewById<RecyclerView>(ViewIds.comment_list).adapter = adapter

            adapter.setNewData(comments)

        }

        // With replyType "1" the new comment goes to the top of the list. Otherwise the result is
        // a reply: it is attached under the tapped comment, and that comment's replyPermission
        // becomes 2, so tapping it again no longer opens the dialog.
        vm.comment.observe(this) { data ->

            if (replyType == "1") {
                comments?.add(0, data)

                adapter.notifyDataSetChanged()

            } else {

                comments?.get(replyPosition)?.replyPermission = 2

                comments?.get(replyPosition)?.replay?.add(data)

                adapter.notifyItemChanged(replyPosition)

            }

        }

    }

    override fun initView() {

        ImmersionBar.with(this).statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true).init()

        vm = ViewModelProvider(this).get(CommunityViewModel::class.java)

        communityId = intent.getStringExtra(CommunityDetailActivity.getExtraKey()).toString()

        vm.loadCommentList(this, communityId)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_community_comment
    }

    override fun setListener() {

        // Only comments whose replyPermission is 1 can be replied to; the reply mode and position
        // are recorded before the dialog opens.
        adapter.setOnItemClickListener { adapter, view, position ->

            if (comments!![position].replyPermission == 1) {
                replyType = "2"

                replyPosition = position

                inputDialog = CommentInputDialog(this, R.style.dialog_soft_input)

                inputDialog!!.show()

                inputDialog?.setOnButtonListener(object : CommentInputDialog.OnButtonClickListener {
                    override fun onButtonClick(edit: String) {

                        inputDialog?.dismiss()

                        // Sends the typed text with the tapped comment's id as the reply target;
                        // the result arrives through vm.comment.
                        vm.addComment(
                            this@CommunityCommentActivity,
                            communityId,
                            edit,
                            replyType,
                            comments!![position].id
                        )
                    }
                })

            }

        }

        adapter.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {

                R.id.product_comment_item_iv, R.id.product_comment_item_name -> {

                    openUserPost(comments!![position].userId)

                }

                // These views show the first reply, so the poster of replay[0] is opened.
                R.id.product_comment_item_iv_1, R.id.product_comment_item_name_1 -> {

                    openUserPost(comments!![position].replay!![0].userId)

                }

                else -> {

                }
            }

        }

    }

    /**
     * Opens the user's posts page in a web screen by appending a userId query to the configured
     * community post URL.
     */
    fun openUserPost(userId: String?) {

        startActivity(
            WebFullActivity.createUrlIntent(this, CommonConfig.apiUrlConfig?.config?.weburl?.community_post_url + "?userId=" + userId)
        )

    }

    companion object {

        val communityDetailBeanKey = "communityDetailBean"

        fun newIntent(
            context: Context, communityDetailBean: String
        ): Intent {
            val intent = Intent(context, CommunityCommentActivity::class.java)

            intent.putExtra(communityDetailBeanKey, communityDetailBean)

            return intent
        }
    }
}
