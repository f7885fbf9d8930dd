/*
 * Lets the user pick one traveller count from a six-column grid, as one step of a multi-screen
 * flow that passes a DzBean of options and a DzParamBean of choices between activities. initView
 * reads both beans from the intent, wraps each entry of touristsNumList in a DateDayBean and gives
 * the list to the adapter. A tap checks one entry and writes its day into dzParamBean.num. The
 * next button will not continue until num is set, then forwards both beans to DzPerActivity. A
 * static instance reference, set in initView and cleared in onDestroy, lets later screens finish
 * this one.
 */
package com.garvaren.trip.dz

import adapters.DzPersonNumAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatBaseActivity
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.DateDayBean
import com.garvaren.trip.dz.bean.DzBean
import com.garvaren.trip.dz.bean.DzParamBean
import com.gyf.immersionbar.ImmersionBar
import app.core.AppConfig
import app.core.ViewClicks
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import app.resource.ViewIds
import toast.ToastUtil

class DzPersonNumActivity : ChatBaseActivity() {
    /**
     * Both beans start as defaults only so the fields are non-null; initView replaces them with
     * the intent extras.
     */
    private var dzBean: DzBean = DzBean()
    private var dzParamBean: DzParamBean = DzParamBean()
    private val adapter: DzPersonNumAdapter = DzPersonNumAdapter()
    /**
     * Backs the adapter; selection changes these same objects in place, so notifyDataSetChanged is
     * enough to redraw.
     */
    private var dateDays: ArrayList<DateDayBean> = ArrayList()

    override fun getLayoutId(): Int
        = R.layout.activity_dz_person_num

    override fun initView() {

        instance = this
        ImmersionBar.with(this).navigationBarColor(R.color.white).init()

        val layoutManager = GridLayoutManager(AppConfig.getContext(), 6)
        findViewById<RecyclerView>(ViewIds.personNumList).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(ViewIds.personNumList).setAdapter(adapter)

        //获取数据
        dzBean = getIntent().getSerializableExtra(DzBean.Companion.PARAM_DZBEAN) as DzBean
        // Both extras must be present, as createIntent supplies them; a missing extra makes the
        // non-null cast throw.
        dzParamBean =
            getIntent().getSerializableExtra(DzParamBean.Companion.PARAM_DZPARANBEAN) as DzParamBean

        // A null or empty list leaves dateDays empty and the grid blank.
        if ((dzBean.touristsNumList != null) && (dzBean.touristsNumList!!.size > 0)) {
            for (day in dzBean.touristsNumList!!) {
                dateDays.add(DateDayBean(day))
            }
        }

        adapter.setList(dateDays)
    }

    override fun initData() {
    }


    override fun onDestroy() {
        super.onDestroy()
        // Compared by identity, so destroying an older instance that has been replaced does not
        // clear the reference to the current one.
        if (instance === this) {
            instance = null
        }
    }

    override fun setListener() {
        val ivClose = findViewById<ImageView>(ViewIds.closeButton)
        ivClose.setOnClickListener(View.OnClickListener { view: View -> this.finishAllFlow(view) })

        ViewClicks.of(findViewById<TextView>(ViewIds.backButton))
            .onClick { view -> this.onCloseClick(view) }

        ViewClicks.of(findViewById<TextView>(ViewIds.nextButton))
            .onClick { view -> this.onNextClick(view) }

        adapter.setOnItemSelectedListener(BaseRecyclerAdapter.OnItemSelectedListener { adapter: BaseRecyclerAdapter<*, *>?, view: View?, position: Int ->
            this.onItemSelected(
                adapter, view, position
            )
        })
    }

    /**
     * Closes this screen and the earlier date and address screens through their static accessors;
     * any accessor that gives null is skipped by the safe call.
     */
    private fun finishAllFlow(view: View?) {
        finish()
        var activity: Activity? = DzDateActivity.Companion.getActivity()
        activity?.finish()
        activity = DzAddressActivity.activity
        activity?.finish()
    }


    private fun onCloseClick(view: View?) {
        finish()
    }

    /**
     * Keeps at most one entry checked. Tapping the checked entry does nothing; otherwise the first
     * checked entry is cleared and the tapped one is checked. For example, with entry 0 checked,
     * tapping entry 2 clears 0, checks 2 and sets num to entry 2's day.
     */
    private fun onItemSelected(adapter: BaseRecyclerAdapter<*, *>?, view: View?, position: Int) {
        if (!dateDays.get(position).checked) {
            val size = dateDays.size
            for (index in 0..<size) {
                if (dateDays.get(index).checked) {
                    dateDays.get(index).checked = false
                    break
                }
            }
            dateDays.get(position).checked = true
            dzParamBean.num = dateDays.get(position).day
            this.adapter.notifyDataSetChanged()
        }
    }

    private fun onNextClick(view: View?) {
        val num = dzParamBean.num
        if (num == null || num.isBlank()) {
            ToastUtil.show("请选择出行人数")
            return
        }

        // The updated dzParamBean, now holding num, is carried into the next step.
        var intent: Intent? = DzPerActivity.Companion.createIntent(this, dzBean, dzParamBean)
        startActivity(intent)
    }

    companion object {
        //通过 getActivity() 让外部访问当前 Activity
        private var instance: DzPersonNumActivity? = null

        fun getActivity(): DzPersonNumActivity? {
            return instance
        }
        fun getInstance() = getActivity()

        fun createIntent(
            context: Context,
            dzBean: DzBean,
            dzParamBean: DzParamBean
        ): Intent {
            // Stores both beans under the keys that initView reads them back with.
            val intent = Intent(context, DzPersonNumActivity::class.java)
            intent.putExtra(DzBean.Companion.PARAM_DZBEAN, dzBean)
            intent.putExtra(DzParamBean.Companion.PARAM_DZPARANBEAN, dzParamBean)
            return intent
        }
    }
}
