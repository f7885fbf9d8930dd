/*
 * Collects viewer settings through chained setters, each returning the same builder, and turns
 * them into intent extras in start(). Several setters are aliases that write the same field.
 * create() and getInstance() both return a fresh builder, so no settings carry over between
 * previews.
 */
package app.preview

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens the full-screen image viewer ([ImagePreviewActivity]) on a list of image urls. Set the
 * context and the images, then call start(); without either, start() does nothing.
 * Zooming, saving/downloading and drag-to-close are not offered, so their setters are accepted and
 * ignored.
 */
class ImagePreviewBuilder {
    private var context: Context? = null
    private var images: List<String> = emptyList()
    private var index = 0
    private var showIndicator = true
    private var clickToClose = true

    fun setContext(context: Context?) = apply { this.context = context }
    /**
     * A null list is stored as empty, which start() then refuses to open.
     */
    fun setImageList(images: List<String>?) = apply { this.images = images.orEmpty() }
    fun setImages(images: List<String>?) = setImageList(images)
    fun setIndex(index: Int) = apply { this.index = index }
    fun setPosition(position: Int) = setIndex(position)
    fun setShowIndicator(show: Boolean) = apply { showIndicator = show }
    fun setClickToClose(close: Boolean) = apply { clickToClose = close }

    fun setShowDownButton(show: Boolean) = this
    fun setDownloadEnabled(enabled: Boolean) = this
    fun setCanSave(enabled: Boolean) = this
    fun setCanZoom(enabled: Boolean) = this
    fun setEnableDragClose(enabled: Boolean) = this
    fun setEnableUpDragClose(enabled: Boolean) = this
    fun setDragToClose(enabled: Boolean) = this
    fun setShowBackground(show: Boolean) = this

    fun start() {
        val context = context ?: return
        if (images.isEmpty()) return
        // The index is clamped into the list: 7 with 3 images opens the last one (2), and -1 opens
        // the first. The list is copied into an ArrayList because the extra requires one.
        val intent = Intent(context, ImagePreviewActivity::class.java)
            .putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, ArrayList(images))
            .putExtra(ImagePreviewActivity.EXTRA_INDEX, index.coerceIn(0, images.size - 1))
            .putExtra(ImagePreviewActivity.EXTRA_SHOW_INDICATOR, showIndicator)
            .putExtra(ImagePreviewActivity.EXTRA_CLICK_TO_CLOSE, clickToClose)
        // Starting an activity from a non-activity context requires a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun show() = start()

    companion object {
        fun create() = ImagePreviewBuilder()
        fun getInstance() = ImagePreviewBuilder()
    }
}
