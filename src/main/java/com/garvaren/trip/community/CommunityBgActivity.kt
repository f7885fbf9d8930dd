/*
 * Lets the user pick and crop one image as a community background. A tap on community_bg_change_tv
 * opens a single-image gallery with a fixed 3:2 crop, and the result comes back through
 * onActivityResult or onSelectFinish into handleSelectedMedia. That method encodes each cropped
 * file as a data URI and passes it to myViewModel.uploadPic. When myViewModel.picBean emits, its
 * file path goes to vm.setBackgroundImage and into imageUrl, and when vm.backgroundUpdated emits,
 * the activity finishes and returns that URL. Both view models are lateinit and set in initView,
 * so initView must run before initData and before any selection arrives.
 */
package com.garvaren.trip.community

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.ChatBaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garvaren.trip.R
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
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
import app.community.CommunityViewModel
import app.ui.ContextValidator
import app.ui.ImageEngineHolder
import app.format.ImageLoader
import kotlinx.android.synthetic.main.activity_community_bg.*
import app.viewmodel.UserCenterViewModel as MyViewModel
import app.core.ImageEncoder
import app.core.ViewClicks
import androidx.core.content.ContextCompat

class CommunityBgActivity : ChatBaseActivity(), IBridgePictureBehavior {

    lateinit var myViewModel: MyViewModel

    lateinit var vm: CommunityViewModel

    /**
     * Holds the starting URL from the intent, then the uploaded file path; it is the value
     * returned to the caller.
     */
    private var imageUrl = ""

