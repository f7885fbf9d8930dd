/*
 * One shared instance, reached through api(), owns a Retrofit service that is created once. The
 * endpoint path is looked up afresh on every call, so a reloaded URL config applies to the next
 * request. Every method returns nothing: results and errors reach the caller only through its
 * EvladexCallback. Several actions share one service method and differ only in path and keys.
 */
package app.api

import app.http.RetrofitFactory
import com.garvaren.trip.community.bean.CommunityCommentBean
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.garvaren.trip.community.bean.CommunityPostCreateBean
import com.garvaren.trip.community.bean.CommunityPostSearchWordBean
import com.garvaren.trip.community.bean.CommunityTopBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.health.config.commom.CommonConfig

/**
 * Wraps the community endpoints of app.community.api.CommunityApi. Each call builds its map,
 * reads the endpoint from the remote URL config and enqueues it with the given callback.
 */
class CommunityApi {

    /**
     * Created once, when the singleton is built, from RetrofitFactory's shared Retrofit; every
     * method below goes through it.
     */
    private val service = RetrofitFactory.getInstance().getRetrofit()
        .create(app.community.api.CommunityApi::class.java)

    /**
     * A getter, not a stored value: CommonConfig is read on each call, and a null config gives a
     * null apiurl.
     */
    private val apiurl get() = CommonConfig.apiUrlConfig?.config?.apiurl

    /**
     * 设置社区背景图
     */
    fun setBackgroundImage(backgroundImage: String, callback: EvladexCallback<Any>) {
        val param = HashMap<String, Any>()
        param["BackgroundImage"] = backgroundImage
        // setBackgroundImage and updatePostType share the updatePost service method and differ
        // only in path and keys.
        service.updatePost(apiurl?.community_set_background.toString().trim(), param).enqueue(callback)
    }

    /**
     * 按类型取帖子详情（Type 2 为草稿）
     */
    fun loadPostDetailByType(type: String, postId: String, callback: EvladexCallback<CommunityDetailBean>) {
        val param = HashMap<String, Any?>()
        param["Type"] = type
        param["PostId"] = postId
        // Sends the same PostId as loadPostDetail, plus a Type, to a different path; for example,
        // Type "2" opens a draft.
        service.getPostInfo(apiurl?.community_post_info.toString().trim(), param).enqueue(callback)
    }

    /**
     * 点赞 / 取消点赞：type 1 点赞，2 取消
     */
    fun likePost(postId: String, type: Int, callback: EvladexCallback<Any>) {
        val param = HashMap<String, Any?>()
        param["PostId"] = postId
        // Type is sent as an Int here, while loadPostDetailByType sends Type as a String.
        param["Type"] = type
        service.submitAction(apiurl?.community_like.toString().trim(), param).enqueue(callback)
    }

    /**
     * 评论：commentType "1" 评论帖子，"2" 回复 commentId 那条评论
     */
    fun addComment(postId: String, content: String, commentType: String, commentId: String,
        callback: EvladexCallback<CommunityCommentBean>) {
        val param = HashMap<String, Any?>()
        param["PostId"] = postId
        param["Content"] = content
        param["CommentType"] = commentType
        // CommentId is sent even for commentType "1", where no comment is being replied to,
        // because the parameter is non-null.
        param["CommentId"] = commentId
        service.addComment(apiurl?.community_comment_add.toString().trim(), param).enqueue(callback)
    }

    fun loadCommentList(postId: String, callback: EvladexCallback<EvladexListBean<ArrayList<CommunityCommentBean>>>) {
        val param = HashMap<String, Any?>()
        param["PostId"] = postId
        service.getComments(apiurl?.community_comment_list.toString().trim(), param).enqueue(callback)
    }

    /**
     * Unlike the other calls, this one passes the bean itself to the service instead of a map.
     */
    fun createPost(bean: CommunityPostCreateBean, callback: EvladexCallback<Any>) {
        service.createPost(apiurl?.community_post_create.toString().trim(), bean).enqueue(callback)
    }

    fun loadPostDetail(postId: String, callback: EvladexCallback<CommunityDetailBean>) {
        val param = HashMap<String, Any?>()
        param["PostId"] = postId
        service.getPostDetail(apiurl?.community_post_detail.toString().trim(), param).enqueue(callback)
    }

    /**
     * 关注 / 取消关注：type 1 关注，2 取消
     */
    fun followUser(type: Int, userId: String, callback: EvladexCallback<Any>) {
        val param = HashMap<String, Any?>()
        param["UserId"] = userId
        param["Type"] = type
        // Sends UserId instead of PostId, but goes through the same submitAction service method as
        // like and collect.
        service.submitAction(apiurl?.community_follow.toString().trim(), param).enqueue(callback)
    }

    fun loadSearchWords(search: String, callback: EvladexCallback<CommunityPostSearchWordBean>) {
        val param = HashMap<String, Any?>()
        param["Search"] = search
        service.getSearchWords(apiurl?.community_search_words.toString().trim(), param).enqueue(callback)
    }

    /**
     * 收藏 / 取消收藏：type 1 收藏，2 取消
     */
    fun collectPost(postId: String, type: Int, callback: EvladexCallback<Any>) {
        val param = HashMap<String, Any?>()
        param["PostId"] = postId
        param["Type"] = type
        service.submitAction(apiurl?.community_collect.toString().trim(), param).enqueue(callback)
    }

    /**
     * 帖子列表：type 0 全部，1 旅游圈，2 旅游攻略；search 为空时不按关键词筛选。每页 50 条
     */
    fun loadPostList(type: Int, page: Int, search: String?,
        callback: EvladexCallback<EvladexListBean<ArrayList<CommunityDetailBean>>>) {
        val param = HashMap<String, Any?>()
        param["Type"] = type
        param["Page"] = page
        // The page size is fixed, and Page is passed through unchanged, so the caller owns the
        // numbering of the first page.
        param["PageSize"] = 50
        // A null search leaves out the Search key entirely, while an empty string is still sent.
        search?.let { param["Search"] = it }
        service.getPostList(apiurl?.community_post_list.toString().trim(), param).enqueue(callback)
    }

    fun loadTopPost(postId: String, type: Int, callback: EvladexCallback<CommunityTopBean>) {
        val param = HashMap<String, Any?>()
        param["PostId"] = postId
        param["Type"] = type
        service.getTopPosts(apiurl?.community_top.toString().trim(), param).enqueue(callback)
    }

    /**
     * 修改帖子设置：type 1 谁可以看，2 谁可以评论；typeVal 为所选项
     */
    fun updatePostType(postId: String?, type: Int, typeVal: String, callback: EvladexCallback<Any>) {
        val param = HashMap<String, Any>()
        // With a null postId the PostId key is omitted, and only Type and TypeVal are sent.
        postId?.let { param["PostId"] = it }
        param["Type"] = type
        param["TypeVal"] = typeVal
        service.updatePost(apiurl?.community_post_update.toString().trim(), param).enqueue(callback)
    }

    companion object {
        /**
         * An eager singleton, built together with its Retrofit service when the companion is first
         * loaded; api() always returns this same object.
         */
        private val instance = CommunityApi()

        fun api(): CommunityApi {
            return instance
        }
    }
}
