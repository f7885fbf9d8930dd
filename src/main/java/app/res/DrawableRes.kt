/*
 * Placeholder drawable resource IDs for avatars, images and rounded images.
 */
package app.res

import com.garvaren.trip.R

object DrawableRes {
    val defaultAvatar = R.drawable.default_avatar
    val defaultImage = R.drawable.default_image
    val defaultRoundedImage = R.drawable.default_rounded_image
}
