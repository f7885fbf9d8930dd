package com.garvaren.trip.my

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider

import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.Log2
import app.core.ViewClicks
import resource.ViewIds
import ui.PriceCalculator

import dialog.CommonDialog

import com.garvaren.trip.R
import com.garvaren.trip.order.OrderWebActivity
import com.gyf.immersionbar.ImmersionBar
import com.evladex.health.config.commom.CommonConfig

import java.io.File

import toast.ToastUtil

class AboutUsActivity : ChatBaseActivity() {
    /**
     * Views found by id. Only non-null lookups are stored, so an id missing from the layout is
     * searched again on every call.
     */
    var viewCache: MutableMap<Int, View?> = LinkedHashMap()
    override fun getLayoutId(): Int {
       return R.layout.activity_about_us
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()

        // 显示版本信息
        (findViewCached(ViewIds.versionText) as TextView).text =
            "V" + AppConfig.instance.versionName

        // 显示版权信息
        val copyright = intent.getStringExtra("Copyright")
        (this.findViewCached(ViewIds.copyrightText) as TextView).text =
            copyright
    }

    override fun initData() {
        val checkupdate = CommonConfig.getApiUrlConfig()?.config?.apkmessage?.checkupdate
        // The update row is shown only when the remote flag is exactly the string 1. Otherwise it
        // keeps its layout visibility.
        if (checkupdate == "1") {
            (findViewCached(ViewIds.checkUpdateImage) as ImageView).visibility = View.VISIBLE
            (findViewCached(ViewIds.checkUpdateLayout) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(ViewIds.checkUpdateName) as TextView).text = CommonConfig.getApiUrlConfig()?.config?.apkmessage?.checkupdatename
            val versoncode = CommonConfig.getApiUrlConfig()?.config?.apkmessage?.versioncode
            if (versoncode != null) {
                // A higher remote code shows the badge, e.g. remote 12 against installed 11. An
                // equal or lower code hides it.
                if (versoncode > AppConfig.instance.versionCode) {
                    (findViewCached(ViewIds.newVersionImage) as ImageView).visibility = View.VISIBLE
                } else {
                    (findViewCached(ViewIds.newVersionImage) as ImageView).visibility = View.GONE
                }
            }

        }
    }

    /**
     * Each link reads its URL at tap time, so config loaded after this screen opened is still
     * used. A null URL makes the tap do nothing.
     */
    override fun setListener() {
        ViewClicks.from(findViewCached(ViewIds.serviceAgreementLayout) as LinearLayout).onClick { _ ->
            //服务协议
            val url = CommonConfig.getApiUrlConfig()?.config?.weburl?.service_agreement_url
            if (url != null) {
                startActivity(OrderWebActivity.newIntent(this, url))
            }
        }
        ViewClicks.from(findViewCached(ViewIds.productIntroductionLayout) as LinearLayout).onClick { _ ->
            //产品介绍
            val url = CommonConfig.getApiUrlConfig()?.config?.weburl?.product_introduction_url
            if (url != null) {
                startActivity(OrderWebActivity.newIntent(this, url))
            }
        }
        ViewClicks.from(findViewCached(ViewIds.privacyAgreementLayout) as LinearLayout).onClick { _ ->
            //隐私协议
            val url = CommonConfig.getApiUrlConfig()?.config?.weburl?.privacy_agreement_url
            if (url != null) {
                startActivity(OrderWebActivity.newIntent(this, url))
            }
        }
        ViewClicks.from(findViewCached(ViewIds.checkUpdateLayout) as LinearLayout).onClick { view ->
            onUpdateClick(view)
        }
    }

    /**
     * The badge visibility set in initData is the update decision. GONE shows the up-to-date
     * toast, and any other state opens the dialog.
     */
    fun onUpdateClick(view: View?) {
        if((findViewCached(ViewIds.newVersionImage) as ImageView).visibility == View.GONE){
            ToastUtil.show("当前已是最新版本啦~")
        }else {
            showUpdateDialog()
        }
    }



