/*
 * Builds and wires the login screen: phone-and-captcha login, visitor login and WX authorization,
 * all driven through a LoginViewModel shared at activity scope. initView inflates the layout,
 * gates most actions behind the agreement checkbox and registers a broadcast receiver that
 * forwards the WX auth code to the view model. observer turns each view model result into a toast
 * and a navigation call on the hosting VSLoginActivity, so the fragment must live inside that
 * activity. The receiver is registered in initView and must be unregistered in onDestroyView.
 */
package com.vs.tibet.selfdrivingtour.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.SizeUtils
import com.hjq.toast.ToastUtils
import com.lanlero.chuanzang.wxapi.BaseWXEntryActivity
import com.vs.android.vs_common.account.login.repo.LoginSession
import com.vs.android.vs_common.account.login.ui.SendSmsTimerTextview
import com.vs.android.vs_common.account.login.viewmodel.LoginViewModel
import com.vs.android.vs_common.common.HostApplication
import com.vs.android.vs_common.framework.ktxmvvm.easyObserve
import app.widget.LoadingDialog
import com.vs.android.vs_common.ui.LocalLinkMovementMethod
import com.vs.android.vs_common.ui.VSButton
import com.vs.android.vs_common.ui.VSMainLoginPhoneEditText
import com.vs.android.vs_common.utils.CommonDrawableFactory
import com.vs.android.vs_common.utils.StatusBarUtils
import com.vs.android.vs_common.utils.TintDrawableHelper
import com.vs.android.vs_common.utils.pressStateScale
import com.vs.android.vs_common.utils.setMarginLeft
import com.vs.android.vs_common.utils.setMarginTop
import com.vs.tibet.selfdrivingtour.R
import com.vs.tibet.selfdrivingtour.databinding.FragmentLoginBinding
import com.vs.tibet.selfdrivingtour.router.goH5

import timber.log.Timber

class VSLoginFragment : LoginFragment() {

    /**
     * Holds the inflated layout binding; it is assigned only in initView.
     */
    private var _binding: FragmentLoginBinding? = null

    /**
     * Non-null view of _binding; reading it before initView has run throws a NullPointerException.
     */
    private val binding get() = _binding!!

    init {
        Timber.d("VSLoginFragment Init")
    }

    /**
     * Kept as a field so that onDestroyView can unregister the same instance that registerReceiver
     * created.
     */
    private var mWxAuthReceiver: BroadcastReceiver? = null

