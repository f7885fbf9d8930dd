/*
 * Lets the user search addresses inside one city and hands the chosen address back to the caller.
 * initView reads the city extra and creates vm; setListener and initData both use these, so
 * initView must run first. Each edit of the search box asks vm for matching addresses in that
 * city. The observed result replaces list and refreshes the adapter. A tapped result moves to the
 * end of that city's recent-search list in KeyValueStore and returns as the "data" extra with
 * RESULT_OK.
 */
package com.garvaren.trip.car

import car.adapter.SearchAddressAdapter
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.AddressBean
import app.core.KeyValueStore
import app.core.clicks
import app.json.JsonUtils
import app.address.AddressViewModel as CarViewModel

class AddressSearchActivity : ChatBaseActivity() {

    private lateinit var vm: CarViewModel
    private var cityBean: AddressBean = AddressBean()
    /**
     * Latest search results; click positions index into this, so it must stay the list given to
     * the adapter.
     */
    private var list: ArrayList<AddressBean> = ArrayList()
    private var adapter: SearchAddressAdapter = SearchAddressAdapter()
    private var recentSearchArrays: ArrayList<AddressBean> = ArrayList()

    companion object {
        // The caller passes the city here, and initView reads it back under the same "cityBean"
        // key.
        fun createIntent(context: Context, cityBean: AddressBean): Intent {
            var intent = Intent(context, AddressSearchActivity::class.java)
            intent.putExtra("cityBean", cityBean)
            return intent
        }
    }

    override fun initData() {
        vm.cityAddresses.observe(this, androidx.lifecycle.Observer {
            this.list = it
            // The keyword is the box's current text, which may be newer than the query that
            // produced this result.
            adapter.setKeyword(findViewById<EditText>(R.id.etSearch).text.toString())
            adapter.setNewData(this.list)
        })
    }

    override fun initView() {
        // A missing extra gives null and this cast throws, so the activity must be started with
        // createIntent.
        cityBean = intent.getSerializableExtra("cityBean") as AddressBean
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white).fitsSystemWindows(true).init()
        vm = ViewModelProvider(this).get(CarViewModel::class.java)
        findViewById<TextView>(R.id.tvCity).text = cityBean.cityName
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_search
    }

    override fun setListener() {
        // Clearing the text fires afterTextChanged, which runs a new search with an empty keyword.
        findViewById<ImageView>(R.id.ivClose).clicks().subscribe { findViewById<EditText>(R.id.etSearch).text.clear() }
        adapter.setOnItemClickListener { adapter, view, position ->
            // Recent searches are stored per city code as a JSON list
            if (!KeyValueStore.getString(cityBean.cityCode.toString()).isNullOrBlank()) {
                recentSearchArrays = JsonUtils.parseArray(
                    KeyValueStore.getString(cityBean.cityCode.toString()),
                    AddressBean::class.java
                ) as ArrayList<AddressBean>
            }
            if (recentSearchArrays.size > 0) {
                for (i in 0 until recentSearchArrays.size) {
                    // Entries are matched by name, e.g. stored [A, B, C] and tapping B gives [A,
                    // C, B]; break stops after the first removal because the indexes shift.
                    if (recentSearchArrays[i].name == list[position].name) {
                        recentSearchArrays.removeAt(i)
                        break
                    }
                }
            }
            // The newest pick goes last, and the list has no size cap here.
            recentSearchArrays.add(list[position])
            // A null cityCode becomes the key "null".
            KeyValueStore.put(cityBean.cityCode.toString(),
                JsonUtils.toJson(recentSearchArrays))
            val intent = Intent()
            intent.putExtra("data", list[position])
            setResult(RESULT_OK, intent)
            finish()
        }
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(charSequence: Editable?) {
                // Searching needs both the short name and the code; if either is null, typing does
                // nothing.
                if (cityBean.shortCityName != null && cityBean.cityCode != null)
                    vm.loadCityAddresses(this@AddressSearchActivity,
                        cityBean.shortCityName!!,
                        cityBean.cityCode!!,
                        charSequence.toString())
            }
        })
    }

}
