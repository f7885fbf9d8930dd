/*
 * Shows a full-width comment editor with a send button at the bottom of the screen, and passes the
 * typed text to a listener when send is tapped. onCreate sizes and places the window, clears its
 * background and padding, finds the views and focuses the edit field. setOnButtonListener must be
 * called before send is tapped.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.garvaren.trip.R

/**
 * description:评论编辑框
 */
class CommentInputDialog(context: Context, themeResId: Int) : Dialog(
    context, themeResId
) {
    private var commentEdit: EditText? = null
    private var sendView: TextView? = null
    private lateinit var onButtonListener: OnButtonClickListener
    private val mContext: Context = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_comment)
        val window = window!!
        val p = window.attributes // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度为屏幕的宽度
        p.horizontalMargin = 0f // 宽度为屏幕的宽度
        window.attributes = p
        window.setBackgroundDrawable(ColorDrawable(0))
        window.getDecorView().setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM) //底部
        commentEdit = findViewById<EditText>(R.id.editCommentDialog)
        sendView = findViewById<TextView>(R.id.tvSendCommentDialog)
        sendView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onSendClick(v)
            }
        })
        // Focusing the field puts the cursor in it. The editor action listener toggles the soft
        // keyboard and returns false, so the default action handling still runs.
        commentEdit?.requestFocus()
        commentEdit?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                showKeyboard(mContext)
                return false
            }
        })
    }

    fun setOnButtonListener(onButtonListener: OnButtonClickListener): CommentInputDialog {
        this.onButtonListener = onButtonListener
        return this
    }

    /**
     * Before onCreate has run both views are still null, and the safe calls make this do nothing,
     * so call it after the dialog is shown.
     */
    fun setHints(editCommentStr: String, tvSendStr: String) {
        commentEdit?.hint = editCommentStr
        sendView?.text = tvSendStr
    }

    fun showKeyboard(mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // repeated editor actions alternate between the two.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun onSendClick(view: View) {
        onButtonListener.onButtonClick(commentEdit?.text.toString())
    }

    // 点击发送回调
    fun interface OnButtonClickListener {
        fun onButtonClick(text: String)
    }
}
