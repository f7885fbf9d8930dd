/*
 * Lets the user edit a nickname passed in the NickName extra and returns the new value. The form
 * starts prefilled, and a watcher keeps a length counter and the confirm button's enabled state in
 * step with the text. Confirming finishes at once when the trimmed text equals the original;
 * otherwise it calls submitProfileUpdate. When modifySuccess emits, the trimmed text goes into the
 * name extra of the launching intent, which is returned with RESULT_OK.
 */
package com.garvaren.trip.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.core.ViewClicks
import app.resource.ViewIds
import toast.ToastUtil
import app.viewmodel.UserCenterViewModel as MyViewModel
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar

class ChangeNameActivity : ChatBaseActivity() {
    lateinit var vm: MyViewModel
    /**
     * Original value, used to skip the request when nothing changed.
     */
    private var nickName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_change_name
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
        vm = ViewModelProvider(this).get(MyViewModel::class.java)
        nickName = intent.getStringExtra("NickName")
        findViewById<EditText>(ViewIds.nickNameInput).setText(nickName)
        // The counter shows the current length against 20, for example 5/20 for a five-character
        // name.
        findViewById<TextView>(ViewIds.nickNameCount).text = "${nickName?.length}/20"
    }

    override fun initData() {
        vm.modifySuccess
            .observe(this) {
                val intent = intent
                ToastUtil.show("设置成功")
                intent.putExtra("name", findViewById<EditText>(ViewIds.nickNameInput).text.toString().trim())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }


    }

    override fun setListener() {
        ViewClicks.clicks(findViewById<ImageView>(ViewIds.clearNickNameButton))
            .onClick { v: View? ->
                findViewById<EditText>(ViewIds.nickNameInput).text.clear()
            }
        ViewClicks.clicks(findViewById<TextView>(ViewIds.confirmButton))
            .onClick { v: View? ->
                val name = findViewById<EditText>(ViewIds.nickNameInput).text.toString().trim()
                // The trimmed input is compared with the untrimmed original, so a nickname that
                // had surrounding spaces counts as changed. In the unchanged case no result is
                // set, so the caller gets the default cancelled result.
                if (nickName!= name){
                    vm.submitProfileUpdate(nickName = name, context = this)
                }else{
                    ToastUtil.show("设置成功")
                    finish()
                }
            }
        findViewById<EditText>(ViewIds.nickNameInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit, including the clear button; an empty field disables confirm,
            // while spaces alone still enable it.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(ViewIds.nickNameCount).text = "${s?.length}/20"
                findViewById<TextView>(ViewIds.confirmButton).isEnabled = s?.length!! > 0
            }
        })


    }

    companion object {
        /**
         * Passes the current nickname that initView prefills and later compares against.
         */
        fun createIntent(
            nickName: String,
            context: Context
        ): Intent {
            val intent = Intent(context, ChangeNameActivity::class.java)
            intent.putExtra("NickName", nickName)
            return intent
        }
    }
}
