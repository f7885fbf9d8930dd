/*
 * Edits a post's trip as a list of days, each with a start, a destination and a list of
 * attractions, and returns the edited list as a result. A placeholder entry ("+添加景点") sits in
 * every day's attractions list, added on load and on each new day, and the adapter shows it as the
 * add-attraction control. Day labels are kept as "Day" plus the one-based position, both when a
 * day is added and when one is removed. Saving checks each day in order and stops with a toast at
 * the first missing field.
 */
package com.garvaren.trip.community

import androidx.recyclerview.widget.RecyclerView
import adapter2.TripAddAdapter
import app.base.ChatBaseActivity
import app.core.ViewClicks
import resource.ViewIds
import app.ui.CommentInputDialog
import com.garvaren.trip.R
import com.garvaren.trip.community.bean.CommunityDetailBean
import com.gyf.immersionbar.ImmersionBar
import toast.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter

@Suppress("UNCHECKED_CAST")
class TripAddActivity : ChatBaseActivity() {

    companion object {
        const val EXTRA_TRIP_BEAN = "TripBean"

        fun getExtraKey(): String = EXTRA_TRIP_BEAN

        fun createIntent(context: android.content.Context, tripBeanList: java.util.ArrayList<CommunityDetailBean.TripBean>?): android.content.Intent {
            val intent = android.content.Intent(context, TripAddActivity::class.java)
            intent.putExtra(getExtraKey(), tripBeanList)
            return intent
        }

        @JvmStatic
        fun onSaveClick(activity: TripAddActivity, view: android.view.View) {
            // Checks each day in list order and shows a toast naming only the first day that
            // fails. The order within a day is start, then destination, then attractions.
            var i = 0
            while (i < activity.trips?.size!!) {
                val startAreaName = activity.trips?.get(i)?.startAreaName
                if (startAreaName.isNullOrBlank()) {
                    ToastUtil.show("请输入" + activity.trips?.get(i)?.date + "的出发点")
                    return
                }
                if (activity.trips?.get(i)?.endAreaName.isNullOrBlank()) {
                    ToastUtil.show("请输入" + activity.trips?.get(i)?.date + "的目的地")
                    return
                }
                // A list holding only the add-attraction entry counts as empty
                if (activity.trips?.get(i)?.attractions.isNullOrEmpty() || activity.trips?.get(i)?.attractions?.size == 1) {
                    ToastUtil.show("请添加" + activity.trips?.get(i)?.date + "的景点")
                    return
                }
                i++
            }
            // The activity's own launching intent is reused as the result, with the list under
            // "data". The placeholder attraction entries are still in it.
            val intent = activity.intent
            intent.putExtra("data", activity.trips)
            activity.setResult(android.app.Activity.RESULT_OK, intent)
            activity.finish()
        }

        @JvmStatic
        fun onAddDayClick(activity: TripAddActivity, view: android.view.View) {
            val tripBean = CommunityDetailBean.TripBean()
            if (activity.trips == null) {
                activity.trips = ArrayList()
            }
            // Labels follow the list size: with two days already present, the new one is "Day3".
            tripBean.date = "Day" + (activity.trips?.size!! + 1)
            tripBean.attractions?.add("+添加景点")
            activity.trips?.add(tripBean)
            activity.tripAdapter.notifyDataSetChanged()
        }

        @JvmStatic
        fun onTripItemClick(activity: TripAddActivity, adapter: BaseRecyclerAdapter<*, *>, view: android.view.View, position: Int) {
            // The start and destination fields share one dialog flow. The text the user types is
            // written straight to the day at this position, with no blank check here, since save
            // checks blanks later.
            when (view.id) {
                R.id.community_detail_trip_address_1 -> {
                    // Each tap creates a new dialog and keeps it in inputDialog, so the listener
                    // dismisses whichever one was opened last.
                    activity.inputDialog = CommentInputDialog(activity, R.style.dialog_soft_input)
                    activity.inputDialog!!.show()
                    activity.inputDialog?.setHints("请输入出发点", "添加")
                    activity.inputDialog?.setOnButtonListener(object : CommentInputDialog.OnButtonClickListener {
                        override fun onButtonClick(editsString: String) {
                            activity.inputDialog?.dismiss()
                            activity.trips?.get(position)?.startAreaName = editsString
                            activity.tripAdapter.notifyDataSetChanged()
                        }
                    })
                }
                R.id.community_detail_trip_address_2 ->  {
                    activity.inputDialog = CommentInputDialog(activity, R.style.dialog_soft_input)
                    activity.inputDialog!!.show()
                    activity.inputDialog?.setHints("请输入目的地", "添加")
                    activity.inputDialog?.setOnButtonListener(object : CommentInputDialog.OnButtonClickListener {
                        override fun onButtonClick(editsString: String) {
                            activity.inputDialog?.dismiss()
                            activity.trips?.get(position)?.endAreaName = editsString
                            activity.tripAdapter.notifyDataSetChanged()
                        }
                    })
                }
                R.id.community_detail_trip_delete -> {
                    activity.trips?.removeAt(position)
                    // Renumbers after removal so labels stay continuous. Deleting Day2 of three
                    // leaves Day1 and Day2.
                    var i = 0
                    while (i < activity.trips?.size!!) {
                        activity.trips?.get(i)?.date = "Day" + (i + 1)
                        i++
                    }
                    activity.tripAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The mutable list that the adapter, the click handlers and save all share. It starts empty,
     * so save with no days returns an empty list.
     */
    private var trips: ArrayList<CommunityDetailBean.TripBean>? = ArrayList()
    private var tripAdapter = TripAddAdapter()
    private var inputDialog: CommentInputDialog? = null

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.framework_view_color_white).navigationBarColor(R.color.white).fitsSystemWindows(true).init()
        // Only a non-null extra replaces the empty default. Each passed day then gets the
        // placeholder entry, which save's size-one check counts as no attractions.
        if (intent.getSerializableExtra(EXTRA_TRIP_BEAN) as ArrayList<*>? != null) {
            trips = intent.getSerializableExtra(EXTRA_TRIP_BEAN) as ArrayList<CommunityDetailBean.TripBean>?
            for (i in 0 until trips?.size!!) {
                trips!![i].attractions?.add("+添加景点")
            }
        }
    }

    override fun initData() {
        findViewById<RecyclerView>(ViewIds.tripAddList).adapter = tripAdapter
        // The adapter gets this activity as its context before it receives the shared trips list.
        tripAdapter.setContext(this)
        tripAdapter.setList(trips)
    }

    override fun setListener() {
        ViewClicks.clicks(findViewById<android.widget.TextView>(ViewIds.tripAddSave)).subscribe { view -> onSaveClick(this, view) }
        ViewClicks.clicks(findViewById<android.widget.TextView>(ViewIds.tripAddNewDay)).subscribe { view -> onAddDayClick(this, view) }
        // Child clicks are handled by view id in onTripItemClick. Ids not listed there are
        // ignored.
        tripAdapter.setOnItemChildClickListener { adapter, view, position ->
            onTripItemClick(this, adapter, view, position) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trip_add
    }
}
