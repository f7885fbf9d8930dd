/*
 * One banner slide: an image URL and an int viewType whose named values are TYPE_IMAGE (1) and
 * TYPE_VIDEO (2).
 */
package com.garvaren.trip.product.bean

import androidx.annotation.Keep

@Keep
class ProductBannerBean(var imageUrl: String?, var viewType: Int) {
    companion object {
        val TYPE_IMAGE = 1
        val TYPE_VIDEO = 2
    }
}
