/*
 * Edits the user's signature text and saves it through the shared view model. initView creates vm,
 * fills the editor from the intent and shows the length counter. The save click submits only when
 * the trimmed text differs from the original. When the view model reports a modification, the
 * trimmed text is returned to the caller under the "status" extra with RESULT_OK.
 */
package com.garvaren.trip.my

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.core.ViewClicks
import toast.ToastUtil
import app.viewmodel.UserCenterViewModel as MyViewModel
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar

/**
 * 设置个性签名
 */
class PersonalSignatureActivity : ChatBaseActivity() {
    lateinit var vm: MyViewModel


    /**
     * Signature passed in by the caller; it is used to skip saving when nothing changed.
     */
    private var originalStatus: String? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_personal_signature
    }

    override fun initData() {
        vm.modifySuccess.observe(this) { success ->
            onSaved(success)
        }
    }

    private fun onSaved(success: Boolean?) {
        val it = intent
        // Reads the editor again at this point, so the returned value is what the editor holds
        // when the update result arrives.
        it.putExtra(
            "status",
            findViewById<EditText>(R.id.et_content).text.toString().trim().toString()
        )
        setResult(Activity.RESULT_OK, it)
        finish()
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()
        vm = ViewModelProvider(this).get(MyViewModel::class.java)
        originalStatus = intent.getStringExtra(PERSONAL_STATUS)
        findViewById<EditText>(R.id.et_content).setText(originalStatus)
        // A null original shows 0/100字.
        findViewById<TextView>(R.id.tv_content_num).text = "${originalStatus?.length ?: 0}/100字"
    }

    override fun setListener() {
        //保存按钮
        ViewClicks.clicks(findViewById<TextView>(R.id.tv_save)).onClick {
            val status = findViewById<EditText>(R.id.et_content).text.toString().trim().toString()
            // Compares trimmed text, so typing " hi " over an original of "hi" counts as
            // unchanged.
            if (originalStatus != status) {
                // The signature goes in the fifth argument, and every other argument is null.
                vm.submitProfileUpdate(
                    null, null, null,
                    null, status,
                    null,
                    null, this
                )
            } else {
                // Unchanged text finishes without calling setResult, so the caller does not
                // receive RESULT_OK.
                ToastUtil.show("设置成功")
                finish()
            }
        }
        //输入监听
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Counts untrimmed characters, so spaces count toward the 100 shown.
                findViewById<TextView>(R.id.tv_content_num).text = "${p0?.length}/100字"
            }

        })

    }

    companion object {
        private const val PERSONAL_STATUS = "PersonalStatus"

        /**
         * 创建intent
         *
         * @param status  状态
         * @param context 上下文
         */
        fun createIntent(
            status: String?,
            context: Context
        ): Intent {
            val intent = Intent(context, PersonalSignatureActivity::class.java)
            intent.putExtra(PERSONAL_STATUS, status)
            return intent
        }
    }
}
