/*
 * Lets the user change their phone number by requesting an SMS code, then submitting the phone
 * number and code through UserCenterViewModel. sendCode checks the number, marks codeSent, starts
 * a ten-second countdown on the send button and asks the view model for a code. submit needs a
 * number, a prior send and a code before it calls loginWithPhone. When the view model posts to
 * sendCodeSuccess, the countdown ends early. When it posts to loginSuccess, the entered number is
 * stored under "Phone" and the screen closes. viewModel is assigned in initView and observed in
 * initData, so initView has to run first.
 */
package com.garvaren.trip.my

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import app.core.KeyValueStore
import app.core.ViewClicks
import app.resource.ViewIds
import app.viewmodel.UserCenterViewModel
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import toast.ToastUtil

class ChangePhoneActivity : ChatBaseActivity() {
    private lateinit var viewModel: UserCenterViewModel
    /**
     * Only a passed sendCode check sets this, and nothing clears it, so one send unlocks submit
     * for the rest of the activity's life.
     */
    private var codeSent = false
    /**
     * Runs for ten seconds in one-second ticks, and the send button stays disabled showing the
     * seconds left.
     */
    private val countDownTimer = object : CountDownTimer(10000, 1000) {
        override fun onFinish() {
            findViewById<TextView>(ViewIds.tvSendCode).apply {
                text = "重新获取验证码"
                isEnabled = true
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(ViewIds.tvSendCode).apply {
                // Integer division truncates, so 9400 ms left shows "9s".
                text = "${millisUntilFinished/1000}s 后重新发送"
                isEnabled = false
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_change_phone

    override fun initData() {
        viewModel.sendCodeSuccess.observe(this) { success ->
            onCodeSendFinished(success)
        }

        viewModel.loginSuccess.observe(this) { success ->
            onChangeSucceeded(success)
        }
    }

    override fun initView() {
        // 设置状态栏
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()

        viewModel = ViewModelProvider(this)[UserCenterViewModel::class.java]
    }

    override fun setListener() {
        // 发送验证码
        ViewClicks.of(findViewById<TextView>(ViewIds.tvSendCode)).onClick {
            sendCode()
        }

        // 清除验证码
        ViewClicks.of(findViewById<ImageView>(ViewIds.ivClearCode)).onClick {
            findViewById<EditText>(ViewIds.etCode).text.clear()
        }

        // 提交按钮
        ViewClicks.of(findViewById<TextView>(ViewIds.tvSubmit)).onClick {
            submit()
        }
    }

    // 发送验证码
    fun sendCode() {
        val phone = findViewById<EditText>(ViewIds.etPhone).text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtil.show("请输入手机号")
            return
        }
        // Only the length is checked, so any 11-character input passes.
        if (phone.length != 11) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        // This is set before the request is made, so a later submit is allowed even if sending
        // fails.
        codeSent = true
        countDownTimer.start()
        viewModel.sendSmsCode(phone)
    }

    // 验证验证码 - 更换
    fun submit() {
        val phone = findViewById<EditText>(ViewIds.etPhone).text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtil.show("请输入手机号")
            return
        }
        if (!codeSent) {
            ToastUtil.show("请发送验证码")
            return
        }

        val code = findViewById<EditText>(ViewIds.etCode).text.toString().trim()
        if (code.isEmpty()) {
            ToastUtil.show("请输入验证码")
            return
        }

        // Passes this activity as the third argument, and the result comes back through
        // loginSuccess.
        viewModel.loginWithPhone(phone, code, this)
    }

    private fun onCodeSendFinished(success: Boolean) {
        // Stops the countdown as soon as the view model reports on the send, instead of waiting
        // the full ten seconds.
        countDownTimer.cancel()
        findViewById<TextView>(ViewIds.tvSendCode).apply {
            isEnabled = true
            text = "重新获取验证码"
        }
    }

    private fun onChangeSucceeded(success: Boolean) {
        // Reads the field again when the callback runs, so the saved value is whatever the field
        // holds at that moment.
        KeyValueStore.instance.put("Phone", findViewById<EditText>(ViewIds.etPhone).text.toString().trim())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any further ticks from touching views after the activity is
        // destroyed.
        countDownTimer.cancel()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ChangePhoneActivity::class.java)
        }
    }
}
