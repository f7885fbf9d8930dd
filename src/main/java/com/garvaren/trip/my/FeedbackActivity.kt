/*
 * Collects a feedback report and submits it in two stages: a problem type picked from a dictionary
 * loaded through the view model, a description, a contact phone and up to four screenshots from
 * the gallery. Picked images arrive through either onActivityResult or onSelectFinish, and both
 * rebuild the images list through onMediaSelected, which ends the list with an empty "add image"
 * slot. On submit, the local files are sent as one multipart request with OkHttp. Only when the
 * server answers with code 200 are the returned file paths passed, with the other fields, to the
 * view model's submitProblemReport. Any message the view model posts to messageText is shown as a
 * toast and closes the screen.
 */
package com.garvaren.trip.my

import adapter.CommunityImageAdapter
import adapter.FeedbackTypeAdapter
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.base.ChatBaseActivity
import dialog.CommonDialog
import app.ui.ImageEngineHolder
import app.json.JsonUtils
import permission.PermissionHelper
import toast.ToastUtil
import app.core.KeyValueStore
import app.core.ViewClicks
import app.viewmodel.UserCenterViewModel as MyViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.trip.community.bean.CommunityImageBean
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.DicBean
import com.evladex.health.config.commom.CommonConfig
import com.hx.maixiang.camera.bean.PicBean
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.MediaUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Implements IBridgePictureBehavior, whose onSelectFinish receives picker results handed straight
 * to the activity rather than through onActivityResult.
 */
class FeedbackActivity : ChatBaseActivity(), IBridgePictureBehavior {
    /**
     * Selection state lives in each DicBean's checked flag, not in the adapter.
     */
    private var problemTypeAdapter: FeedbackTypeAdapter = FeedbackTypeAdapter()
    private var problemTypes = ArrayList<DicBean>()
    private var imageAdapter: CommunityImageAdapter? = null
    private var images = ArrayList<CommunityImageBean>()
    /**
     * Holds the key of the checked DicBean; it stays empty until a type is tapped, and submit
     * refuses to run while it is blank.
     */
    private var problemType = ""
    private var description: String? = null
    /**
     * Replaced by the server's list of stored file paths after a successful upload, then sent with
     * the report.
     */
    private var filePaths = ArrayList<String>()
    private var contact: String? = null
    lateinit var vm: MyViewModel
    private var permissionHelper: PermissionHelper? = null
    private var permissionDialog: CommonDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_feedback
    override fun initData() {
        vm= ViewModelProvider(this).get(MyViewModel::class.java)
        vm.loadCommentDic("ProblemType",this,true)
        // Each dictionary result replaces problemTypes entirely, so any type the user had already
        // checked is lost when the dictionary arrives.
        vm.commentDic.observe(this) { commentDicBean ->
            problemTypes = commentDicBean.problemType
            problemTypeAdapter.setList(problemTypes)
        }

        // Every message ends the screen, whatever its content.
        vm.messageText.observe(this) { msg ->
            ToastUtil.show(msg)
            finish()
        }

    }
    override fun initView() {
        //状态栏初始化
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()
        permissionHelper= PermissionHelper(this)
        // Prefills the contact field with the "phone" extra set by newIntent.
        findViewById<EditText>(R.id.phoneEt).setText(intent.getStringExtra("phone"))
        // Problem types are laid out in four columns.
        val layoutManager = GridLayoutManager(this,4)
        findViewById<RecyclerView>(R.id.problemTypeRv).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.problemTypeRv).adapter = problemTypeAdapter

