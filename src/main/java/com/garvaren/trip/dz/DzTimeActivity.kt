/*
 * Final step of the same flow: the user picks one contact time from a three-column grid built from
 * dzBean.contactTimeList, and confirming passes the collected dzParamBean to DzViewModel.save.
 * Selection uses the same single-choice pattern as the traveller-count screen. It reuses that
 * screen's adapter class and writes the chosen day into dzParamBean.contactTime. When saveSuccess
 * emits, the screen shows a toast and closes itself along with DzPerActivity, DzPersonNumActivity,
 * DzDateActivity and DzAddressActivity through their static accessors. The close button tears down
 * the same chain without saving.
 */
package com.garvaren.trip.dz

import adapters.DzPersonNumAdapter as DzTimeAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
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
import dz.viewmodel.DzViewModel

class DzTimeActivity : ChatBaseActivity() {

    /**
     * Assigned in initView; initData observes it, so initView has to run first or the lateinit
     * access throws.
     */
    lateinit var vm: DzViewModel
    private var dzBean: DzBean = DzBean()
    private var dzParamBean: DzParamBean = DzParamBean()
    private val adapter: DzTimeAdapter = DzTimeAdapter()
    private var timeSlots: ArrayList<DateDayBean> = ArrayList()


    override fun getLayoutId(): Int
        = R.layout.activity_dz_time

    override fun initView() {
        ImmersionBar.with(this).navigationBarColor(R.color.white).init()

        // Scoped to this activity, so the same view model instance survives configuration changes.
        vm = ViewModelProvider(this).get<DzViewModel>(DzViewModel::class.java)
        val layoutManager = GridLayoutManager(AppConfig.getContext(), 3)
        findViewById<RecyclerView>(ViewIds.timeList).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(ViewIds.timeList).setAdapter(adapter)

        //获取数据
        dzBean = getIntent().getSerializableExtra(DzBean.Companion.PARAM_DZBEAN) as DzBean
        // Both extras are required, matching what createIntent puts in.
        dzParamBean =
            getIntent().getSerializableExtra(DzParamBean.Companion.PARAM_DZPARANBEAN) as DzParamBean

        // With no contact times the grid stays empty and nothing can be picked, so confirm keeps
        // showing the prompt unless contactTime was already set.
        if ((dzBean.contactTimeList != null) && (dzBean.contactTimeList!!.size > 0)) {
            for (day in dzBean.contactTimeList!!) {
                timeSlots.add(DateDayBean(day))
            }
        }

        adapter.setList(timeSlots)
    }

    override fun initData() {
        // Registered with this activity as lifecycle owner; the handler closes the whole flow.
        vm.saveSuccess.observe(this, Observer { aBoolean: Boolean? ->
            this.onSubmitResult(
                aBoolean
            )
        })
    }

    override fun setListener() {
        ViewClicks.of(findViewById<TextView>(ViewIds.submitButton))
            .onClick { view -> this.onConfirmClick(view) }

        ViewClicks.of(findViewById<ImageView>(ViewIds.closeButton))
            .onClick { view -> this.onCloseClick(view) }

        adapter.setOnItemSelectedListener(BaseRecyclerAdapter.OnItemSelectedListener { adapter: BaseRecyclerAdapter<*, *>?, view: View?, position: Int ->
            this.onItemSelected(
                adapter, view, position
            )
        })
    }

    private fun onSubmitResult(isSuccess: Boolean?) {
        ToastUtil.show("提交成功")

        finish()
        // Accessors that give null are skipped by the safe calls, so screens already closed are
        // ignored.
        var activity: Activity? = DzPerActivity.Companion.getActivity()
        activity?.finish()
        activity = DzPersonNumActivity.Companion.getActivity()
        activity?.finish()
        activity = DzDateActivity.Companion.getActivity()
        activity?.finish()
        activity = DzAddressActivity.activity
        activity?.finish()
    }

    private fun onConfirmClick(view: View?) {
        val contactTime = dzParamBean.contactTime
        // Saving is only attempted once a time slot has been chosen; a null or blank value shows a
        // prompt and returns.
        if (contactTime == null || contactTime.isBlank()) {
            ToastUtil.show("请选择联系时间")
            return
        }

        // The outcome reaches this screen through saveSuccess, which initData observes.
        vm.save(dzParamBean, this)
    }

    private fun onCloseClick(view: View?) {
        finish()
        // Same teardown as onSubmitResult, without the toast and without saving.
        var activity: Activity? = DzPerActivity.Companion.getActivity()
        activity?.finish()
        activity = DzPersonNumActivity.Companion.getActivity()
        activity?.finish()
        activity = DzDateActivity.Companion.getActivity()
        activity?.finish()
        activity = DzAddressActivity.activity
        activity?.finish()
    }

    /**
     * Single choice as in DzPersonNumActivity. For example, with slot 1 checked, tapping slot 0
     * unchecks 1, checks 0 and copies its day into contactTime; tapping a slot that is already
     * checked changes nothing.
     */
    private fun onItemSelected(adapter: BaseRecyclerAdapter<*, *>?, view: View?, position: Int) {
        if (!timeSlots.get(position).checked) {
            val size = timeSlots.size
            for (index in 0..<size) {
                if (timeSlots.get(index).checked) {
                    timeSlots.get(index).checked = false
                    break
                }
            }
            timeSlots.get(position).checked = true
            dzParamBean.contactTime = timeSlots.get(position).day
            this.adapter.notifyDataSetChanged()
        }
    }

    companion object {
        fun createIntent(
            context: Context,
            dzBean: DzBean,
            dzParamBean: DzParamBean
        ): Intent {
            // The keys match those that initView reads.
            val intent = Intent(context, DzTimeActivity::class.java)
            intent.putExtra(DzBean.Companion.PARAM_DZBEAN, dzBean)
            intent.putExtra(DzParamBean.Companion.PARAM_DZPARANBEAN, dzParamBean)
            return intent
        }
    }
}
