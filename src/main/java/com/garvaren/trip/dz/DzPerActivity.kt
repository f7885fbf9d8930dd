/*
 * Lets the user either submit the trip or move on to DzTimeActivity, using the dzBean and
 * paramBean extras passed along the flow. Submit passes paramBean to DzViewModel.save. When
 * saveSuccess emits, onSubmitResult shows a toast and finishes this screen plus the earlier flow
 * screens through their static instances. Next opens DzTimeActivity and closes this screen.
 */
package com.garvaren.trip.dz

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.core.ViewClicks
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.DzBean
import com.garvaren.trip.dz.bean.DzParamBean
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_dz_pre.*
import toast.ToastUtil
import dz.viewmodel.DzViewModel

class DzPerActivity : ChatBaseActivity() {
    /**
     * Assigned in initView and observed in initData, so initView must run first; otherwise reading
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var vm : DzViewModel
    var dzBean = DzBean()
    var paramBean = DzParamBean()
    override fun getLayoutId(): Int {
        return R.layout.activity_dz_pre
    }

    override fun initData() {
        vm.saveSuccess.observe(this){
            onSubmitResult(it)
        }
    }

    companion object {
        /**
         * Kept so other screens can reach this one; onDestroy clears it only while it still points
         * here.
         */
        private var instance: DzPerActivity? = null

        fun getInstance() : DzPerActivity? {
            return instance
        }
        fun getActivity() = getInstance()

        fun createIntent(context: Context, dzBean : DzBean,dzParamBean: DzParamBean): Intent {
            val intent = Intent(context, DzPerActivity::class.java)
            intent.putExtra(DzBean.PARAM_DZBEAN,dzBean)
            intent.putExtra(DzParamBean.PARAM_DZPARANBEAN,dzParamBean)
            return intent
        }
    }

    override fun initView() {
        instance = this
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .init()
        dzBean = intent.getSerializableExtra(DzBean.PARAM_DZBEAN) as DzBean
        paramBean = intent.getSerializableExtra(DzParamBean.PARAM_DZPARANBEAN) as DzParamBean
        vm = ViewModelProvider (this).get(DzViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) {
            instance = null
        }
    }

    override fun setListener() {
        ViewClicks.of(tv_next).onClick {
            onNextClick(it)
        }

        ViewClicks.of(tv_submit).onClick {
            onSubmitClick(it)
        }

        ViewClicks.of(iv_close).onClick {
            onCloseClick(it)
        }

    }

    fun onSubmitResult(saveSuccess : Boolean?) {
        ToastUtil.show("提交成功")
        finish()
        // getInstance returns null for a screen that is already destroyed, so the safe call skips
        // it.
        DzPersonNumActivity.getInstance()?.finish()
        DzDateActivity.getInstance()?.finish()
        DzAddressActivity.getInstance()?.finish()
    }

    fun onNextClick(view: View) {
        startActivity(DzTimeActivity.createIntent(this, dzBean,paramBean))
        // Finishing right after starting DzTimeActivity drops this screen from the back stack.
        finish()
    }

    fun onSubmitClick(view: View) {
        vm.save(paramBean,this)
    }

    fun onCloseClick(view: View) {
        finish()
        DzPersonNumActivity.getInstance()?.finish()
        DzDateActivity.getInstance()?.finish()
        DzAddressActivity.getInstance()?.finish()
    }

}
