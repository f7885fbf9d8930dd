/*
 * Lets the user pick interest tags up to a limit and submits them through the shared view model.
 * initView reads the tag ids the user already has and the limit from the intent, and it creates
 * vm, which initData and setListener then use. initData requests the categories, and when they
 * arrive bindCategories marks the owned ones, shows the counter and reveals the submit button.
 * Taps toggle tags within the limit, and a reported update returns RESULT_OK with the launching
 * intent.
 */
package com.garvaren.trip.my

import adapter.LikeCategoryAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.DecimalMath
import app.core.ViewClicks
import toast.ToastUtil
import app.viewmodel.UserCenterViewModel as MyViewModel
import com.garvaren.trip.R
import com.garvaren.trip.my.bean.LikeCategoryBean
import com.gyf.immersionbar.ImmersionBar

/**
 * 设置个人兴趣标签
 */
class PersonalLikeActivity : ChatBaseActivity() {
    /**
     * Cap read from the intent; it stays 0 when the extra is absent, and then no unselected tag
     * can be picked.
     */
    private var maxNum = 0
    /**
     * Number of tags marked select; it is shown in the counter and checked against maxNum.
     */
    private var selectedCount = 0
    lateinit var vm: MyViewModel
    val adapter = LikeCategoryAdapter()

    /**
     * Tag ids the user already has; each category whose id matches one of them starts selected.
     */
    private var personalLikes: ArrayList<String> = ArrayList()
    /**
     * The same list the adapter shows, so the select flags changed by the click handler are the
     * ones the submit handler reads.
     */
    private var likeCategory: ArrayList<LikeCategoryBean> = ArrayList()


    override fun getLayoutId(): Int {
        return R.layout.activity_personal_like
    }

    override fun initData() {
        vm.loadLikeCategories(this)
        vm.likeCategories.observe(this) { categories ->
            bindCategories(categories)
        }
        vm.modifySuccess.observe(this) { success ->
            onSubmitSuccess(success)
        }
    }

    /**
     * 渲染兴趣标签
     */
    private fun bindCategories(categories: ArrayList<LikeCategoryBean>?) {
        val rvCategory = findViewById<RecyclerView>(R.id.rv_category)
        rvCategory.adapter = adapter
        categories?.also { list ->
            //设置默认选中
            likeCategory = list
            // Every id is compared with every category, and each match sets select and adds one to
            // selectedCount.
            for (id in personalLikes) {
                for (i in list.indices) {
                    if (list[i].id == id) {
                        list[i].select = true
                        selectedCount++
                    }
                }
            }
            // cId is reassigned from nextRandomInt(4) each time a list is delivered.
            for (i in likeCategory.indices) {
                val bean = likeCategory[i]
                bean.cId = DecimalMath.instance.nextRandomInt(4)
            }
            val tvNum = findViewById<TextView>(R.id.tv_category_num)
            // With maxNum 5 and two owned tags this reads 已添加2个标签，还可添加3个.
            tvNum.text = "已添加${selectedCount}个标签，还可添加${maxNum - selectedCount}个"
            adapter.setList(likeCategory)
            //展示提交按钮
            val submitBtn = findViewById<TextView>(R.id.btn_submit)
            // Made visible only after a non-null category list has been bound.
            submitBtn.visibility = View.VISIBLE
        }
    }

    /**
     * 设置兴趣成功之后
     */
    private fun onSubmitSuccess(success: Boolean?) {
        ToastUtil.show("提交成功")
        // Hands back the launching intent unchanged as the result.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initView() {
        AppConfig.instance.setInited(true)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()
        try {
            // A missing extra keeps the empty list, and any exception while reading it is
            // swallowed with the same effect.
            personalLikes = intent.getStringArrayListExtra(PERSONAL_LIKE) ?: personalLikes
        } catch (e: Exception) {
        }
        //获取最大兴趣标签数量
        maxNum = intent.getIntExtra(LIKE_CATEGORY_MAX_NUM, 0)
        vm = ViewModelProvider(this).get(MyViewModel::class.java)
    }

    override fun setListener() {
        //提交
        ViewClicks.clicks(findViewById<TextView>(R.id.btn_submit)).onClick {
            // Builds the ids separated by commas with a trailing comma, so ids a and b give
            // "a,b,"; with nothing selected the string is empty.
            val likes = StringBuilder()
            for (bean in likeCategory) {
                if (bean.select) {
                    likes.append(bean.id).append(",")
                }
            }
            // Only the interest argument is set; every other field is passed as null.
            vm.submitProfileUpdate(
                null, null, null,
                null, null,
                likes.toString(),
                null, this
            )
        }
        //选择及计数
        adapter.setOnItemClickListener { baseRecyclerAdapter, view, position ->
            if (selectedCount < maxNum || likeCategory[position].select) {
                // The guard above lets a tap select only while under maxNum, but it always lets a
                // tap deselect. With maxNum 3 and three selected, tapping an unselected tag does
                // nothing, while tapping a selected one drops the count to 2.
                likeCategory[position].select = !likeCategory[position].select
                // The count is recomputed from all flags rather than adjusted by one, so it always
                // matches the list.
                selectedCount = 0
                for (bean in likeCategory) {
                    if (bean.select) {
                        selectedCount++
                    }
                }
                val tvNum = findViewById<TextView>(R.id.tv_category_num)
                tvNum.text = "已添加${selectedCount}个标签，还可添加${maxNum - selectedCount}个"
                adapter.notifyDataSetChanged()
            }
        }

    }

    companion object {
        /**
         * 当前用户选中的兴趣标签
         */
        private const val PERSONAL_LIKE = "personalLike"

        /**
         * 用户兴趣预设选中上限
         */
        private const val LIKE_CATEGORY_MAX_NUM = "LikeCategoryMaxNum"


        /**
         * 创建intent
         *
         * @param personalLike 当前用户兴趣标签
         * @param categoryMaxNum 选择兴趣标签数量
         * @param context      上下文
         */
        fun createIntent(
            personalLike: ArrayList<String>?,
            categoryMaxNum: Int,
            context: Context
        ): Intent {
            val intent = Intent(context, PersonalLikeActivity::class.java)
            intent.putExtra(PERSONAL_LIKE, personalLike)
            intent.putExtra(LIKE_CATEGORY_MAX_NUM, categoryMaxNum)
            return intent
        }
    }
}