    /**
     * Scoping the provider to the activity rather than the fragment gives every fragment of the
     * login activity the same LoginViewModel, and so the same login state.
     */
    override fun initViewModel(): LoginViewModel {
        return ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    /**
     * Listens for the WX auth result broadcast and hands its code to mViewModel.wechatLogin; the
     * outcome arrives later through mWechatLogin in observer.
     */
    private fun registerReceiver() {
        mWxAuthReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val transaction = intent.getStringExtra("auth_transaction")
                val resultCode = intent.getStringExtra("auth_code") ?: ""
                // A missing auth_code extra becomes an empty string through the elvis operator, so
                // a missing code and an empty code both end here with an error toast and no login
                // call.
                if(resultCode.isEmpty()) {
                    ToastUtils.show("微信登录异常")
                    return
                }
                Timber.d("transation: $transaction".apply { println() })
                mViewModel.wechatLogin("USER", resultCode)
            }
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(
            requireActivity(),
            mWxAuthReceiver,
            IntentFilter("com.garvaren.trip.action.WX_LOGIN"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun initView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?

    ): View {
        _binding = com.vs.tibet.selfdrivingtour.databinding.FragmentLoginBinding.inflate(inflater, container, false)
        binding.apply {
            val btn = root.findViewById<SendSmsTimerTextview>(R.id.btn_getCaptcha)
            val checkbox = root.findViewById<AppCompatCheckBox>(R.id.text_contract_checkbox)
            // String?.equals with ignoreCase is false for a null query parameter, so a missing or
            // absent enter_from gives false, while "visitor" in any letter case gives true; only
            // true shows the close icon further down.
            val enterFrom = (activity?.intent?.data?.getQueryParameter("enter_from")
                .equals("VISITOR", true))
            root.findViewById<AppCompatImageView>(R.id.wechat_login).apply {
                pressStateScale() //登录按钮点击效果
                setOnClickListener {
                    if (!checkbox.isChecked) {
                        ToastUtils.show(R.string.agree_user_contract)
                        return@setOnClickListener
                    }
                    // Starts the WX authorization; the result returns through the broadcast that
                    // registerReceiver listens for, not through this call.
                    mViewModel.loginByWx(BaseWXEntryActivity.getIWXAPI(requireContext()))
                    mloadingDilaog = LoadingDialog(requireContext(), "")
                }
            }
            root.findViewById<AppCompatTextView>(R.id.loginAnonymous).apply {
                // The anonymous entry point is gated by the same agreement checkbox and reports
                // through mVisitorLoginSuccess.
                paintFlags = paintFlags + Paint.UNDERLINE_TEXT_FLAG; setOnClickListener {
                if (!checkbox.isChecked) {
                    ToastUtils.show(R.string.agree_user_contract)
                    return@setOnClickListener
                }
                mViewModel.loginVisitor("USER")

            }

            }
            // Turns two fixed character ranges of the agreement hint into links that open the
            // agreement pages.
            val contract = resources.getString(R.string.user_agreement_hint)
            val contractSpan = SpannableString(contract).apply {
                val userAgreement = resources.getString(R.string.user_agreement)
                // The offsets are end-exclusive, so this span covers characters 6 to 9 and the
                // next one covers 11 to 14; they assume the layout of user_agreement_hint, and
                // changing that text means updating these numbers.
                setSpan(
                    createSpan(userAgreement), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val privacyAgreement = resources.getString(R.string.privacy_agreement)
                setSpan(
                    createSpan(privacyAgreement), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            root.findViewById<TextView>(R.id.text_contract).apply {
                // Without a link-aware movement method the ClickableSpans would be drawn but would
                // not receive taps.
                movementMethod = LocalLinkMovementMethod
                text = contractSpan
            }

            val mMobile = (root.findViewById<VSMainLoginPhoneEditText>(R.id.ed_mobile)).apply {
                // Hands the captcha timer button to the phone field.
                mBtn = btn
                background = CommonDrawableFactory.createRoundCornerDrawable(
                    HostApplication.getInstance().resources.getColor(R.color.theme_color_fff),
                    SizeUtils.dp2px(24f)
                )
            }
            val mCaptcha = root.findViewById<EditText>(R.id.ed_getCaptcha)
            (root.findViewById<LinearLayoutCompat>(R.id.ed_ed_getCaptchaContainer)).apply {
                background = CommonDrawableFactory.createRoundCornerDrawable(
                    HostApplication.getInstance().resources.getColor(R.color.theme_color_fff),
                    SizeUtils.dp2px(24f)
                )
            }

            val btnLogin = root.findViewById<VSButton>(R.id.btn_login).apply {
                pressStateScale() //登录按钮点击效果
            }

            bindBtnAndEditText(btnLogin, mMobile, mCaptcha)
            // Sending a captcha is not gated by the agreement checkbox; needCheck passes whether
            // the session currently has no bound phone.
            btn.setOnClickListener {
                mViewModel.loginSendCaptcha(
                    userRole = "USER",
                    phone = mMobile.text.toString(),
                    needCheck = LoginSession.isNotBindPhone()
                )
            }
            // Login needs the agreement checkbox; the phone and code are read from the fields at
            // the moment of the tap, and the result arrives through mLoginSuccess.
            btnLogin.setOnClickListener {
                if (!checkbox.isChecked) {
                    ToastUtils.show(R.string.agree_user_contract)
                    return@setOnClickListener
                }
                mViewModel.loginCaptchaVerify(
                    userRole = "USER",
                    phone = mMobile.text.toString(),
                    verifyCode = mCaptcha.text.toString()
                )
            }

            // The close icon appears only when the screen was opened with enter_from=VISITOR; it
            // is pushed below the status bar and closes the whole activity.
            if (enterFrom) {
                val navigationIconDrawable =
                    resources.getDrawable(R.drawable.com_bar_nav_icn_close)
                val navigationIcon = root.findViewById<AppCompatImageView>(R.id.navigationIcon)
                    .apply {
                        visibility = View.VISIBLE;
                        setMarginTop(StatusBarUtils.getStatusBarHeight(requireContext()) + SizeUtils.dp2px(16f));
                        setMarginLeft(SizeUtils.dp2px(16f));
                        background = TintDrawableHelper.configDrawableTheme(
                            navigationIconDrawable, -0x1
                        );
                        setOnClickListener {
                            activity?.finish()
                        }
                    }
            }
            // Runs on every view creation, paired with the unregister in onDestroyView, so a
            // recreated view never holds two live receivers.
            registerReceiver()
            return root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters from the same activity context the receiver was registered on.
        requireActivity().unregisterReceiver(mWxAuthReceiver)
    }


    /**
     * Maps each view model result to UI: captcha send status as toasts, and login results as a
     * choice between setting a password, binding a phone or going to the main screen.
     */
    override fun observer() {
        mViewModel.apply {
            //发送验证码结果
            mSmsSendData.easyObserve(
                lifecycleOwner = this@VSLoginFragment, onFailureAction = {
                    ToastUtils.show(com.garvaren.trip.R.string.code_send_fail)
                }, onSuccessAction = {
                    ToastUtils.show(com.garvaren.trip.R.string.code_send)
                })
            //登录回调
            mLoginSuccess.easyObserve(
                lifecycleOwner = this@VSLoginFragment,
                onFailureAction = {

                }
            ) {
                // An account that still needs a password is sent to the set-password screen
                // instead of the main screen.
                if (it.needPassword()) {
                    (requireActivity() as VSLoginActivity).showSetPasswordFragment()
                } else {
                    ToastUtils.show(com.garvaren.trip.R.string.loginSuc)
                    (requireActivity() as VSLoginActivity).gotoMain()
                }

            }
            // VISITOR
            mVisitorLoginSuccess.easyObserve(
                lifecycleOwner = this@VSLoginFragment,
                onFailureAction = {
                }
            ) {
                (requireActivity() as VSLoginActivity).gotoMain()
            }
            // WECHAT
            mWechatLogin.easyObserve(
                lifecycleOwner = this@VSLoginFragment,
                onFailureAction = {
                }
            ) {
                // The checks run in order: an empty phone goes to phone binding first, and
                // needPassword is consulted only once a phone is present; for example, a result
                // with no phone that also needs a password still opens the bind-phone screen.
                if (it.phone.isNullOrEmpty()) {
                    ToastUtils.show(R.string.wechat_bind_success)
                    (requireActivity() as VSLoginActivity).showBindPhoneFragment()

                } else if (it.needPassword()) {
                    (requireActivity() as VSLoginActivity).showSetPasswordFragment()
                } else {
                    ToastUtils.show(com.garvaren.trip.R.string.loginSuc)
                    (requireActivity() as VSLoginActivity).gotoMain()
                }
            }
        }
    }

    /**
     * Builds a link that opens the given string through goH5; the tap does nothing if the fragment
     * has no activity.
     */
    private fun createSpan(url: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                activity?.let {
                    goH5(it, url)
                }
            }

            /**
             * Removes the default link underline and draws the linked text in bold.
             */
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }
    }

}
