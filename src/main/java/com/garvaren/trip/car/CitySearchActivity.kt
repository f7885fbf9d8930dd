/*
 * Lets the user search a city list passed in by intent and returns the picked city to the caller.
 * initView loads cityBeans and binds the adapter to filteredCities, which starts empty. Each text
 * change rebuilds filteredCities from cityBeans by substring match on cityName. A row click
 * returns the filteredCities entry at that position under the data extra with RESULT_OK and
 * finishes.
 */
package com.garvaren.trip.car

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import app.base.ChatBaseActivity
import app.core.ViewClicks
import car.adapter.CitySearchAdapter
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.AddressBean
import kotlinx.android.synthetic.main.activity_city_search.*

class CitySearchActivity : ChatBaseActivity() {
    companion object {
        /**
         * The cityBeans key must match the one initView reads back; newIntent is an alias giving
         * the same intent.
         */
        fun createIntent(context: Context, cityBeans: ArrayList<AddressBean>): Intent {
            val intent = Intent(context, CitySearchActivity::class.java)
            intent.putExtra("cityBeans", cityBeans)
            return intent
        }
        fun newIntent(context: Context, cityBeans: ArrayList<AddressBean>) = createIntent(context, cityBeans)
    }

    private var cityBeans = arrayListOf<AddressBean>()//城市数据
    // Handed to the adapter through setNewData and indexed by click position, so the rows and this
    // list must stay in the same order.
    private val filteredCities = arrayListOf<AddressBean>()//用户筛选后的城市数据
    private val cityAdapter = CitySearchAdapter()//城市数据适配器

    override fun getLayoutId(): Int {
        return R.layout.activity_city_search
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white).navigationBarColor(R.color.white).fitsSystemWindows(true)
            .init()

        // Expects the list that createIntent put under the same key.
        cityBeans =
            intent.getSerializableExtra("cityBeans") as ArrayList<AddressBean>

        recyclerView.adapter = cityAdapter
        // Nothing shows until the user types, because filteredCities is still empty here.
        cityAdapter.setNewData(filteredCities)
    }

    override fun initData() {
    }

    override fun setListener() {
        //清空搜索
        ViewClicks.of(ivClear).onClick {
            // Clearing the text fires afterTextChanged with an empty string, which also empties
            // the list.
            etSearch.text.clear()
        }

        cityAdapter.setOnItemClickListener { adapter, view, position ->
            //返回用户选择的城市
            val intent = Intent()
            intent.putExtra("data", filteredCities[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // 搜索逻辑...
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 根据用户输入过滤城市列表
                filteredCities.clear()
                // An empty query shows no cities rather than all of them.
                if (s.toString().isEmpty()) cityAdapter.setNewData(filteredCities)
                else {
                    cityBeans.forEach {
                        // Case-sensitive substring match, and a null cityName never matches
                        // because of == true; for example, the query zhou keeps Hangzhou and
                        // Guangzhou and drops Beijing.
                        if (it.cityName?.contains(s.toString()) == true) {
                            filteredCities.add(it)
                        }
                    }
                    cityAdapter.setNewData(filteredCities)
                }
            }
        })
    }
}
