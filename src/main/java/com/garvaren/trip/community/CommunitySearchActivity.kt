/*
 * Shows suggestion words for the text being typed and opens the search results screen for a chosen
 * word or a submitted query. Each edit of the search field asks the view model for words, and the
 * observed searchWord result is stored and pushed into the list adapter. Both initData and
 * setListener use vm, which initView assigns, so they rely on running after it. The stored bean is
 * what item clicks index into, keeping taps aligned with the list on screen.
 */
package com.garvaren.trip.community

import adapter2.SearchWordAdapter
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import app.core.ViewClicks
import com.gyf.immersionbar.ImmersionBar
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityPostSearchWordBean
import resource.ViewIds
import app.community.CommunityViewModel

class CommunitySearchActivity : ChatBaseActivity() {

    lateinit var vm: CommunityViewModel

    /**
     * Latest suggestion result; replaced on every delivery so that a tapped position maps to the
     * words currently shown.
     */
    private var searchWordBean = CommunityPostSearchWordBean()

    private var wordAdapter = SearchWordAdapter()


    companion object Launcher {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, CommunitySearchActivity::class.java)
            return intent
        }
    }

    override fun initData() {
        vm.searchWord
            .observe(this) { result ->
                showSearchWords(result)
            }
    }

    /**
     * Reassigns the adapter on each delivery, then passes the field's current text as the keyword
     * before replacing the rows with the new words.
     */
    fun showSearchWords(data: CommunityPostSearchWordBean){
        searchWordBean = data
        findViewById<RecyclerView>(ViewIds.community_search_rv).adapter = wordAdapter
        wordAdapter.setKeyword(findViewById<EditText>(ViewIds.community_search_et).text.toString())
        wordAdapter.setNewData(searchWordBean.words)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_bg_w)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()

        vm = ViewModelProvider(this).get(CommunityViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.activity_community_search


    override fun setListener() {
        ViewClicks.clicks(findViewById<ImageView>(ViewIds.community_search_back)).onClick { v ->
            onBackClick(v)
        }
        ViewClicks.clicks(findViewById<TextView>(ViewIds.community_search_cancel)).onClick { v ->
            onCloseClick(v)
        }

        findViewById<EditText>(ViewIds.community_search_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Fires on every edit, including one that empties the field, so each keystroke
            // requests a fresh word list with the full current text.
            override fun afterTextChanged(s: Editable?) {
                vm.loadSearchWords(this@CommunitySearchActivity, s.toString())
            }

        })

        // A search is opened only when the text is not blank and the action is the keyboard search
        // key; returning false leaves the event unconsumed.
        findViewById<EditText>(ViewIds.community_search_et).setOnEditorActionListener { v, actionId, event ->
            val search = findViewById<EditText>(ViewIds.community_search_et).text.toString()
            if (!search.isBlank()) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startActivity(CommunitySearchListActivity.createIntent(this@CommunitySearchActivity, findViewById<EditText>(ViewIds.community_search_et).text.toString()))
                }
            }
            false
        }

        // The position indexes the words of the last stored bean, the same list handed to the
        // adapter.
        wordAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(CommunitySearchListActivity.createIntent(this, searchWordBean.words!![position]))
        }
    }
    private fun onBackClick(v: View){
        finish()
    }

    private fun onCloseClick(v: View){
        finish()
    }

}
