/*
 * Lets the user pick a start area and either pick an end area or type a destination, then hands
 * the choice to DzViewModel and opens DzDateActivity once it signals success. The area lists and
 * their select flags live in dzBean, which showAreas fills from the view model's detail data. The
 * click handlers and the text watcher keep those flags and the chosen names and codes in step.
 * initView must run before initData, because initData observes vmDz, which initView assigns and
 * starts loading.
 */
package com.garvaren.trip.dz

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.R
import com.garvaren.trip.dz.bean.DzBean
import com.garvaren.trip.dz.bean.DzParamBean
import com.gyf.immersionbar.ImmersionBar
import adapter.AreaAdapter
import dz.viewmodel.DzViewModel
import toast.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import app.resource.ViewIds
import app.base.ChatBaseActivity

class DzAddressActivity : ChatBaseActivity() {
    lateinit var vmDz: DzViewModel
    private var startAreaName: String? = null
    private var startAreaCode: String? = null
    var endAreaName: String? = null
    var endAreaCode: String? = null
    private var inputEndAreaName: String? = null

    private val startAdapter = AreaAdapter()
    private val startAreas = ArrayList<DzBean.AreaBean>()
    private val endAreas = ArrayList<DzBean.AreaBean>()
    var dzBean = DzBean()
    val endAdapter = AreaAdapter()
    private var paramBean = DzParamBean()

    companion object {
        // Static handle to the live screen, set in initView and cleared in onDestroy; it stays
        // null while no instance exists.
        private var instance: DzAddressActivity? = null
        val activity: DzAddressActivity?
            get() = instance
        fun getInstance() = instance

        fun newIntent(context: Context): Intent {
            return Intent(context, DzAddressActivity::class.java)
        }
    }

    /**
     * The Boolean is ignored, so every emission of applySuccess opens the date screen, even false
     * or null.
     */
    private fun onNavigateSignal(aBoolean: Boolean?) {
        goToDateActivity()
    }

    private fun goToDateActivity() {
        // endAreaCode is null when the destination was typed, since the text watcher clears the
        // selection; inputEndAreaName then carries it.
        paramBean.endAreaCode = endAreaCode
        paramBean.startAreaCode = startAreaCode
        paramBean.inputEndAreaName = inputEndAreaName
        startActivity(DzDateActivity.createIntent(this, dzBean, paramBean))
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onConfirmClick(view: View) {
        // A start area is required; the typed field only stands in for the end area.
        if (startAreaName.isNullOrBlank()) {
            ToastUtil.show("请选择出行地")
            return
        }
        // The typed text is read at confirm time rather than tracked on each edit, so
        // goToDateActivity later forwards this snapshot.
        inputEndAreaName = findViewById<EditText>(ViewIds.etEndArea).text.toString()

        if (endAreaName.isNullOrBlank() && inputEndAreaName.isNullOrBlank()) {
            ToastUtil.show("请选择目的地")
            return
        }

        // A typed destination takes precedence over the selected one
        if (inputEndAreaName.isNullOrBlank()) {
            vmDz.apply(endAreaName!!, this)
        } else {
            vmDz.apply(inputEndAreaName!!, this)
        }
    }

    private fun onStartAreaClick(adapter: BaseRecyclerAdapter<*, *>?, view: View?, position: Int) {
        // Returns when the item is already selected or when the list or item is null, so a start
        // area can be switched but never deselected.
        if (dzBean.startAreaList?.get(position)?.select != false) return
        var i = 0
        val size = dzBean.startAreaList!!.size
        while (i < size) {
            dzBean.startAreaList?.get(i)?.select = false
            dzBean.startAreaList?.get(position)?.select = true
            i++
        }
        // Name and code come from the same list entry, so they always describe the same area.
        startAreaName = dzBean.startAreaList?.get(position)?.name
        startAreaCode = dzBean.startAreaList?.get(position)?.code
        startAdapter.notifyDataSetChanged()
    }

    private fun onEndAreaClick(adapter: BaseRecyclerAdapter<*, *>?, view: View?, position: Int) {
        // Tapping the selected end area toggles it off and clears the chosen end name and code;
        // confirm then needs typed text instead.
        if (dzBean.endAreaList?.get(position)?.select == true) {
            dzBean.endAreaList?.get(position)?.select = false
            endAreaCode = null
            endAreaName = null
        } else {
            // Clearing first matters. If this fires the text watcher, the watcher wipes the end
            // name and code, so they must be set after this line, as below, to survive.
            findViewById<EditText>(ViewIds.etEndArea).text.clear()
            var i = 0
            val size = dzBean.endAreaList!!.size
            while (i < size) {
                dzBean.endAreaList?.get(i)?.select = false
                i++
            }
            // Only this entry stays selected after the loop reset all flags, giving at most one
            // selected end area.
            dzBean.endAreaList?.get(position)?.select = true
            endAreaName = dzBean.endAreaList?.get(position)?.name
            endAreaCode = dzBean.endAreaList?.get(position)?.code
        }

        endAdapter.notifyDataSetChanged()
    }

    /**
     * The content and the confirm button are shown even when the detail is null.
     */
    private fun showAreas(dzBeanDetail: DzBean?) {
        findViewById<LinearLayout>(ViewIds.llAreaContent).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvConfirm).visibility = View.VISIBLE

        if (dzBeanDetail != null) {
            // A null detail keeps the previous dzBean, so both adapters are refilled from the old
            // lists instead of being emptied.
            dzBean = dzBeanDetail
        }
        startAdapter.setData(dzBean.startAreaList)
        endAdapter.setData(dzBean.endAreaList)
    }

    override fun initData() {
        // The lambda parameter shadows the dzBean field; showAreas decides whether to replace it.
        vmDz.detail.observe(this) { dzBean -> showAreas(dzBean) }
        vmDz.applySuccess.observe(this) { aBoolean -> onNavigateSignal(aBoolean) }
    }

    override fun initView() {
        instance = this
        ImmersionBar.with(this).statusBarColor(R.color.white).init()
        vmDz = ViewModelProvider(this)[DzViewModel::class.java]
        vmDz.loadDetail()
        findViewById<RecyclerView>(ViewIds.rvStartArea).adapter = startAdapter
        findViewById<RecyclerView>(ViewIds.rvEndArea).adapter = endAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dz_address
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer instance registered if an older one is destroyed after
        // it was created.
        if (instance === this) {
            instance = null
        }
    }

    override fun setListener() {
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener { view -> onBackClick(view) }
        findViewById<TextView>(ViewIds.tvConfirm).setOnClickListener { view -> onConfirmClick(view) }
        startAdapter.setOnItemClickListener { adapter, view, position ->
            onStartAreaClick(
                adapter,
                view,
                position
            )
        }
        endAdapter.setOnItemClickListener { adapter, view, position ->
            onEndAreaClick(
                adapter,
                view,
                position
            )
        }

        // Typing a destination clears any selected end area
        findViewById<EditText>(ViewIds.etEndArea).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            // Any edit, including deleting text, drops the selected end area, so the typed and
            // selected destinations are never both active.
            override fun afterTextChanged(editable: Editable?) {
                var i = 0
                val size = dzBean.endAreaList!!.size
                while (i < size) {
                    dzBean.endAreaList?.get(i)?.select = false
                    i++
                }

                endAreaCode = null
                endAreaName = null

                endAdapter.notifyDataSetChanged()
            }
        })
    }
}
