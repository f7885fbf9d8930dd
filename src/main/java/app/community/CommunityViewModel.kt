/*
 * Exposes the community screens' server calls and publishes their results as LiveData for the UI
 * to observe. Every public method builds a RequestHelper with loading and error-toast flags and
 * passes it an anonymous RequestCall. That call's enqueue forwards the method's arguments to
 * CommunityApi.api(), and its onSuccess or onError writes the outcome into one of the
 * MutableLiveData fields. Results go out through setValue, so LiveData requires these callbacks to
 * run on the main thread. Calls are not cancelled or ordered against each other, so when requests
 * overlap, each field keeps whichever response arrived last.
 */
package app.community

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import app.api.CommunityApi
import app.request.RequestCall
import app.request.RequestHelper

import com.garvaren.trip.community.bean.CommunityCommentBean
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.garvaren.trip.community.bean.CommunityPostCreateBean
import com.garvaren.trip.community.bean.CommunityPostSearchWordBean
import com.garvaren.trip.community.bean.CommunityTopBean
import com.garvaren.trip.leader.bean.ShopWaiteOrderConfirmBean
import com.garvaren.trip.product.bean.ProductCommentBean
import com.garvaren.trip.reserve.bean.OrderConfirmBean
import com.evladex.framework.remote.response.DatePriceBean
import com.evladex.framework.remote.response.EvladexCallback
import com.evladex.framework.remote.response.EvladexListBean
import com.evladex.framework.remote.response.EvladexResponse
import com.evladex.framework.remote.response.LeaderBean
import com.evladex.framework.remote.response.ProductCityBean

import java.util.ArrayList

/**
 * As a ViewModel, its LiveData fields outlive configuration changes; the Context is taken per call
 * and never stored, so each request uses the caller's Context.
 */
class CommunityViewModel : ViewModel() {

    val leaderList = MutableLiveData<ArrayList<LeaderBean>>()
    val datePriceList = MutableLiveData<ArrayList<DatePriceBean>>()
    val productCityList = MutableLiveData<ArrayList<ProductCityBean>>()
    val leader = MutableLiveData<LeaderBean>()
    val productComment = MutableLiveData<ProductCommentBean>()
    val shopWaiteOrderConfirm = MutableLiveData<ShopWaiteOrderConfirmBean>()
    val orderConfirm = MutableLiveData<OrderConfirmBean>()

    /**
     * Shared by loadPostDetailByType, loadCommentList, loadPostDetail and loadPostList, so an
     * observer cannot tell from this value alone which of those requests failed.
     */
    val errorMessage = MutableLiveData<String>()
    val toastMessage = MutableLiveData<String>()


    /**
     * Holds the suggestions from the most recent loadSearchWords response to arrive, which is not
     * necessarily the one for the latest keyword typed.
     */
    val searchWord = MutableLiveData<CommunityPostSearchWordBean>()

    /**
     * Written by both loadPostDetailByType and loadPostDetail, so whichever of the two finishes
     * last decides what observers see.
     */
    val postDetail = MutableLiveData<CommunityDetailBean>()

    val postDetailList = MutableLiveData<ArrayList<CommunityDetailBean>>()
    val commentList = MutableLiveData<ArrayList<CommunityCommentBean>>()

    /**
     * Only ever set to true, on each successful likePost whatever its type argument was, so it
     * signals that a call succeeded rather than the post's actual like state.
     */
    val likedState = MutableLiveData<Boolean>()

    /**
     * Like likedState, only set to true after a successful collectPost, whatever type was sent.
     */
    val collectedState = MutableLiveData<Boolean>()
    val followSuccess = MutableLiveData<Boolean>()
    val backgroundUpdated = MutableLiveData<Boolean>()
    /**
     * Receives the comment object that the server returns from addComment, so the UI can insert it
     * without reloading the whole comment list.
     */
    val comment = MutableLiveData<CommunityCommentBean>()
    val topPost = MutableLiveData<CommunityTopBean>()
    /**
     * Set to true on success and false on error, so an observer waiting on createPost always gets
     * an answer.
     */
    val postCreated = MutableLiveData<Boolean>()