    companion object {
        /**
         * Stores the URL under the "url" key, which initView reads and the result intent reuses.
         */
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, CommunityBgActivity::class.java).apply {
                putExtra("url", url)
            }
        }
    }

    override fun initData() {
        // Each upload result applies the new background and records its path, so the result sent
        // back later carries the latest upload.
        myViewModel.picBean.observe(this) {
            vm.setBackgroundImage(
                this, it.filePath.toString()
            )
            imageUrl = it.filePath.toString()
        }

        // Runs once the background change is reported. It replies RESULT_OK with imageUrl under
        // "url" and closes the screen.
        vm.backgroundUpdated.observe(this) {
            val intent = Intent()
            intent.putExtra("url", imageUrl)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.black).fitsSystemWindows(true)
            .navigationBarColor(R.color.black).init()
        // Both view models are scoped to this activity, so the observers in initData and the calls
        // in handleSelectedMedia share the same instances.
        myViewModel = ViewModelProvider(this).get(MyViewModel::class.java)
        vm = ViewModelProvider(this).get(CommunityViewModel::class.java)
        // A missing extra becomes the text "null", because toString is called on a nullable value.
        imageUrl = intent.getStringExtra("url").toString()
        ImageLoader.loadCircle(community_bg_iv, imageUrl)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_community_bg
    }

    /**
     * Image engine given to the gallery in openPicker for loading its thumbnails.
     */
    private val imageEngine: ImageEngineHolder = ImageEngineHolder.getInstance()
    private var selectorStyle = PictureSelectorStyle()

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only successful results whose request code is CHOOSE_REQUEST (the code
        // startPicker uses) or 909.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == 909)) {
            handleSelectedMedia(PictureSelector.obtainSelectorList(data))
        }
    }

    /**
     * Second route for picker results. It skips a null result or any code other than RESULT_OK;
     * both routes end in handleSelectedMedia.
     */
    override fun onSelectFinish(selectorResult: PictureCommonFragment.SelectorResult?) {
        if (selectorResult == null) {
            return
        }
        if (selectorResult.mResultCode == RESULT_OK) {
            handleSelectedMedia(PictureSelector.obtainSelectorList(selectorResult.mResultData))
        }
    }




    override fun setListener() {
        ViewClicks.of(community_bg_change_tv).click {
            openPicker()

        }
    }

    /**
     * Mutates each LocalMedia in place to fill in missing sizes, uploads every item, then previews
     * the first one.
     */
    private fun handleSelectedMedia(selectedMediaList: ArrayList<LocalMedia>) {
        for (value in selectedMediaList) {
            // A width or height of 0 means the size is unknown, so it is read from the file. The
            // MIME type decides between the image and video readers, and other types keep 0.
            if (value.getWidth() == 0 || value.getHeight() == 0) {
                if (PictureMimeType.isHasImage(value.getMimeType())) {
                    MediaUtils.getImageSize(
                        this@CommunityBgActivity, value.getPath()
                    ).also { value.setWidth(it.width) }
                        .also { value.setHeight(it.height) }
                } else if (PictureMimeType.isHasVideo(value.getMimeType())) {
                    MediaUtils.getVideoSize(this@CommunityBgActivity, value.getPath())
                        .also { value.setWidth(it.width) }
                        .also { value.setHeight(it.height) }
                }
            }
            // Uses the cropped path. When encodeImageToDataUri returns null, that item is not
            // uploaded.
            ImageEncoder.encodeImageToDataUri(
                value.getCutPath()
            )?.let { myViewModel.uploadPic(this, it) }
        }
        runOnUiThread {
            try {
                // Only the first item is previewed. An empty list throws at index 0 and the catch
                // drops it, so the old image stays.
                ImageLoader.loadCircle(community_bg_iv, selectedMediaList[0].getCutPath())
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Builds the crop screen settings: a fixed 3:2 frame without bottom controls, grid or crop
     * frame, and zoom allowed up to 100 times.
     */
    private fun createCropOptions(): UCrop.Options {
        val options = UCrop.Options()
        options.setHideBottomControls(true)
        options.setFreeStyleCropEnabled(false)
        options.setShowCropFrame(false)
        options.setShowCropGrid(false)
        options.setCircleDimmedLayer(false)
        // With free-style cropping off, this ratio is fixed; for example, a crop 1200 pixels wide
        // is 800 pixels high.
        options.withAspectRatio(3f, 2f)
        options.isCropDragSmoothToCenter(false)
        options.isForbidCropGifWebp(false)
        options.isForbidSkipMultipleCrop(true)
        options.setMaxScaleMultiplier(100f)
        // Colours come from the selector style only when it sets a status bar colour. Invalid
        // style values fall back to grey bars and white toolbar widgets, and the else branch uses
        // the same grey and white.
        if (selectorStyle != null && selectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
            val mainStyle = selectorStyle.getSelectMainStyle()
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
            val titleBarStyle = selectorStyle.getTitleBarStyle()
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor())
            } else {
                options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.ps_color_white))
            }
        } else {
            options.setStatusBarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
            options.setToolbarColor(ContextCompat.getColor(this, R.color.ps_color_grey))
            options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.ps_color_white))
        }
        return options
    }


    /**
     * Images only, in single-select mode with at most one item. A camera entry is shown, and a
     * single pick returns directly after cropping through CropEngine.
     */
    private fun openPicker() {
        val selectionModel =
            PictureSelector.create(this@CommunityBgActivity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setImageEngine(imageEngine)
                .setCropEngine(CropEngine())
                .isPageSyncAlbumCount(true)
                .setQueryFilterListener { false }
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDisplayTimeAxis(true)
                .isPageStrategy(true)
                .isDisplayCamera(true)
                .isOpenClickSound(true)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
        startPicker(selectionModel)
    }

    private val firstType = 1
    private val secondType = 2
    private val thirdType = 3

    private fun startPicker(selectionModel: PictureSelectionModel) {
        selectionModel.forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * Starts UCrop for the picker with the options from createCropOptions and a Glide-backed image
     * loader. The crop result is routed back through the given fragment and request code.
     */
    private inner class CropEngine : CropFileEngine {
        override fun onStartCrop(
            fragment: Fragment,
            srcUri: Uri,
            destinationUri: Uri,
            dataSources: ArrayList<String>,
            requestCode: Int
        ) {
            val cropOptions = createCropOptions()
            val uCrop = UCrop.of(srcUri, destinationUri, dataSources)
            uCrop.withOptions(cropOptions)
            uCrop.setImageEngine(object : UCropImageEngine {
                override fun loadImage(context: Context, url: String, imageView: ImageView) {
                    // Skips loading when ContextValidator rejects the context, so Glide is not
                    // started for it.
                    if (!ContextValidator.isValid(context)) {
                        return
                    }
                    // Thumbnails are decoded at a fixed 180 by 180 size.
                    Glide.with(context).load(url).override(180, 180).into(imageView)
                }

                override fun loadImage(
                    context: Context,
                    url: Uri,
                    maxWidth: Int,
                    maxHeight: Int,
                    call: UCropImageEngine.OnCallbackListener<Bitmap>
                ) {
                    // Decodes a bitmap bounded by UCrop's maxWidth and maxHeight and hands it to
                    // UCrop's callback.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight)
                        .into(object : CustomTarget<Bitmap?>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                call?.onCall(resource)
                            }

                            // When the load is cleared, the callback receives null instead of a
                            // bitmap.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                call?.onCall(null)
                            }
                        })
                }
            })
            // Launches from the fragment's host activity; requireActivity throws if the fragment
            // is not attached.
            uCrop.start(fragment.requireActivity(), fragment, requestCode)
        }
    }
}
