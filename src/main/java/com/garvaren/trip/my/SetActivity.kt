package com.garvaren.trip.my

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import app.base.ChatBaseActivity
import app.chat.UserSession
import app.core.ViewClicks
import app.resource.ViewIds
import app.viewmodel.UserCenterViewModel

import com.garvaren.trip.R
import com.garvaren.trip.my.bean.PersonalDataBean
import com.garvaren.trip.order.OrderWebActivity
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig

class SetActivity : ChatBaseActivity() {

    companion object {
        fun newIntent(context: Context, Copyright: String?): Intent {
            val intent = Intent(context, SetActivity::class.java)
            intent.putExtra("Copyright", Copyright)
            return intent
        }
    }

    /**
     * Filled in initView from the launch Intent and handed unchanged to AboutUsActivity; stays
     * null when the Intent has no such extra.
     */
    private var copyright: String? = null
    /**
     * Assigned only in initView; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UserCenterViewModel
    /**
     * Holds "1" or "0" for the last user toggle; it starts at "0" whatever the server value is,
     * and changes only in onRecommendToggled.
     */
    private var recommendState: String = "0"

    override fun initData() {

        viewModel.loadPersonalData(false, this)
        // Every value personalData delivers resets the switch through applyRecommend; the observer
        // is tied to this activity's lifecycle.
        viewModel.personalData.observe(this) {
            applyRecommend(it)
        }
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()
        // Scoping the provider to this activity keeps the same view model instance across
        // configuration changes.
        val provider = ViewModelProvider(this)
        viewModel = provider.get(UserCenterViewModel::class.java)
        copyright = intent.getStringExtra("Copyright")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set
    }

    /**
     * The subscriptions returned by subscribe are not kept, which is what the suppressed lint
     * check reports.
     */
    @SuppressLint("CheckResult")
    override fun setListener() {
        ViewClicks.clicks(findViewById<TextView>(ViewIds.textNotice)).subscribe {
            openNotice(it)
        }
        ViewClicks.clicks(findViewById<TextView>(ViewIds.textPersonalIntroduction)).subscribe {
            openPersonalIntroduction(it)
        }
        ViewClicks.clicks(findViewById<TextView>(ViewIds.tvThirdParty)).subscribe {
            openThirdPartyUrl(it)
        }
        ViewClicks.clicks(findViewById<TextView>(ViewIds.tvHelp)).subscribe {
            openHelpUrl(it)
        }
        ViewClicks.clicks(findViewById<TextView>(ViewIds.tvAbout)).subscribe {
            openAboutUs(it)
        }
        // This listener fires both on taps and when applyRecommend sets isChecked in code, so
        // onRecommendToggled has to tell the two apart.
        findViewById<Switch>(ViewIds.switchRecommend).setOnCheckedChangeListener { buttonView, isChecked ->
            onRecommendToggled(buttonView, isChecked)
        }

    }

    private fun openPersonalIntroduction(view: View?) {
        val personalIntroductionUrl =
            CommonConfig.apiUrlConfig?.config?.weburl?.personal_introduction_url
        // If the config, weburl or the URL itself is null, the elvis return leaves without
        // starting anything, so the tap does nothing.
        val intent =
            OrderWebActivity.newIntent(this, personalIntroductionUrl ?: return)
        startActivity(intent)
    }

    private fun openNotice(view: View?) {
        // Guests are sent to login instead of the notice settings, and return stops the screen
        // from opening as well.
        if (!UserSession.instance.isLoggedIn()) {
            UserSession.instance.goToLogin(this)
            return
        }
        startActivity(NoticeSetActivity.launcher.newIntent(this))
    }

    private fun openAboutUs(view: View?) {
        startActivity(AboutUsActivity.createIntent(this, copyright))
    }

    private fun openHelpUrl(view: View?) {
        val helpUrl = CommonConfig.apiUrlConfig?.config?.weburl?.help_url
        val intent = OrderWebActivity.newIntent(this, helpUrl ?: return)
        startActivity(intent)
    }

    private fun openThirdPartyUrl(view: View?) {
        val thirdPartyUrl = CommonConfig.apiUrlConfig?.config?.weburl?.third_party_url
        val intent = OrderWebActivity.newIntent(this, thirdPartyUrl ?: return)
        startActivity(intent)
    }

    private fun onRecommendToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // 只处理用户手动切换，忽略代码设置的状态
        if (!buttonView.isPressed) return
        // A checked switch maps to "1" and an unchecked one to "0", the same encoding
        // applyRecommend reads back.
        recommendState = if (isChecked) "1" else "0"
        // Without the isPressed guard above, every server value applied in applyRecommend would be
        // sent straight back as an update.
        viewModel.submitProfileUpdate(personalRecommend = recommendState, context = this)
    }
    private fun applyRecommend(personalData: PersonalDataBean) {
        // Only "0" leaves the switch off; "1" and any other string turn it on.
        findViewById<Switch>(ViewIds.switchRecommend).isChecked = personalData.personalRecommend != "0"
    }
}
