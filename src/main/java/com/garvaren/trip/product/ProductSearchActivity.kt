/*
 * Lets the user choose a product search term and opens ProductSearchListActivity for it. Recent
 * terms are kept as a JSON string array under the key search_his in KeyValueStore, oldest first.
 * onResume reads that array back and shows it newest first. The search button, the keyboard search
 * action and a hot tag each move their term to the end of the array and write it back. Hot
 * keywords are loaded once through ProductViewModel and passed to onHotKeywordsChanged, which
 * shows the first showNum of them, while the refresh button shuffles the full list and shows a new
 * first slice. The keyword in the launching Intent is only used as the input hint.
 */
package com.garvaren.trip.product

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import app.base.ChatBaseActivity
import app.core.KeyValueStore
import app.core.ViewClicks
import dialog.CommonDialog
import app.product.adapter.ProductSearchTagAdapter
import app.product.adapter.SearchTagAdapter
import app.json.JsonUtils
import com.garvaren.trip.R
import com.garvaren.trip.product.bean.HotKeyWordBean
import com.gyf.immersionbar.ImmersionBar
import product.viewmodel.ProductViewModel
import java.util.Collections

/**
 * 产品搜索页面
 *
 */
class ProductSearchActivity : ChatBaseActivity() {

    /**
     * Assigned in initView; initData observes vm.hotKeyWords, so initView has to run before it.
     */
    lateinit var vm: ProductViewModel
    /**
     * Each search path overwrites this, but an empty search falls back to the field's hint, not to
     * this field.
     */
    var keyword: String? = null
    /**
     * Built on the first clear tap by showClearDialog and reused after that.
     */
    var dialog: CommonDialog? = null

    var historyAdapter = ProductSearchTagAdapter()
    var hotKeyAdapter = SearchTagAdapter()

    /**
     * 全部的历史搜索记录
     */
    var historyList: ArrayList<String> = arrayListOf()

    /**
     * 全部的热搜高频词
     * 每次打开页面或者刷新时，会从这里面取指定数量进行展示
     */
    var hotKeyWordBeans = arrayListOf<HotKeyWordBean>()

    /**
     * 当前显示的高频热搜词
     */
    var displayedHotKeys: List<HotKeyWordBean> = arrayListOf()

    /**
     * 当前显示的历史搜索记录
     */
    var shownHistory = arrayListOf<String>()

    /* *************************************************************************
     * *
     * * ------------------------ 基本参数配置 ---------------------------------
     * *
     * ************************************************************************/

    /**
     * 页面参数 key 及启动 Intent
     */
    companion object {
        // These keys are shared with ProductSearchListActivity, which both writes and reads extras
        // through these constants.
        val keywordExtra = "search"
        val searchKeyExtra = "searchKey"

        // Only the keyword is put in; searchKeyExtra is written by
        // ProductSearchListActivity.createIntent instead.
        fun createIntent(keyword: String?, context: Context): Intent {
            val intent = Intent(context, ProductSearchActivity::class.java)
            intent.putExtra(keywordExtra, keyword)
            return intent
        }
    }

    /**
     * 展示热搜词的数量
     */
    private var showNum = 10

    /* *************************************************************************
     * *
     * * --------------------------- 业务流程 ---------------------------
     * *
     * ************************************************************************/

    override fun getLayoutId(): Int {
        return R.layout.activity_product_search
    }

    override fun initView() {

        //状态栏颜色
        ImmersionBar.with(this)
            .statusBarView(findViewById<View>(R.id.statusBarView))
            .statusBarColor(R.color.white)
            .init()

        // vm
        vm = ViewModelProvider(this)[ProductViewModel::class.java]

        // A null extra leaves the hint empty. The hint set here is what onSearchClick uses when
        // the field is blank.
        keyword = intent.getStringExtra(keywordExtra)
        findViewById<EditText>(R.id.etKeywords).setHint(keyword)

        // 获取搜索高频词 一次拿全部，前端本地分页
        vm.loadHotKeyWords(this)
    }


