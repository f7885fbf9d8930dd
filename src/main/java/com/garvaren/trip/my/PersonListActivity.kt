/*
 * Lists the user's saved persons and works in two modes taken from the "type" extra: TYPE_EDIT
 * allows deleting and editing, while TYPE_SELECT adds a confirm button for choosing travellers.
 * initView reads the extras and requests the list; the persons observer then fills the adapter and
 * marks rows whose id matches a preselected person. Confirm collects the selected rows, checks
 * adult and child counts against the auditNum and childrenNum extras, and returns them as the
 * "personBeans" result. Deletion and add/edit results go back through the view model, and the list
 * is reloaded or trimmed when it reports back.
 */
package com.garvaren.trip.my

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import adapter.PersonListAdapter

import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.ViewClicks
import app.resource.ViewIds
import dialog.CommonDialog
import toast.ToastUtil
import app.viewmodel.UserCenterViewModel as MyViewModel

import com.garvaren.trip.R
import com.garvaren.trip.my.bean.PersonBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.view.HNavBar

import java.util.ArrayList

class PersonListActivity: ChatBaseActivity() {
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * Kotlin's getOrPut treats a stored null as absent, so an id that resolved to null is looked
     * up again on each call.
     */
    private fun <T : View?> findCachedView(@IdRes id: Int): T? = viewCache.getOrPut(id) {  findViewById<T>(id)  } as T?

    lateinit var viewModel: MyViewModel
    private val personAdapter = PersonListAdapter()
    private var persons: ArrayList<PersonBean> = ArrayList()
    /**
     * Replaced in initView by the "personBeans" extra, which may be null when the caller passed
     * none.
     */
    private var selectedPersons: ArrayList<PersonBean>? = ArrayList()
    private var deleteDialog: CommonDialog? = null
    private var mode: Int = TYPE_EDIT
    private var selectedPosition: Int = -1
    private var adultCount: Int = 0
    private var childCount: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_person_list

    override fun initView() {
        AppConfig.setInited(true)
        // 沉浸式状态栏
        ImmersionBar.with(this).statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()
        // A missing "type" extra falls back to TYPE_EDIT; createIntentForType with a null type has
        // the same effect, since a null value reads as the default.
        mode = intent.getIntExtra("type", TYPE_EDIT)
        if (mode == TYPE_SELECT) {
            findCachedView<TextView>(ViewIds.personConfirm)!!.visibility = View.VISIBLE
            findCachedView<HNavBar>(ViewIds.personNavBar)!!.setTitle("人员选择")
        }
        personAdapter.setMode(mode)
        selectedPersons = intent.getSerializableExtra("personBeans") as ArrayList<PersonBean>?
        viewModel = ViewModelProvider(this).get(MyViewModel::class.java)
        viewModel.loadPersons(this)
    }

    override fun setListener() {
        ViewClicks.of(findCachedView<LinearLayout>(ViewIds.personAdd)!!).onClick {
            // A RESULT_OK return under REQUEST_ADD makes onActivityResult reload the list.
            startActivityForResult(AddPersonActivity.createIntent(tips = viewModel.tips.getValue(), context = this@PersonListActivity), REQUEST_ADD)
        }
        ViewClicks.of(findCachedView<TextView>(ViewIds.personConfirm)!!).onClick {
            var tempList: ArrayList<PersonBean> = ArrayList()
            tempList = personAdapter.getData() as ArrayList<PersonBean>
            selectedPersons?.clear()
            // Counts are reset on each press so repeated confirms don't accumulate.
            adultCount = 0
            childCount = 0
            for (bean in tempList) {
                if (bean.select) {
                    selectedPersons?.add(bean)
                    // children "0" counts as an adult and "1" as a child; any other value is
                    // selected but counted as neither.
                    if (bean.children == "0") adultCount += 1
                    if (bean.children == "1") childCount += 1
                }
            }
            if (selectedPersons != null && selectedPersons?.size != 0) {
                // Limits come from the launching intent and default to 0; for example, with
                // auditNum 2 and three adults selected the toast shows and the screen stays open.
                if (adultCount > intent.getIntExtra("auditNum", 0)) {
                    ToastUtil.show("成人数量超限")
                    return@onClick
                }
                if (childCount > intent.getIntExtra("childrenNum", 0)) {
                    ToastUtil.show("儿童数量超限")
                    return@onClick
                }
                val intent = getIntent()
                // The launching intent is reused as the result, so its other extras travel back
                // with the new "personBeans" list.
                intent.putExtra("personBeans", selectedPersons)
                setResult(RESULT_OK, intent)
                finish()
                return@onClick
            }
            ToastUtil.show("请选择出行人")
        }
        personAdapter.setOnItemLongClickListener { baseRecyclerAdapter, view, position ->
            if (mode == TYPE_EDIT) showDeleteDialog(position)
            false
        }
        personAdapter.setOnItemChildClickListener { baseRecyclerAdapter, view, position ->
            startActivityForResult(AddPersonActivity.createIntent(2, persons[position], viewModel.tips.getValue(), this), REQUEST_EDIT )
        }
    }