    /**
     * 设置背景图片
     */
    fun setBackgroundImage(context: Context, backgroundImage: String) {
        // The response type is Any because the body is ignored; only success matters, and it is
        // reported through backgroundUpdated.
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {
                override fun onSuccess(data: EvladexResponse<Any>) {
                    backgroundUpdated.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }

                // enqueue only passes the arguments and the helper-supplied callback to the API;
                // the result returns through that callback.
                override fun enqueue(callback: EvladexCallback<Any>) {
                    CommunityApi.api().setBackgroundImage(backgroundImage, callback)
                }
            })
    }


    /**
     * 根据帖子类型和ID加载帖子详情
     */
    fun loadPostDetailByType(context: Context, postType: String, postId: String) {
        RequestHelper<CommunityDetailBean>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<CommunityDetailBean> {
                override fun onSuccess(data: EvladexResponse<CommunityDetailBean>) {
                    // data.data is posted as is, so a successful response with no body leaves
                    // postDetail null for observers.
                    postDetail.setValue(data.data)
                }

                override fun onError(data: EvladexResponse<CommunityDetailBean>) {
                    errorMessage.setValue(data.message)
                }

                override fun enqueue(callback: EvladexCallback<CommunityDetailBean>) {
                    CommunityApi.api().loadPostDetailByType(postType, postId, callback)
                }
            })
    }

    /**
     * 点赞帖子
     *
     */
    fun likePost(context: Context, postId: String, type: Int) {
        // Runs without a loading indicator, unlike the mutating calls setBackgroundImage,
        // addComment, createPost, loadTopPost and updatePostType.
        RequestHelper<Any>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {
                override fun onSuccess(data: EvladexResponse<Any>) {
                    likedState.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }

                override fun enqueue(callback: EvladexCallback<Any>) {
                    CommunityApi.api().likePost(postId, type, callback)
                }
            })
    }



    /**
     * 添加评论
     * ##  * postId: 帖子id
     * ##  * commentContent: 评论内容
     * ##  * commentType: 评论类型
     * ##  * commentId: 评论id
     */
    fun addComment(context: Context, postId: String, commentContent: String, commentType: String, commentId: String) {
        // postId, commentContent, commentType and commentId are forwarded unchanged, so any choice
        // between a top-level comment and a reply is left to the server.
        RequestHelper<CommunityCommentBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<CommunityCommentBean> {

                override fun onSuccess(data: EvladexResponse<CommunityCommentBean>) {
                    // Pushes the single new comment; commentList is not updated here, so a screen
                    // showing both must merge the two itself.
                    comment.setValue(data.data)
                }

                override fun onError(data: EvladexResponse<CommunityCommentBean>) {

                }

                override fun enqueue(callback: EvladexCallback<CommunityCommentBean>) {
                    CommunityApi.api().addComment(postId, commentContent, commentType, commentId, callback)
                }
            })
    }

    /**
     * 评论列表
     */

    fun loadCommentList(context: Context, postId: String) {

        // The server wraps the comments in an EvladexListBean, and only its list field reaches
        // commentList.
        RequestHelper<EvladexListBean<ArrayList<CommunityCommentBean>>>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<CommunityCommentBean>>> {

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<CommunityCommentBean>>>) {
                    // The !! requires every successful response to carry data; a success with null
                    // data throws here instead of posting a value.
                    commentList.setValue(data.data!!.list)
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<CommunityCommentBean>>>) {
                    errorMessage.setValue(data.message)
                }

                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<CommunityCommentBean>>>) {
                    CommunityApi.api().loadCommentList(postId, callback)
                }
            })
    }

    /**
     * 发布帖子
     */
    fun createPost(context: Context, postCreateBean: CommunityPostCreateBean) {
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun onSuccess(data: EvladexResponse<Any>) {
                    // No body is read on success; the boolean is the only result createPost gives.
                    postCreated.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {
                    postCreated.setValue(false)
                }

                override fun enqueue(callback: EvladexCallback<Any>) {
                    CommunityApi.api().createPost(postCreateBean, callback)
                }
            })
    }


    /**
     * 帖子详情
     *  id 帖子id
     */
    fun loadPostDetail(context: Context, postId: String) {
        // Works like loadPostDetailByType but looks the post up by id alone.
        RequestHelper<CommunityDetailBean>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<CommunityDetailBean> {
                override fun onSuccess(data: EvladexResponse<CommunityDetailBean>) {
                    postDetail.setValue(data.data)
                }

                override fun onError(data: EvladexResponse<CommunityDetailBean>) {
                    errorMessage.setValue(data.message)
                }

                override fun enqueue(callback: EvladexCallback<CommunityDetailBean>) {
                    CommunityApi.api().loadPostDetail(postId, callback)
                }
            })
    }

    /**
     * 关注
     */
    fun followUser(context: Context, userType: Int, userId: String) {
        RequestHelper<Any>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {
                override fun onSuccess(data: EvladexResponse<Any>) {
                    // Set only to true; follow failures leave it unchanged, and RequestHelper's
                    // error toast is the only feedback.
                    followSuccess.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }

                override fun enqueue(callback: EvladexCallback<Any>) {
                    CommunityApi.api().followUser(userType, userId, callback)
                }
            })
    }


    /**
     * 搜索推荐词
     */
    fun loadSearchWords(context: Context, search: String) {
        // No debouncing: each call sends its own request, one per keystroke if the UI calls it on
        // every change.
        RequestHelper<CommunityPostSearchWordBean>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<CommunityPostSearchWordBean> {

                override fun onSuccess(data: EvladexResponse<CommunityPostSearchWordBean>) {
                    // Replaces the previous suggestions rather than appending to them.
                    searchWord.setValue(data.data)
                }

                override fun onError(data: EvladexResponse<CommunityPostSearchWordBean>) {

                }

                override fun enqueue(callback: EvladexCallback<CommunityPostSearchWordBean>) {
                    CommunityApi.api().loadSearchWords(search, callback)
                }
            })
    }


    /**
     * 收藏帖子
     */
    fun collectPost(context: Context, postId: String, type: Int) {
        RequestHelper<Any>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {

                override fun onSuccess(data: EvladexResponse<Any>) {
                    // Reports success only; a failed collectPost leaves collectedState at its
                    // earlier value.
                    collectedState.setValue(true)
                }

                override fun onError(data: EvladexResponse<Any>) {

                }

                override fun enqueue(callback: EvladexCallback<Any>) {
                    CommunityApi.api().collectPost(postId, type, callback)
                }
            })
    }


    /**
     * 帖子列表
     * type 类型（列表页的标签）
     * page 页码
     * search 搜索关键词
     *
     */
    fun loadPostList(context: Context, type: Int, page: Int, search: String? = null) {

        // Each call loads a single page, and its result replaces postDetailList instead of adding
        // to it, so after page 2 loads, page 1's items are no longer in the field. Any
        // accumulation across pages is up to the observer.
        RequestHelper<EvladexListBean<ArrayList<CommunityDetailBean>>>(context)
            .setShowLoading(false)
            .setShowErrorToast(true)
            .execute(object : RequestCall<EvladexListBean<ArrayList<CommunityDetailBean>>> {

                override fun onSuccess(data: EvladexResponse<EvladexListBean<ArrayList<CommunityDetailBean>>>) {
                    // The safe call posts null when data is missing, unlike loadCommentList, so
                    // observers of postDetailList must accept null.
                    postDetailList.setValue(data.data?.list)
                }

                override fun onError(data: EvladexResponse<EvladexListBean<ArrayList<CommunityDetailBean>>>) {
                    errorMessage.setValue(data.message)
                }

                // A null search is forwarded unchanged, since it is the default when no keyword
                // filter is given.
                override fun enqueue(callback: EvladexCallback<EvladexListBean<ArrayList<CommunityDetailBean>>>) {
                    CommunityApi.api().loadPostList(type, page, search, callback)
                }
            })
    }


    /**
     * 置顶帖子
     */
    fun loadTopPost(context: Context, postId: String, type: Int) {
        // Shows a loading indicator because it performs a server-side change, and topPost receives
        // the server's result object.
        RequestHelper<CommunityTopBean>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<CommunityTopBean> {

                override fun onSuccess(data: EvladexResponse<CommunityTopBean>) {
                    topPost.setValue(data.data)
                }

                override fun onError(data: EvladexResponse<CommunityTopBean>) {

                }

                override fun enqueue(callback: EvladexCallback<CommunityTopBean>) {
                    CommunityApi.api().loadTopPost(postId, type, callback)
                }
            })
    }

    /**
     * 更新帖子类型
     */
    fun updatePostType(context: Context, postId: String?, type: Int, typeVal: String) {
        // postId is nullable here, unlike in the other post methods, and is passed on to the API
        // as is.
        RequestHelper<Any>(context)
            .setShowLoading(true)
            .setShowErrorToast(true)
            .execute(object : RequestCall<Any> {
                // Neither callback publishes anything, so callers of updatePostType get no result
                // from this ViewModel.
                override fun onSuccess(data: EvladexResponse<Any>) {

                }

                override fun onError(data: EvladexResponse<Any>) {

                }

                override fun enqueue(callback: EvladexCallback<Any>) {
                    // type and typeVal are sent together unchanged; how they pair up is decided by
                    // the API.
                    CommunityApi.api().updatePostType(postId, type, typeVal, callback)
                }
            })
    }

}
