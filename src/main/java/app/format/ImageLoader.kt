/*
 * Wraps Glide so that image views load pictures with shared placeholder and error settings. The
 * two option builders return a new RequestOptions on each call, and the ImageView extension
 * functions apply one of them to every request. Each extension binds its request to the view
 * through Glide.with(this) and starts it with into this view, so a newer load on the same view
 * replaces an older one. createThumbnail builds a second request that shows a local drawable while
 * the main url loads. The ImageLoader object forwards nullable views and urls to the extensions.
 */
package app.format

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.core.AppConfig
import app.core.DensityUtil
import app.res.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target

/**
 * 创建通用占位选项
 */
fun createPlaceholderOptions(
    placeholder: Int = DrawableRes.defaultImage,
    error: Int = DrawableRes.defaultImage
) = RequestOptions().apply {
    // An id of 0 means no drawable, so that option is left unset rather than given resource 0.
    if (placeholder != 0) placeholder(placeholder)
    if (error != 0) error(error)
    dontAnimate() // 关闭动画提升性能
}

/**
 * 创建圆角选项
 */
fun createRoundedOptions(
    placeholder: Int = DrawableRes.defaultImage,
    error: Int = DrawableRes.defaultImage,
    radius: Int = 0
) = RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dpToPx(AppConfig.context,radius.toFloat()))).apply {
    // The corner transform comes first through bitmapTransform, with the radius given in dp and
    // converted to px using the app-wide context. The placeholder and error are then added under
    // the same zero-id rule as createPlaceholderOptions; dontAnimate is not set here.
    if (placeholder != 0) placeholder(placeholder)
    if (error != 0) error(error)
}

/**
 * 基础资源加载（自动适应ImageView）
 */
fun ImageView.loadResource(
    @androidx.annotation.DrawableRes resId: Int,
    isCircle: Boolean = false
) {
    // The options come from a new instance, so adding CircleCrop only affects this request and no
    // other caller's options.
    Glide.with(this)
        .load(resId)
        .apply(createPlaceholderOptions().apply {
            if (isCircle) transform(CircleCrop())
        })
        .into(this)
}

/**
 * 带缩略图加载（网络图片 + 资源图缩略图）
 */
fun ImageView.loadWithThumbnail(
    url: String,
    cornerRadius: Int,
    @androidx.annotation.DrawableRes placeholder: Int = DrawableRes.defaultImage,
    @androidx.annotation.DrawableRes thumbnailRes: Int = DrawableRes.defaultImage
) {
    // The thumbnail request shows the local drawable with the same corner radius until the url
    // result is ready. The placeholder argument sets only the placeholder; the error image stays
    // the default image.
    Glide.with(this)
        .load(url)
        .apply(createRoundedOptions(placeholder = placeholder, radius = cornerRadius))
        .thumbnail(createThumbnail(context, thumbnailRes, cornerRadius.toFloat()))
        .into(this)
}

/**
 * 圆形头像加载（网络图 + 本地默认图）
 */
fun ImageView.loadCircle(
    url: String,
    isCircle: Boolean = false
) {
    // With isCircle set, both the placeholder and the error use the default avatar, cropped to a
    // circle. Otherwise the plain default image is used with no crop.
    Glide.with(this)
        .load(url)
        .apply(
            if (isCircle) createPlaceholderOptions(DrawableRes.defaultAvatar, DrawableRes.defaultAvatar).apply {
                transform(CircleCrop())
            } else createPlaceholderOptions()
        )
        .into(object : DrawableImageViewTarget(this) {
            // This only calls super, so a failed load still shows the error drawable like a plain
            // view target would.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
            }
        })
}

/**
 * 圆角图片加载（顶部圆角）
 */
fun ImageView.loadRounded(
    url: String,
    cornerRadius: Int
) {
    // The dp radius is converted to px with the app-wide context and passed as a float, with
    // setTopCorners(true, true) applied to that transformation.
    Glide.with(this)
        .load(url)
        .apply(
            createPlaceholderOptions(
            placeholder = DrawableRes.defaultRoundedImage).apply {
                transform(RoundedCornersTransformation(AppConfig.context,DensityUtil.dpToPx(AppConfig.context,cornerRadius.toFloat()).toFloat())
                    .apply { setTopCorners(true, true) }
                )
            }
        ).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return false // 让Glide继续处理图片显示
            }

            // On failure the view gets defaultRoundedImage directly, with no corner transform.
            // Because true is returned, the error drawable from createPlaceholderOptions, which is
            // the default image, is never shown by this request.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                this@loadRounded.setImageResource(DrawableRes.defaultRoundedImage) // 加载失败时使用默认图片
                return true // 拦截失败，不再进入 Glide 的 error() 处理
            }
        }).into(this)
}

/**
 * 创建缩略图加载器
 */
fun createThumbnail(
    context: Context,
    @androidx.annotation.DrawableRes resId: Int,
    cornerRadius: Float
): RequestBuilder<Drawable> = Glide.with(context)
    .load(resId)
    .apply(RequestOptions().centerCrop()
        .transform(RoundedCorners(DensityUtil.dpToPx(context,cornerRadius)))
    )

/**
 * 网络图片加载（默认占位图）
 */
fun ImageView.loadImage(url: String?) {
    // If url is null, Glide fails the request. No fallback is set, so the error image is shown.
    Glide.with(this)
        .load(url)
        .apply(createPlaceholderOptions())
        .into(this)
}

/**
 * 头像加载，同 loadCircle
 */
fun ImageView.loadPhoto(url: String?, isCircle: Boolean = false) = loadCircle(url.orEmpty(), isCircle)

/**
 * The functions above for callers that pass the ImageView as an argument; a null view or url is
 * skipped for views and loaded as an empty url (the error image) for urls.
 */
object ImageLoader {
    fun loadResource(iv: ImageView?, @androidx.annotation.DrawableRes resId: Int, isCircle: Boolean = false) {
        iv?.loadResource(resId, isCircle)
    }
    // Always loads without the circle crop.
    fun loadRes(iv: ImageView?, @androidx.annotation.DrawableRes resId: Int) = loadResource(iv, resId)
    fun loadImage(iv: ImageView?, url: String?) { iv?.loadImage(url) }
    // Same as loadImage; a null url is passed on as null, not as an empty string.
    fun loadUrl(iv: ImageView?, url: String?) = loadImage(iv, url)
    fun loadCircle(iv: ImageView?, url: String?, isCircle: Boolean = false) { iv?.loadCircle(url.orEmpty(), isCircle) }
    fun loadRounded(iv: ImageView?, url: String?, cornerRadius: Int) { iv?.loadRounded(url.orEmpty(), cornerRadius) }
    // Uses the default placeholder and thumbnail drawables; only the url and radius can be changed
    // here.
    fun loadWithThumbnail(iv: ImageView?, url: String?, cornerRadius: Int) {
        iv?.loadWithThumbnail(url.orEmpty(), cornerRadius)
    }
}