        // The list starts with only the empty slot, so images.size is 1 while no screenshot is
        // chosen; the submit check relies on this.
        images.add( CommunityImageBean())
        imageAdapter = CommunityImageAdapter(images)
        val layoutManager1 = LinearLayoutManager(this)
        layoutManager1.setOrientation(RecyclerView.HORIZONTAL)
        findViewById<RecyclerView>(R.id.imageRv).layoutManager = layoutManager1
        findViewById<RecyclerView>(R.id.imageRv).adapter = imageAdapter
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 188 is the code launchPicker passes to forResult.
            if (requestCode == 188
                || requestCode == 909
            ) {
                // openGallery2 pre-selects selectedMedia, so the returned list is taken as the
                // whole selection and replaces it rather than being added to it.
                selectedMedia = PictureSelector.obtainSelectorList(data)
                onMediaSelected(selectedMedia)
            }
        }
    }

    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        // A null result is ignored, and a result code other than RESULT_OK also leaves the current
        // selection unchanged.
        if (result == null) {
            return
        }
        if (result.mResultCode == RESULT_OK) {
            selectedMedia = PictureSelector.obtainSelectorList(result.mResultData)
            onMediaSelected(selectedMedia)
        }
    }

    override fun setListener() {
        ViewClicks.clicks(findViewById<ImageView>(R.id.clearIv))
            .subscribe { v: View? -> findViewById<EditText>(R.id.phoneEt).text.clear() }
        ViewClicks.clicks(findViewById<TextView>(R.id.submitTv))
            .subscribe { v: View? ->
                if (problemType.isNullOrBlank()){
                    ToastUtil.show("请选择问题类型")
                    return@subscribe
                }
                description=findViewById<EditText>(R.id.descriptionEt).text.toString()
                if (description.isNullOrBlank()){
                    ToastUtil.show("请描述具体问题")
                    return@subscribe
                }
                // Because images always ends with the slot, a size below 2 means no real
                // screenshot; for example, two screenshots give a size of 3 and pass.
                if (images.size<2){
                    ToastUtil.show("请上传问题截图")
                    return@subscribe
                }
                uploadFeedback()
            }
        // Single choice: tapping an unchecked type clears the first checked one and checks the
        // tapped one. For example, with item 0 checked, tapping item 2 unchecks 0 and sets
        // problemType to item 2's key. Tapping an already checked type does nothing, so a type
        // cannot be deselected.
        problemTypeAdapter.setOnItemClickListener { adapter, view, position ->
            if (!problemTypes[position].checked) {
                for (i in problemTypes.indices) {
                    if (problemTypes[i].checked) {
                        problemTypes[i].checked = false
                        break
                    }
                }
                problemType =problemTypes[position].key
                problemTypes[position].checked =true
                problemTypeAdapter.notifyDataSetChanged()
            }
        }

        findViewById<EditText>(R.id.descriptionEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 200 as a counter.
                findViewById<TextView>(R.id.descriptionTv).text= "${s?.length}/200"
            }
        })

        // Removing the image from selectedMedia as well keeps the next picker launch from
        // pre-selecting it again.
        imageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id== R.id.community_item_delete_iv){
                // The selected item is matched by its real path, since items with a blank real
                // path have no entry in images.
                val removedPath = images[position].path
                selectedMedia.firstOrNull { it.realPath == removedPath }?.let { selectedMedia.remove(it) }
                images.removeAt(position)
                // notifyItemRemoved shifts the positions of later items, so later clicks see
                // indexes that match the updated images list.
                imageAdapter?.notifyItemRemoved(position)
            }
        }

        imageAdapter?.setOnItemClickListener { adapter, view, position ->
            Log.e("111",permissionHelper?.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE).toString())
            // Only the last position, the "add image" slot, opens the picker; taps on thumbnails
            // do nothing here.
            if (position == images.size - 1) {
                if (permissionHelper!=null&&permissionHelper?.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)==true){
                    openGallery2()
                } else {
                    requestStoragePermission()
                }
            }
        }

    }


       /**
        * Shared by openGallery2, which seeds the picker with it, and by onMediaSelected and the
        * delete handler, which update it.
        */
       var selectedMedia = ArrayList<LocalMedia>()
       private val imageEngine = ImageEngineHolder.create()
       private var selectorStyle = PictureSelectorStyle()


        /**
         * Fills in width and height from the file when the picker reported zero for either. It
         * then adds one bean per item with a non-blank realPath. For example, three picked items,
         * one with a blank realPath, give two beans plus the slot, so images.size is 3.
         */
        fun onMediaSelected(selectedMedia: ArrayList<LocalMedia>) {
            images.clear()
            this.selectedMedia = selectedMedia
            val imageBean = CommunityImageBean()
            for (i in selectedMedia.indices) {
                val media = selectedMedia[i]
                if (media.width == 0 || media.height == 0) {
                    if (PictureMimeType.isHasImage(media.mimeType)) {
                        val imageExtraInfo = MediaUtils.getImageSize(this, media.path)
                        media.width = imageExtraInfo.width
                        media.height = imageExtraInfo.height
                    } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                        val videoExtraInfo = MediaUtils.getVideoSize(this, media.path)
                        media.width = videoExtraInfo.width
                        media.height = videoExtraInfo.height
                    }
                }
                if (!media.realPath.isNullOrBlank()) {
                    val bean = CommunityImageBean()
                    bean.path=media.realPath
                    images.add(bean)
                }
            }
            // the trailing empty item is the "add image" slot
            runOnUiThread {
                images.add( CommunityImageBean())
                imageAdapter?.notifyDataSetChanged() }
        }

      /**
       * Opens the picker for images only, capped at four, with a camera entry. It is seeded with
       * selectedMedia so earlier choices show as checked.
       */
      fun openGallery2() {
            val model: PictureSelectionModel =
                PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectorUIStyle(selectorStyle)
                    .setImageEngine(imageEngine)
                    .isPageSyncAlbumCount(true)
                    .setSelectionMode(2)
                    .isDisplayTimeAxis(true)
                    .isPageStrategy(true)
                    .isDisplayCamera(true)
                    .isOpenClickSound(false)
                    .isDirectReturnSingle(true)
                    .setMaxSelectNum(4)
                    .setSelectedData(selectedMedia)
            launchPicker(model)
        }

       fun launchPicker(model: PictureSelectionModel) {
            // The picker result returns to onActivityResult with this request code.
            model.forResult(188)
        }

    /**
     * If storage access is already granted, the gallery opens directly. Otherwise an explanatory
     * dialog is shown first, and the system request happens only if the user taps the positive
     * button.
     */
    fun requestStoragePermission() {
          val isStorage= permissionHelper?.isGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE)
          if (isStorage==true){
              openGallery2()
          }else{
              val contentView1 = LayoutInflater.from(this).inflate(R.layout.d_permission, null)
              permissionDialog = (CommonDialog.Builder(this)
                  .setContentView(contentView1)
                  .setCancelable(true)
                  .setText(R.id.message, "1. 申请存储权限（相册和文件）是为了获取照片发布意见反馈\n2. 申请相机权限是为了拍摄照片发布意见反馈")
                  .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                  .setOnClickListener(R.id.positiveButton) { view: View ->onPermissionGrantClick(this,view) }
                  .setOnClickListener(R.id.negativeButton) { view: View ->onPermissionDeniedClick(view)}).build()
              permissionDialog?.show()
          }
    }
    private fun onPermissionGrantClick(context: Context, view: View) {
        permissionDialog?.dismiss()
        // The request's outcome arrives asynchronously: a grant opens the gallery and a denial
        // shows a toast asking for storage permission.
        val future = permissionHelper?.request(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            future?.subscribe { isGranted ->
            if (isGranted) {
                openGallery2()
            } else {
                ToastUtil.show("请打开读取存储权限")
            }
        }
    }
    private fun onPermissionDeniedClick(view: View?) {
        // Declining only closes the dialog; no permission is requested.
        permissionDialog!!.dismiss()
    }
    fun uploadFeedback() {
        // The loading dialog shown here is dismissed in both the failure and the response
        // callbacks.
        showLoadingDialog()
        // A new client with 120-second timeouts is built for each upload.
        val client = OkHttpClient.Builder()
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .connectTimeout(120, TimeUnit.SECONDS)
            .build()

        val body = MultipartBody.Builder()
        body.setType(MultipartBody.FORM)
        // The form carries a "Path" field with "feedback" plus one "File[]" part per screenshot,
        // each sent with type image/jpg.
        body.addFormDataPart("Path","feedback")
        // the last item is the "add image" slot and is skipped
        for (i in 0 until images.size-1) {
            // Entries with a blank path add no part to the request.
            val file = if (!images[i].path.isNullOrBlank())
                File(images[i].path)
            else
                continue
            val requestFile = RequestBody.create(
                "image/jpg".toMediaTypeOrNull(), file
            )
            body.addFormDataPart("File[]", file.name, requestFile)
        }
        val requestBody = body.build()
        val token = "" +KeyValueStore.instance.getString("Token")

        val request = Request.Builder().url(CommonConfig.apiUrlConfig?.config?.apiurl?.file_multi_upload.toString())
            .addHeader("Authorization",token)
            .post(requestBody)
            .build()

        // enqueue calls back on an OkHttp background thread, which is why all dialog, toast and
        // view work is wrapped in runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread{
                    ToastUtil.show(e.message)
                    dismissLoadingDialog()
                }
            }
            override fun onResponse(call: Call, response: Response) {
                val result= response.body?.string()
                // The body is read and parsed on the background thread before switching to the
                // main thread.
                val picBean= JsonUtils.parseObject(result,PicBean::class.java)

                runOnUiThread{
                    dismissLoadingDialog()
                    // Only code 200 moves on to the second stage. The contact is read from the
                    // field at that moment, so edits made during the upload are included.
                    if (picBean.code==200){
                        filePaths= picBean.data?.filePath!!
                        contact= findViewById<EditText>(R.id.phoneEt).text.toString()
                        vm.submitProblemReport(this@FeedbackActivity,problemType,description!!,filePaths,
                            contact
                        )
                    }else{
                        ToastUtil.show(picBean.message)
                    }

                }
            }
        })
    }

    companion object {
        /**
         * Builds the launch intent; initView reads the "phone" extra to prefill the contact field.
         */
        fun newIntent(context: Context, phone: String): Intent {
            val intent = Intent(context, FeedbackActivity::class.java)
            intent.putExtra("phone", phone)
            return intent
        }
    }
}