    /**
     * onActivityResult acts only on REQUEST_CODE_SETTINGS. REQUEST_CODE_INSTALL tags the installer
     * launches.
     */
    companion object {
        const val REQUEST_CODE_INSTALL: Int = 2
        const val REQUEST_CODE_SETTINGS: Int = 1
        const val RESULT_OK: Int = -1
        const val REQUEST_CODE_PERMISSION: Int = 1
        const val REQUEST_CODE_PICK: Int = 2
        const val REQUEST_CODE_CAPTURE: Int = 3

        @RequiresApi(Build.VERSION_CODES.M)
        val INSTALL_PERMISSIONS: Array<String> = arrayOf<String>(
            Manifest.permission.REQUEST_INSTALL_PACKAGES
        )

        /**
         * These three codes are the only ones the download listener posts and downloadHandler
         * switches on.
         */
        const val MSG_DOWNLOAD_SUCCESS: Int =
            0     //文件下载成功
        const val MSG_DOWNLOAD_FAILED: Int =
            1        //文件下载失败
        const val MSG_DOWNLOAD_PROGRESS: Int =
            11      //文件下载中

        fun createIntent(
            context: Context, copyright: String?
        ): Intent {
            val intent = Intent(context, AboutUsActivity::class.java)
            intent.putExtra("Copyright", copyright)
            return intent
        }
    }

    /**
     * Callers cast the result with a non-null as, so every id they pass must exist in the current
     * layout.
     */
    fun findViewCached(id: Int): View? {
        var v = viewCache[id]
        if (v != null) return v
        v = findViewById(id)
        if (v != null) viewCache[id] = v
        return v
    }

    /**
     * Set by the download listener on success. It is read after the success message and again
     * after the settings screen returns, so installation can resume once permission is granted.
     */
    var apkPath: String? = null
    var apkFile: File? = null

    /**
     * Builds the dialog from pop_update. Literal \n and \r sequences in the remote release notes
     * become real line breaks, and the title is built from the remote version.
     */
    fun showUpdateDialog() {
        val mInflater = LayoutInflater.from(this)
        val dialogMap = mInflater.inflate(R.layout.pop_update, null)
        val downloadView = dialogMap.findViewById<TextView>(R.id.positiveButton)
        // Kept in a field so downloadHandler can write progress into it.
        downloadProgressView = dialogMap.findViewById<TextView>(R.id.update_in_download)
        val dismissUpdateDialogClick: View = dialogMap.findViewById(R.id.negativeButton)

        // 版本介绍
        (dialogMap.findViewById(R.id.update_content) as TextView).setText(CommonConfig.getApiUrlConfig()?.config?.apkmessage?.newversiondes?.replace("\\n", "\n")?.replace("\\r","\r"))

        // 创建 Dialog
        updateDialog = CommonDialog.Builder(this)
            .setView(dialogMap)
            .setCancelable(false)
            .setText(R.id.update_version, "版本更新-" + CommonConfig.getApiUrlConfig()?.config?.apkmessage?.version)
            .setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setButton(R.id.positiveButton) { v: View? ->
                // 下载新版
                downloadView.visibility = View.GONE
                // With both buttons hidden only the progress text remains. The dialog then closes
                // only when the handler receives success or failure.
                dismissUpdateDialogClick.visibility = View.GONE
                downloadProgressView?.visibility = View.VISIBLE
                // 开启下载线程
                Thread {
                    // Read on the worker thread. If it is null no download starts and no message
                    // reaches the handler.
                    val versionUrl: String? =
                        CommonConfig.getApiUrlConfig()?.config?.apkmessage?.downloadurl
                    if (versionUrl != null) {
                        // The listener's callbacks post to downloadHandler, whose looper is the
                        // main one. UI work therefore lands on the UI thread whatever thread the
                        // callbacks run on.
                        downloadApk(versionUrl)
                    }
                }.start()
            }.setButton(R.id.negativeButton) { v: View? ->
                // 取消更新
                updateDialog!!.dismiss()
            }.build()

        updateDialog?.show()
    }

    /**
     * Shared between showUpdateDialog and downloadHandler. Each opening of the dialog replaces
     * them.
     */
    var updateDialog: CommonDialog? = null
    var downloadProgressView: TextView? = null