    override fun onResume() {
        super.onResume()

        // Runs on every return to this page, so a term saved just before opening the results page
        // shows up when the user comes back.
        val his = KeyValueStore.getString("search_his")
        if (his.isNullOrBlank()) {
            findViewById<ConstraintLayout>(R.id.llHistory).visibility = View.GONE
        } else {
            shownHistory = JsonUtils.fromJsonList(KeyValueStore.getString("search_his"), String::class.java) as ArrayList<String>
            // historyList gets its own copy, so the reverse below only reorders shownHistory.
            // Storage stays oldest first while the screen shows newest first.
            historyList = ArrayList(shownHistory)
            findViewById<ConstraintLayout>(R.id.llHistory).visibility = View.VISIBLE
            // The adapter is only attached when some history exists.
            findViewById<RecyclerView>(R.id.rvHistory).adapter = historyAdapter
            // Example: stored [a,b,c] leaves historyList as a,b,c and shows c,b,a.
            shownHistory.reverse()
            historyAdapter.setNewData(shownHistory)
        }
    }

    override fun setListener() {

        //返回
        ViewClicks.of(findViewById<ImageView>(R.id.ivBack)).onClick { onBackClick(it) }

        //搜索
        ViewClicks.of(findViewById<TextView>(R.id.tvSearch)).onClick { onSearchClick(it) }
        //历史搜索列表点击事件
        historyAdapter.setOnItemClickListener { adapter, view, position -> onHistoryItemClick(adapter, view, position) }

        // 热门搜索列表点击事件
        hotKeyAdapter.setOnItemClickListener { adapter, view, position -> onHotItemClick(adapter, view, position) }
        // 清空历史搜索列表
        ViewClicks.of(findViewById<ImageView>(R.id.ivClear)).onClick { onClearClick(it) }

        //刷新热搜词列表
        ViewClicks.of(findViewById<TextView>(R.id.tvChange)).onClick { onRefreshHotClick(it) }

        findViewById<EditText>(R.id.etKeywords).setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }

    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.rvHotTag).adapter = hotKeyAdapter
        vm.hotKeyWords.observe(this) { onHotKeywordsChanged(it) }
    }


    private fun onBackClick(v: View?) {
        finish()
    }

    private fun onSearchClick(v: View?) {
        var s = findViewById<EditText>(R.id.etKeywords).text.toString().trim()
        keyword = s

        // Blank input falls back to the hint, which is the launch keyword. If the hint is blank
        // too, nothing is saved or opened.
        if (s.isNullOrBlank()) {
            s = findViewById<EditText>(R.id.etKeywords).hint.toString().trim()
            keyword = s
            if (s.isNullOrBlank()) return
        }
        // Removing before appending keeps each term once and puts the latest at the end: history
        // [a,b,c] plus a search for a becomes [b,c,a].
        if (historyList.size > 0 && historyList.contains(s)) {
            historyList.remove(s)
        }
        historyList.add(s)
        // Saved before the results page opens, so onResume finds the new term on return.
        KeyValueStore.put("search_his", JsonUtils.toJson(historyList))
        openSearchList(s, null)
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // 判断是否为“搜索”按钮点击
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val s = findViewById<EditText>(R.id.etKeywords).text.toString().trim()
            keyword = s
            // Blank input is ignored here, and unlike onSearchClick there is no fallback to the
            // hint.
            if (!s.isNullOrBlank()) {
                if (historyList.size > 0 && historyList.contains(s)) {
                    historyList.remove(s)
                }
                historyList.add(s)
                KeyValueStore.put("search_his", JsonUtils.toJson(historyList))
                openSearchList(s, null)
            }
        }
        // Returning false leaves the editor action unconsumed.
        return false
    }

    private fun onHistoryItemClick(
        ad: BaseRecyclerAdapter<*, *>,
        v: View?,
        pos: Int
    ) {
        // A history tap opens results with no search key, and it neither reorders nor re-saves the
        // history.
        openSearchList(ad.data[pos].toString(), null)
    }

    private fun onHotItemClick(
        ad: BaseRecyclerAdapter<*, *>,
        v: View?,
        pos: Int
    ) {
        var item = HotKeyWordBean()
        // The hot adapter is only given HotKeyWordBean lists by onHotKeywordsChanged, so this cast
        // matches its data.
        item = ad.data[pos] as HotKeyWordBean
        keyword = item.keyword
        if (historyList.size > 0 && historyList.contains(keyword)) {
            historyList.remove(keyword)
        }
        historyList.add(keyword!!)
        KeyValueStore.put("search_his", JsonUtils.toJson(historyList))
        // The bean's id is forwarded as the search key, which typed and history searches send as
        // null.
        item.keyword?.let {
            openSearchList(it, item.id)
        }
    }

    private fun onClearClick(v: View?) {
        showClearDialog()

    }

    private fun onRefreshHotClick(v: View?) {
        //总数多于显示数才进行更换,乱序，重取一部分即可
        if (hotKeyWordBeans.size > showNum) {
            var list: MutableList<HotKeyWordBean> = hotKeyWordBeans
            // The shuffle reorders hotKeyWordBeans in place, and that is the same list the
            // observer delivered. With 25 words, the first 10 after shuffling become
            // displayedHotKeys.
            Collections.shuffle(list)
            list = list.subList(0, showNum)
            displayedHotKeys = list
            // The adapter is only notified, not handed displayedHotKeys. A subList slice taken
            // earlier from hotKeyWordBeans reads the shuffled order because it is a view over that
            // list.
            hotKeyAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Null deliveries are ignored and the current tags stay. The full list is kept for later
     * refreshes. With 25 words the first 10 are shown, and with 6 all 6 are.
     */
    private fun onHotKeywordsChanged(list: ArrayList<HotKeyWordBean>?) {
        if (list != null) {
            hotKeyWordBeans = list
            if (hotKeyWordBeans.size > showNum) {
                // subList returns a view over hotKeyWordBeans, not a copy.
                displayedHotKeys = hotKeyWordBeans.subList(0, showNum)
            } else {
                displayedHotKeys = hotKeyWordBeans
            }
            hotKeyAdapter.setNewData(displayedHotKeys)
        }
    }

    /**
     * Only keyword and the hint change; the history and the hot tags are left as they are.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        keyword = intent?.getStringExtra(keywordExtra)
        findViewById<EditText>(R.id.etKeywords).setHint(keyword)
    }

    /* *************************************************************************
     * *
     * * -------------------------- 跳转逻辑 ----------------------------
     * *
     * ************************************************************************/

    /**
     * 打开搜索列表
     */
    private fun openSearchList(k: String?, searchKey: String?) {
        // searchKey is null for typed and history searches and is a hot keyword's id for hot-tag
        // taps.
        startActivity(ProductSearchListActivity.createIntent(k, searchKey, this))
    }

    /**
     * 展示清除搜索历史的弹框
     */
    private fun showClearDialog() {
        // Its listeners are bound once at build time and stay with the reused dialog.
        if (dialog == null) {
            val view = LayoutInflater.from(this).inflate(R.layout.d_msg_delete,  /* root= */null)
            dialog = CommonDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .setText(R.id.msg, "确定清空搜索历史？")
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClickListener(
                    R.id.positiveButton
                ) { v: View? -> onConfirmClearClick(v) }
                .setClickListener(
                    R.id.negativeButton
                ) { v: View? -> onDialogCancelClick(v) }
                .build()
        }
        // Show is skipped while the dialog is already on screen.
        if (dialog != null && !dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    private fun onDialogCancelClick(v: View?) {
        dialog?.dismiss()
    }

    /**
     * 点击弹框确定
     *
     */
    private fun onConfirmClearClick(v: View?) {
        // Memory, storage and the list are cleared together, so the section stays hidden until a
        // new search is saved and onResume runs again.
        dialog?.dismiss()
        // The stored order and the shown order are kept in separate lists. Clearing both also covers the case
        // where history was never loaded.
        historyList.clear()
        shownHistory.clear()
        KeyValueStore.remove("search_his")
        // shownHistory is the list handed to the adapter in onResume, so clearing it empties what
        // the adapter shows.
        historyAdapter.notifyDataSetChanged()
        findViewById<ConstraintLayout>(R.id.llHistory).visibility = View.GONE
    }

}
