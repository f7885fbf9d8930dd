/*
 * Shows the user's profile (avatar, nickname, signature, gender, birthday and up to three likes)
 * and lets each field be edited. initData first fills views from KeyValueStore, asks the view
 * model to load the profile, and observes four streams: one refills the views, one builds gender
 * labels, one toasts, and one submits an uploaded picture. Nickname, signature and likes are
 * edited in child activities, and onActivityResult writes the results back. Gender and birthday
 * are picked in dialogs and sent through submitProfileUpdate. The avatar goes through a permission
 * check, a camera-or-gallery chooser and a circular crop, then processMedia uploads it. vm is
 * created in initView and must exist before initData or any click handler runs.
 */
package com.garvaren.trip.my

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.github.gzuliyujiang.wheelpicker.BirthdayPicker

import com.garvaren.trip.R
import com.garvaren.trip.my.bean.CommentDicBean
import com.garvaren.trip.my.bean.PersonalDataBean
import com.garvaren.trip.my.bean.PicBean
import com.gyf.immersionbar.ImmersionBar
import com.evladex.framework.remote.response.DicBean
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelectionCameraModel
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.StyleUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine

import app.base.ChatBaseActivity
import app.core.AppConfig
import app.core.ImageEncoder
import app.core.KeyValueStore
import app.core.ViewClicks
import app.format.ImageLoader
import resource.ViewIds
import app.ui.BottomListDialog
import app.ui.ContextValidator
import app.ui.ImageEngineHolder
import app.viewmodel.UserCenterViewModel as MyViewModel

import dialog.CommonDialog
import app.config.ActivityConfig
import permission.PermissionHelper
import toast.ToastUtil

/**
 * Implementing IBridgePictureBehavior gives the picture selector onSelectFinish, a second route
 * besides onActivityResult by which picked media reaches processMedia.
 */