    fun downloadApk(url: String) {
        // Saves under a down folder in the app's internal files directory. The name carries the
        // current time in milliseconds, so separate attempts get distinct names.
        PriceCalculator.getInstance().download(url, applicationContext.filesDir?.absolutePath+"/down", "app${System.currentTimeMillis()}.apk",
            object : PriceCalculator.DownloadListener {
                override fun onSuccess(apkFile: File?) {
                    // APK 下载完成，执行安装操作
                    val msg = downloadHandler.obtainMessage()
                    msg.what = MSG_DOWNLOAD_SUCCESS
                    // The path is stored before the message is sent, so the handler finds apkPath
                    // already set.
                    this@AboutUsActivity.apkFile = apkFile
                    this@AboutUsActivity.apkPath = apkFile?.absolutePath
                    downloadHandler.sendMessage(msg)
                }

                override fun onError(exception: Exception) {
                    // 处理下载错误
                    val msg = downloadHandler.obtainMessage()
                    msg.what = MSG_DOWNLOAD_FAILED
                    msg.obj = exception
                    downloadHandler.sendMessage(msg)
                }

                override fun onProgress(progress: Int) {
                    // 处理下载进度
                    val msg = downloadHandler.obtainMessage()
                    msg.what = MSG_DOWNLOAD_PROGRESS
                    // The progress number is boxed into obj and turned back into text by toString
                    // in the handler, e.g. 42 shows as 正在下载：42%.
                    msg.obj = progress
                    downloadHandler.sendMessage(msg)
                }
            })
    }

    fun installApk(apkPath: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        val apkFile = File(apkPath)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // API 26 and up checks the install permission first. API 24–25 uses a content URI, and
        // older releases pass a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            installApkWithPermission(apkPath)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installApkNougat(apkPath)
        } else {
            installApkLegacy(apkPath)
        }
    }

    fun installApkLegacy(apkPath: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Before API 24 a raw file URI may be handed to another app. The package-archive MIME type
        // routes it to the system installer.
        intent.setDataAndType(
            Uri.parse("file://$apkPath"),
            "application/vnd.android.package-archive"
        )
        startActivityForResult(intent, REQUEST_CODE_INSTALL)
    }

    fun installApkNougat(apkPath: String?) {
        // From API 24 exposing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI is used with read access granted. The authority must match a
        // provider declared for the app.
        val uri = FileProvider.getUriForFile(
            this,
            "com.garvaren.trip.fileprovider",  // 使用你的应用包名加上 .fileprovider 作为 authority
            File(apkPath)
        )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivityForResult(intent, REQUEST_CODE_INSTALL)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun installApkWithPermission(apkPath: String?) {
        // 检查是否需要请求安装未知来源应用程序的权限
        if (!packageManager.canRequestPackageInstalls()) {
            // 请求权限
            val userIntent = Intent()
            // The package URI makes the settings page open for this app directly.
            val uri = Uri.parse("package:" + applicationContext.packageName)
            userIntent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            userIntent.data = uri
            startActivityForResult(userIntent, REQUEST_CODE_SETTINGS)
        } else {
            val uri = FileProvider.getUriForFile(
                this,
                "com.garvaren.trip.fileprovider",
                File(apkPath)
            )
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            startActivityForResult(intent, REQUEST_CODE_INSTALL)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SETTINGS) {
            // Permission is rechecked rather than trusting the result code. Leaving settings
            // without granting does nothing, while granting retries installApk with the saved
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.canRequestPackageInstalls()) {
                // 用户已允许安装未知来源应用程序的权限，可以执行安装操作
                run {
                    val apkPath: String? = this@AboutUsActivity.apkPath
                    if (apkPath != null) {
                        installApk(apkPath)
                    }
                }
            }
        }
    }

    /**
     * Returning true marks every message as handled.
     */
    val downloadHandler = Handler(Looper.getMainLooper()) { msg ->
        Log2.d("mDownLoadHandler", "msg.what:" + msg.what + " -" + this.getActivityName())
        when (msg.what) {
            // Closes the dialog, then installs from the path stored by onSuccess. A null path
            // skips installation.
            MSG_DOWNLOAD_SUCCESS -> {
                // APK 下载完成，执行安装操作
                updateDialog?.dismiss()
                val apkPath: String? = this@AboutUsActivity.apkPath
                if (apkPath != null) {
                    installApk(apkPath)
                }
            }

            // Only closes the dialog and toasts. Retrying needs a new tap on the update row.
            MSG_DOWNLOAD_FAILED -> {
                // 下载失败，关闭弹窗并提示
                updateDialog?.dismiss()
                ToastUtil.show("下载失败，请稍后重试")
            }
            // Skipped when no dialog was ever built. Otherwise the text shows the latest
            // percentage.
            MSG_DOWNLOAD_PROGRESS -> {
                // 处理下载进度
                // 获取进度值
                if(downloadProgressView != null){
                    val progress =
                        msg.obj.toString()
                    downloadProgressView?.text = "正在下载：$progress%"
                }
            }
        }
        true
    }

}
