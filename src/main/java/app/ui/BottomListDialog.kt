/*
 * Shows a list of strings in a full-width dialog pinned to the bottom of the screen, hands the
 * tapped entry to a caller-supplied listener, then closes. Callers configure it before showing it,
 * through setItems, the public icons field and setOnItemClickListener. onCreateDialog builds the
 * window, binds the views and chooses the adapter. The item array is saved in onSaveInstanceState
 * and read back on recreation, but icons is not saved, so the caller must set it again. Tapping
 * cancel, the top view or the root layout also dismisses the dialog.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import app.core.ViewClicks
import com.garvaren.trip.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class BottomListDialog : AppCompatDialogFragment() {
    lateinit var lstShow: ListView
    /**
     * Must be set through setOnItemClickListener before any item is tapped; otherwise onItemClick
     * fails on the uninitialized property.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    lateinit var btnCancel: TextView
    lateinit var v_top: View
    lateinit var rl_root: LinearLayout

    var icons: Array<Int>? = null
    var items: Array<String>? = null

    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val dialog = Dialog(activity, R.style.framework_view_custom_dialog2)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_bottom_list)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window!!
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes

        bindViews(dialog)

        // After recreation the items come from the saved bundle, replacing whatever the field
        // held.
        if (savedInstanceState != null) {
            items = savedInstanceState.getStringArray("itemList")
        }
        // Chooses the adapter by comparing sizes. With 3 items and 3 icons the SimpleAdapter
        // branch runs. With icons null and 3 items, null differs from 3, so the ArrayAdapter
        // branch runs.
        if (icons?.size == items?.size) {
            val iconsList = ArrayList<HashMap<String, Any>>()
            for (i in items!!.indices) {
                val listItem = HashMap<String, Any>()
                listItem["item"] = items!![i]
                listItem["itemIcon"] = icons!![i]
                iconsList.add(listItem)
            }
            // Only the "item" key is mapped to a view, into the tv_cancel id that the row layout
            // uses for its text.
            val listItemAdapter = SimpleAdapter(
                context,
                iconsList,
                R.layout.dialog_bottom_list_item,
                arrayOf("item"), intArrayOf(R.id.tv_cancel)
            )
            lstShow.adapter = listItemAdapter
        } else {
            val listItemAdapter = ArrayAdapter<String>(
                requireContext(),
                R.layout.dialog_bottom_list_item,
                R.id.tv_cancel,
                items!!
            )
            lstShow.adapter = listItemAdapter
        }
        // throttleFirst passes the first click and drops any others within the next second, so a
        // double tap calls dismiss once.
        ViewClicks.clicks(btnCancel).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onCancelClick(it) }
        ViewClicks.clicks(v_top).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onTopClick(it) }
        ViewClicks.clicks(rl_root).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onRootClick(it) }
        lstShow.setOnItemClickListener { parent, view, position, id ->
            onItemClick(parent, view, position, id)
        }
        return dialog
    }

    private fun bindViews(dialog: Dialog) {
        lstShow = dialog.findViewById<View>(R.id.lstShow) as ListView
        btnCancel = dialog.findViewById<View>(R.id.tv_cancel) as TextView
        v_top = dialog.findViewById<View>(R.id.v_top) as View
        rl_root = dialog.findViewById<View>(R.id.rl_root) as LinearLayout
    }

    fun onCancelClick(view: View) {
        dismiss()
    }

    fun onTopClick(view: View) {
        dismiss()
    }

    fun onRootClick(view: View) {
        dismiss()
    }

    fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Looks up the chosen string by adapter position and passes it along with the whole array,
        // then closes the dialog.
        onItemClickListener.onItemPicked(parent, view, position, id, items!![position], items!!)
        dismiss()
    }

    /**
     * Copies the list into the array that the adapters and onSaveInstanceState read, and returns
     * this so calls can be chained.
     */
    fun setItems(itemList: ArrayList<String>): BottomListDialog {
        items = itemList.toTypedArray<String>()
        return this
    }

    override fun onDestroyView() {
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArray("itemList", this.items)
    }

    fun setOnItemClickListener(listener: OnItemClickListener): BottomListDialog {
        this.onItemClickListener = listener
        return this
    }

    fun interface OnItemClickListener {
        fun onItemPicked(
            parent: AdapterView<*>?, view: View?, position: Int,
            id: Long, item: String, items: Array<String>
        )
    }
}
