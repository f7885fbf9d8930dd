/*
 * Holds a mutable brand string and tag, and derives from them whether the device is one of a fixed
 * list of hardware models.
 */
package app.core

import android.os.Build

object BrandConfig {



    var brand = "default"

    var tag = ""


    val isBst: Boolean
        get() = brand == "BST"


    val isSpecialModel: Boolean
        get() {
            // Models are checked only when the brand is exactly "BST"; every other brand yields
            // false.
            if (isBst) {
                return Build.MODEL == "B16" ||
                        Build.MODEL == "B16-1" ||
                        Build.MODEL == "B17-OK" ||
                        Build.MODEL == "B27" ||
                        Build.MODEL == "CM601" ||
                        Build.MODEL == "CM601PRO" ||
                        Build.MODEL == "NV2101"

            }

            return false

        }


}