class PersonalDataActivity :
    ChatBaseActivity(),
    IBridgePictureBehavior {

    /**
     * Both factory methods return the same explicit intent; newIntent only forwards to
     * createIntent.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent =
            Intent(context, PersonalDataActivity::class.java)
        fun newIntent(context: Context) = createIntent(context)

        /**
         * These three codes tell the child editors apart in onActivityResult, so they must stay
         * distinct from each other and from 188 and 909, which are checked first there.
         */
        private const val REQUEST_NAME = 1
        private const val REQUEST_STATUS = 2
        private const val REQUEST_LIKE = 3
    }

    /**
     * Null until initView runs; onPhotoClick then compares to true, so a null helper leads to the
     * explanation dialog instead of the chooser.
     */
    private var permissionHelper: PermissionHelper? = null
    /**
     * Holds the last dialog built by showPermissionDialog so that its two button handlers can
     * dismiss it.
     */
    private var permissionDialog: CommonDialog? = null
    /**
     * Never reassigned in this class, so the initial load always passes true; the reload after
     * editing likes passes false directly.
     */
    private var isFirstLoad = true
    lateinit var vm: MyViewModel

    /**
     * Starts empty and is replaced by each personalData emission. Edits to name, signature and
     * birthday patch it locally, so the next editor opens with the value the user just chose,
     * until a later emission overwrites it.
     */
    private var personalDataBean = PersonalDataBean()
    /**
     * Raw gender dictionary entries; this becomes null if commentDic.gender is null.
     */
    private var genderDicList: ArrayList<DicBean>? = ArrayList()
    /**
     * Holds the non-null values of genderDicList in the same order. An empty list means the
     * dictionary is not loaded yet, which onGenderClick uses to choose between loading and
     * showing.
     */
    private var genderLabels: ArrayList<String>? = ArrayList()
    /**
     * Chooser entries. Their order fixes the mapping in showPhotoChooser: position 0 opens the
     * camera and position 1 opens the gallery.
     */
    private var pickerItems = ArrayList<String>()
    /**
     * Shared by the gallery UI and buildCropOptions, so the crop screen's bar colors follow the
     * same style.
     */
    private val selectorStyle = PictureSelectorStyle()


    override fun getLayoutId(): Int = R.layout.activity_personal_data

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The load is requested before the observers below are attached; LiveData still delivers
        // its latest value to an observer once it becomes active, so an early emission is not
        // lost.
        vm.loadPersonalData(isFirstLoad, this)

        //头像选择菜单项
        pickerItems.add("拍照")
        pickerItems.add("从相册选择")
        // Cached values appear at once, before the server replies. onActivityResult writes the
        // same NickName and PersonalStatus keys, so edits show on the next open.
        findViewById<TextView>(ViewIds.personal_data_nickname).text = KeyValueStore.getString("NickName")
        findViewById<TextView>(ViewIds.personal_data_status).text =
            KeyValueStore.getString("PersonalStatus")
        // With no cached photo URL the avatar view keeps its layout default.
        val headIconUrl = KeyValueStore.getString("Photo")
        if (headIconUrl != null) {
            ImageLoader.loadCircle(findViewById(ViewIds.personal_data_photo), headIconUrl, true)
        }

        // Each emission replaces personalDataBean wholesale, then rewrites every field view from
        // it.
        vm.personalData.observe(this) { personalData: PersonalDataBean ->
            this.personalDataBean = personalData
            //更新头像
            personalData.photo?.let {
                ImageLoader.loadCircle(
                    findViewById(ViewIds.personal_data_photo),
                    it,
                    true
                )
            }
            //更新昵称
            findViewById<TextView>(ViewIds.personal_data_nickname).text = personalData.nickName
            //更新性别
            findViewById<TextView>(ViewIds.personal_data_gender).text = personalData.genderName
            //更新生日
            findViewById<TextView>(ViewIds.personal_data_birthday).text = personalData.birthdayFormat
            //更新个性签名
            findViewById<TextView>(ViewIds.personal_data_status).text = personalData.personalStatus
            //更新喜好
            findViewById<TextView>(ViewIds.personal_data_like_first).visibility = View.GONE
            findViewById<TextView>(ViewIds.personal_data_like_second).visibility = View.GONE
            findViewById<TextView>(ViewIds.personal_data_like_third).visibility = View.GONE
            if (personalData.personalLikeName != null) {
                if (personalData.personalLikeName!!.isNotEmpty()) {
                    findViewById<TextView>(ViewIds.personal_data_like_first).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.personal_data_like_first).text = personalData.personalLikeName!![0]
                }
                if (personalData.personalLikeName!!.size > 1) {
                    findViewById<TextView>(ViewIds.personal_data_like_second).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.personal_data_like_second).text = personalData.personalLikeName!![1]
                }
                if (personalData.personalLikeName!!.size > 2) {
                    findViewById<TextView>(ViewIds.personal_data_like_third).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.personal_data_like_third).text = personalData.personalLikeName!![2]
                }
            }

        }
        // Labels are rebuilt from scratch on each emission, and entries with a null value are
        // skipped. A non-empty dictionary opens the picker at once, which is how the first gender
        // tap ends in a dialog after loading. A null or empty list leaves the labels empty, so the
        // next tap requests it again.
        vm.commentDic.observe(this)
        { commentDic: CommentDicBean ->
            genderDicList = commentDic.gender
            genderLabels?.clear()
            if (genderDicList != null && genderDicList!!.isNotEmpty()) {
                genderDicList!!.forEach {
                    it.value?.let { value ->
                        genderLabels?.add(value)
                    }
                }
                //展示性别选择对话框
                showGenderPicker()
            }
        }
        vm.modifySuccess.observe(this)
        { modifySuccess: Boolean ->
            ToastUtil.show("修改成功")
        }
        // Sends the returned filePath as the first argument of submitProfileUpdate and shows it in
        // the avatar view without waiting for a new personalData emission. A null path is still
        // submitted, but the image load is skipped.
        vm.picBean.observe(this)
        { picBean: PicBean ->
            vm.submitProfileUpdate(
                picBean.filePath,
                context = this,
            )
            picBean.filePath?.let {
                ImageLoader.loadCircle(
                    findViewById(ViewIds.personal_data_photo),
                    it,
                    true,
                )
            }
        }
    }

    override fun initView() {
        // Set true here and false in onDestroy, so it is true only between this activity's setup
        // and its destruction.
        AppConfig.inited = true
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.framework_view_color_white)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.white)
            .init()

        // Scoped to this activity, so the same view model and its LiveData survive configuration
        // changes.
        vm = ViewModelProvider(this).get(MyViewModel::class.java)

        ActivityConfig.setMode(1)

        permissionHelper = PermissionHelper(this)
    }

    /**
     * Each profile row forwards its tap to a handler; none of the handlers use the view passed in.
     */
    override fun setListener() {
        //个性昵称
        ViewClicks.of(findViewById<LinearLayout>(ViewIds.personal_data_nickname_layout))
            .onClick { it: View -> this.onNameClick(it) }

        //个性签名点击跳转
        ViewClicks.of(findViewById<LinearLayout>(ViewIds.personal_data_status_layout))
            .onClick { onSignatureClick(it) }

        //个性喜好
        ViewClicks.of(findViewById<LinearLayout>(ViewIds.personal_data_like_layout))
            .onClick { this.onLikeClick(it) }

        //头像点击
        ViewClicks.of(findViewById<LinearLayout>(ViewIds.personal_data_photo_layout))
            .onClick { this.onPhotoClick(it) }

        //生日点击
        ViewClicks.of(findViewById<LinearLayout>(ViewIds.personal_data_birthday_layout))
            .onClick { this.onBirthdayClick(it) }

        //性别点击
        ViewClicks.of(findViewById<LinearLayout>(ViewIds.personal_data_gender_layout))
            .onClick { this.onGenderClick(it) }

    }


    private fun onNameClick(view: View?) {
        // A missing nickname falls back to the shown text. That is the case when tapped before the
        // first personalData emission, because the cached nickname only fills the TextView, not
        // personalDataBean.
        val startKeyboard = personalDataBean.nickName
            ?: findViewById<TextView>(ViewIds.personal_data_nickname).text.toString()
        // The new name comes back to onActivityResult under REQUEST_NAME, in the "name" extra.
        startActivityForResult(
            ChangeNameActivity.createIntent(startKeyboard, this),
            REQUEST_NAME
        )
    }

    private fun onSignatureClick(view: View?) {
        // Unlike the nickname, there is no fallback to the shown text. Before the first emission
        // this passes whatever personalStatus holds, which may be null.
        startActivityForResult(
            PersonalSignatureActivity.createIntent(
                personalDataBean.personalStatus,
                this
            ), REQUEST_STATUS
        )

    }

    private fun onLikeClick(view: View?) {
        // The result intent is not read on return. onActivityResult reloads the whole profile
        // instead, so likes and their display names come from the server.
        startActivityForResult(
            PersonalLikeActivity.createIntent(
                personalDataBean.personalLike,
                personalDataBean.likeCategoryMaxNum,
                this
            ), REQUEST_LIKE
        )
    }

    /**
     * Only CAMERA is checked. When it is granted the chooser opens straight away. Otherwise an
     * explanation dialog comes first, and its confirm button requests both camera and storage
     * permission.
     */
    private fun onPhotoClick(view: View?) {
        // 检查权限
        if (permissionHelper?.isGranted(Manifest.permission.CAMERA) == true) {
            showPhotoChooser()
        } else {
            showPermissionDialog(
                "1. 申请相机权限是为了拍摄照片更换头像\n"
                        + "2. 申请存储权限（相册和文件）是为了获取照片用来更换头像"
            )
        }
    }

    private fun onBirthdayClick(view: View?) {
        showBirthdayPicker()
    }

    /**
     * If gender labels are already loaded, the picker opens from them without a request. If not,
     * the dictionary is loaded, and the commentDic observer opens the picker when it arrives.
     */
    private fun onGenderClick(view: View?) {
        if (genderLabels?.size!! > 0) {
            showGenderPicker()
        } else {
            vm.loadCommentDic("Gender", this, true)
        }
    }


    /**
     * genderLabels is never reassigned, so the let block always runs; an empty list shows an empty
     * dialog.
     */
    private fun showGenderPicker() {
        genderLabels?.let { labels ->
            val bottomListDialog = BottomListDialog()
            bottomListDialog.setItems(labels).setOnItemClickListener(
                object : BottomListDialog.OnItemClickListener {
                    override fun onItemPicked(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long,
                        selectItem: String,
                        itemList: Array<String>,
                    ) {
                        // Picking the label already shown changes nothing, so the method returns
                        // before any request.
                        if (findViewById<TextView>(ViewIds.personal_data_gender).text.toString() == selectItem) {
                            return
                        }
                        // The new label is shown before any reply and is not reverted here.
                        findViewById<TextView>(ViewIds.personal_data_gender).text = selectItem
                        // The position indexes the genderDicList entries that have a value, as
                        // the labels were built from them.
                        val genderKey = genderDicList?.filter { it.value != null }?.getOrNull(position)?.key
                        vm.submitProfileUpdate(
                            gender = genderKey,
                            context = this@PersonalDataActivity,
                        )
                    }

                }
            ).show(supportFragmentManager, "bottomListDialog")
        }
    }


    /**
     * A new dialog is built on each call; positions other than 0 and 1 do nothing.
     */
    private fun showPhotoChooser() {
        val bottomListDialog = BottomListDialog()
        bottomListDialog.setItems(pickerItems).setOnItemClickListener(
            object : BottomListDialog.OnItemClickListener {
                override fun onItemPicked(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                    selectItem: String,
                    itemList: Array<String>,
                ) {
                    when (position) {
                        0 -> {
                            openCamera()
                        }

                        1 -> {
                            openGallery()
                        }
                    }
                }
            }
        ).show(supportFragmentManager, "bottomListDialog")

    }


    /**
     * The message text is put into R.id.message of the inflated layout. Because the dialog is
     * cancelable, back or an outside tap closes it without requesting anything.
     */
    private fun showPermissionDialog(msg: String?) {
        val contentView: View = LayoutInflater.from(this)
            .inflate(R.layout.d_permission, null)
        val builder: CommonDialog.Builder = CommonDialog.Builder(this)
            .contentView(contentView)
            .cancelable(true)
            .setText(R.id.message, msg)
            .size(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setClickListener(
                R.id.positiveButton
            ) { onCameraPermissionConfirm(it) }
            .setClickListener(R.id.negativeButton) { onDialogCancel(it) }
        permissionDialog = builder.build()
        permissionDialog?.show()
    }

    /**
     * The dialog is dismissed before the system permission prompt appears. The combined grant
     * result is then handed to onPermissionResult.
     */
    private fun onCameraPermissionConfirm(view: View?) {
        permissionDialog?.dismiss()
        permissionHelper?.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )
            ?.onResult { granted: Boolean ->
                onPermissionResult(granted)
            }
    }

    /**
     * permissionDialog is assigned before show in showPermissionDialog, so it is set by the time
     * this button can fire.
     */
    private fun onDialogCancel(view: View?) {
        (permissionDialog!!).dismiss()
    }

    /**
     * Only a full grant opens the chooser; a denial shows a toast, and the user must tap the
     * avatar again.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            // 权限已获取，打开选择界面
            showPhotoChooser()
        } else {
            ToastUtil.show("请打开相机和读取存储权限")
        }
    }

    /**
     * Captures one image and passes it through CropEngine. The result returns through
     * onSelectFinish or onActivityResult, and both feed processMedia.
     */
    private fun openCamera() {
        val mPictureCameraModel1: PictureSelectionCameraModel = PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .setCropEngine(CropEngine()) //剪切图片时执行的操作
            .isOriginalControl(false)

        this.startCamera(mPictureCameraModel1)
    }

    private fun startCamera(mPictureCameraModel: PictureSelectionCameraModel) {
        mPictureCameraModel.forResult()
    }

    /**
     * Single selection capped at one item and returned directly, with cropping, time axis, paging
     * and an in-grid camera entry.
     */
    private fun openGallery() {
        val model: PictureSelectionModel =
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(ImageEngineHolder.getEngine())
                .setCropEngine(CropEngine())
                .isPageSyncAlbumCount(true)
                .setQueryFilterListener { media -> allowMedia(media) }
                .setSelectionMode(SelectModeConfig.SINGLE) // 支持单独设置单选、多选
                .isDisplayTimeAxis(true)
                .isPageStrategy(true)
                .isDisplayCamera(true)
                .isOpenClickSound(true) //是否开启点击声音
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)


        this.startGallery(model)
    }


    /**
     * 188 must match the literal checked in onActivityResult, or gallery results there are
     * ignored.
     */
    private fun startGallery(model: PictureSelectionModel) {
        val REQUEST_SELECT_MEDIA = 188
        model.forResult(REQUEST_SELECT_MEDIA)
    }

    /**
     * Inner class so that it can reach the activity's buildCropOptions and its selectorStyle.
     */
    private inner class CropEngine : CropFileEngine {
        override fun onStartCrop(
            fragment: Fragment,
            srcUri: Uri,
            destinationUri: Uri,
            dataSource: ArrayList<String>,
            requestCode: Int,
        ) {
            // dataSource is handed to UCrop alongside the source and destination URIs. Starting
            // with the fragment routes the crop result back to it under the selector's
            // requestCode.
            val uCrop: UCrop = UCrop.of(srcUri, destinationUri, dataSource)
            Log.e("111", "ImageFileCropEngine")
            uCrop.withOptions(cropOptions)
            uCrop.setImageEngine(ImageEngine())
            uCrop.start(
                fragment.requireActivity(),
                fragment,
                requestCode,
            )
        }

        /**
         * A getter rather than a stored value, so each crop builds fresh options from the current
         * style.
         */
        private val cropOptions: UCrop.Options
            get() = buildCropOptions()

        /**
         * Supplies UCrop with image loading through Glide.
         */
        private inner class ImageEngine : UCropImageEngine {
            override fun loadImage(context: Context, url: String, imageView: ImageView) {
                // Glide.with throws for a destroyed activity, so loads for a context that
                // ContextValidator rejects are dropped.
                if (!ContextValidator.isValid(context)) {
                    return
                }
                // Both values go to override, so the image is decoded at 180 by 180 pixels.
                val radius = 180
                val override = 180
                Glide.with(context)
                    .load(url)
                    .override(radius, override)
                    .into(imageView)
            }

            // Decodes a bitmap no larger than maxWidth by maxHeight. The callback gets it when
            // ready and gets null when Glide clears the target.
            override fun loadImage(
                context: Context,
                url: Uri,
                maxWidth: Int,
                maxHeight: Int,
                call: UCropImageEngine.OnCallbackListener<Bitmap>,
            ) {
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .override(maxWidth, maxHeight)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?,
                        ) {
                            if (call != null) {
                                call.onCall(resource)
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            if (call != null) {
                                call.onCall(null)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled editor or picker leaves everything unchanged.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK) {
            // 188 is the code startGallery uses; 909 results are also read as selector lists and
            // go through processMedia.
            if (requestCode == 188
                || requestCode == 909
            ) {
                val selectList = PictureSelector.obtainSelectorList(intent)
                processMedia(selectList)
            } else if (requestCode == REQUEST_NAME) {
                // A missing extra yields null, which is then stored, shown and kept in
                // personalDataBean.
                val name = intent?.getStringExtra("name")
                personalDataBean.nickName = name
                KeyValueStore.put("NickName", name)
                findViewById<TextView>(ViewIds.personal_data_nickname).text = name
            } else if (requestCode == REQUEST_STATUS) {
                val status = intent?.getStringExtra("status")
                // Store, view and bean are all updated, so reopening the signature editor and the
                // next launch both show the new text.
                KeyValueStore.put("PersonalStatus", status)
                findViewById<TextView>(ViewIds.personal_data_status).text = status
                personalDataBean.personalStatus = status
            } else if (requestCode == REQUEST_LIKE) {
                // false marks this as a reload rather than the first load.
                vm.loadPersonalData(false, this)
            }
        }
    }


    private fun doNothing() = Unit


    /**
     * Each selected item is measured if needed, then its cropped file is encoded and uploaded. The
     * upload result arrives through the picBean observer.
     */
    private fun processMedia(list: ArrayList<LocalMedia>) {
        for (localMedia in list) {
            // Either dimension being zero triggers a re-measure. For example, width 0 and height
            // 1080 is read again from the file, by the image or video path that matches mimeType.
            if (localMedia.width == 0 || localMedia.height == 0) {
                //补充缺失的媒体信息
                if (PictureMimeType.isHasImage(localMedia.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(this, localMedia.path)
                    localMedia.width = imageExtraInfo.width
                    localMedia.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(localMedia.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(this, localMedia.path)
                    localMedia.width = videoExtraInfo.width
                    localMedia.height = videoExtraInfo.height
                }
            }

            // 转换裁剪后的图片并上传
            val cutPath = localMedia.cutPath
            val imagePath =
                ImageEncoder.encodeImageToDataUri(cutPath)
            if (imagePath != null) {
                vm.uploadPic(this, imagePath)
            }
        }
        runOnUiThread(Runnable { this.doNothing() })
    }


    @SuppressLint("Deprecated")
    private fun buildCropOptions(): UCrop.Options {
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setFreeStyleCropEnabled(false)
        options.setShowCropFrame(false)
        options.setShowCropGrid(false)
        options.setCircleDimmedLayer(true)
        options.withAspectRatio(1f, 1f)
        options.isCropDragSmoothToCenter(false)
        options.setSkipCropMimeType(null)
        options.isForbidCropGifWebp(false)
        options.isForbidSkipMultipleCrop(true)
        options.setMaxScaleMultiplier(100f)
        // A statusBarColor of 0 means the style sets no color, so grey bars with white widgets are
        // used. Otherwise the style's colors apply, each one replaced by grey or white if
        // StyleUtils finds it invalid.
        if (selectorStyle != null && selectorStyle!!.selectMainStyle.statusBarColor != 0) {
            val mainStyle = selectorStyle!!.selectMainStyle
            val isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack
            val statusBarColor = mainStyle.statusBarColor
            options.isDarkStatusBarBlack(isDarkStatusBarBlack)
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor)
                options.setToolbarColor(statusBarColor)
            } else {
                options.setStatusBarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
                options.setToolbarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
            }
            val titleBarStyle = selectorStyle!!.titleBarStyle
            if (StyleUtils.checkStyleValidity(titleBarStyle.titleTextColor)) {
                options.setToolbarWidgetColor(titleBarStyle.titleTextColor)
            } else {
                options.setToolbarWidgetColor(
                    ContextCompat.getColor(
                        this,
                        R.color.ps_color_white,
                    ),
                )
            }
        } else {
            options.setStatusBarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
            options.setToolbarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
            options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.ps_color_white))
        }
        return options
    }

    /**
     * Returns false for every media item passed by the gallery query filter.
     */
    private fun allowMedia(media: LocalMedia?): Boolean {
        return false
    }

    /**
     * The date wheels start at 1990-1-1 unless a stored birthday overrides it.
     */
    private fun showBirthdayPicker() {
        val picker = BirthdayPicker(this)
        picker.setBodyWidth(360)
        picker.wheelLayout.setDateLabel("年", "月", "日")
        picker.wheelLayout.setSelectedTextColor(resources.getColor(R.color.framework_view_color_text_black_13))
        picker.wheelLayout.setTextColor(resources.getColor(R.color.framework_view_color_text_grey13))
        picker.wheelLayout.setVisibleItemCount(3)
        picker.setDefaultValue(1990, 1, 1)
        val birthday = personalDataBean.birthday
        if (birthday != null && !birthday.isBlank()) {
            // Expects "year-month-day". For example, "1985-07-03" sets 1985, 7, 3. Fewer than
            // three parts or non-numeric text throws, the catch keeps 1990-1-1, and the picker
            // still opens.
            val split = birthday.split("-")
            try {
                picker.setDefaultValue(
                    split[0].toInt(),
                    split[1].toInt(),
                    split[2].toInt()
                )
            } catch (e: Exception) {
                // 保持默认值
            }

        }
        // The date is sent without zero padding, so 2001, 3, 9 becomes "2001-3-9". The same string
        // goes into personalDataBean so the picker reopens there, while the label shows only
        // "3月9日".
        picker.setOnDatePickedListener { year, month, day ->
            vm.submitProfileUpdate(
                birthday = year.toString() + "-" + month + "-" + day,
                context = this@PersonalDataActivity,
            )
            personalDataBean.birthday = "$year-$month-$day"
            findViewById<TextView>(ViewIds.personal_data_birthday).text = (month.toString() + "月" + day + "日")
        }
        picker.wheelLayout.setResetWhenLinkage(false)
        picker.show()
    }

    /**
     * A null result does nothing, and results other than RESULT_OK are ignored.
     */
    @Suppress("DEPRECATION")
    override fun onSelectFinish(mediaResult: PictureCommonFragment.SelectorResult?) {
        if (mediaResult == null) {
            return
        }
        if ((mediaResult.mResultCode == Activity.RESULT_OK)) {
            val selectList: ArrayList<LocalMedia> =
                PictureSelector.obtainSelectorList(mediaResult.mResultData)
            processMedia(selectList)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cleared after the superclass teardown, ending the period that began in initView.
        AppConfig.inited = false
    }
}