    private fun showDeleteDialog(pos: Int){
        if(null == deleteDialog){
            val view = LayoutInflater.from(this).inflate(R.layout.d_delete_person, null)
            (view.findViewById<TextView>(R.id.d_delete_person_name)).text = persons[pos].name
            deleteDialog = CommonDialog.Builder(this)
                .setContentView(view)
                .setCancelable(false)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(R.id.positiveButton) { _ ->
                    run {
                        deleteDialog?.dismiss();
                        selectedPosition = pos
                        // Persons without an id are never sent for unfollowing, so no
                        // unfollowSuccess arrives and the row stays.
                        if (persons[selectedPosition].id != null) viewModel.unfollowPersonById(persons[selectedPosition].id!!, this)
                    }
                }.setOnClickListener(R.id.negativeButton) { _ ->
                    run {
                        deleteDialog!!.dismiss()
                    }
                }.create()
        }else{
            (deleteDialog?.getView(R.id.d_delete_person_name) as TextView).text = persons[pos].name
            (deleteDialog?.getView(R.id.positiveButton) as TextView).setOnClickListener{
                deleteDialog?.dismiss();
                selectedPosition = pos
                if (persons[selectedPosition].id != null) viewModel.unfollowPersonById(persons[selectedPosition].id!!, this)
            }
        }
        // The dialog is not cancelable, so only its two buttons close it.
        deleteDialog?.show()
    }

    override fun initData() {
        viewModel.persons.observe(this@PersonListActivity) { f: ArrayList<PersonBean>? ->
            findCachedView<LinearLayout>(ViewIds.personAdd)!!.visibility = View.VISIBLE
            // A null or empty list shows the empty image; otherwise the list replaces persons and
            // is shown.
            if (null != f && !f.isEmpty() || null != f && f.size != 0) {
                persons = f
                findCachedView<ImageView>(ViewIds.personEmpty)!!.visibility = View.GONE
                findCachedView<RecyclerView>(ViewIds.personRecyclerView)!!.visibility = View.VISIBLE
                findCachedView<RecyclerView>(ViewIds.personRecyclerView)!!.setAdapter(personAdapter)
                // Rows whose id equals a preselected person's id get select = true; for example,
                // preselected ids {7} against rows [3, 7, 9] mark only index 1.
                if (selectedPersons != null && selectedPersons!!.size > 0) {
                    var i = 0
                    for (person in persons) {
                        for (personBean in selectedPersons!!) {
                            if (personBean.id == person.id) {
                                persons.get(i).select = true
                                break
                            }
                        }
                        i++
                    }
                }
                personAdapter.setNewData(persons)
            } else {
                findCachedView<RecyclerView>(ViewIds.personRecyclerView)!!.visibility = View.GONE
                findCachedView<ImageView>(ViewIds.personEmpty)!!.visibility = View.VISIBLE
            }
        }
        viewModel.unfollowSuccess.observe(this@PersonListActivity) { b: Boolean ->
            persons.removeAt(selectedPosition)
            personAdapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD || requestCode == REQUEST_EDIT) {
                // Add and edit screens report through their result; only RESULT_OK under either
                // request code triggers a reload.
                viewModel.loadPersons(this)
            }
        }
    }

    companion object{
        private const val REQUEST_ADD = 1
        private const val REQUEST_EDIT = 2
        val TYPE_EDIT: Int = 1;
        val TYPE_SELECT: Int = 2;
        /**
         * Writes every extra that initView and the confirm handler read: the preselected list, the
         * mode, and the adult and child limits.
         */
        fun createIntentWithCounts(context: Context, type: Int, selectedPersons: ArrayList<PersonBean>?, auditNum: Int, childrenNum: Int): Intent? {
            val intent = Intent(context, PersonListActivity::class.java)
            intent.putExtra("personBeans", selectedPersons)
            intent.putExtra("type", type)
            intent.putExtra("auditNum", auditNum)
            intent.putExtra("childrenNum", childrenNum)
            return intent
        }

        /**
         * Sets only the mode, so confirm compares selections against limits of 0.
         */
        fun createIntentForType(context: Context, type: Int? = TYPE_EDIT): Intent? {
            val intent: Intent = Intent(context, PersonListActivity::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }
}
