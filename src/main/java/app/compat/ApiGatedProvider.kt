package app.compat

import app.base.BaseProvider
import app.storage.ModernStorage
import app.storage.Storage

/**
 * A provider that returns [ModernStorage] when the runtime reports API level 24 or above,
 * or when the API level cannot be determined.
 */
open class ApiGatedProvider : BaseProvider() {

    /**
     * An unknown SDK level (null) counts as new enough, so runtimes without the Android build
     * class get ModernStorage.
     */
    private fun isSdkAtLeast(version: Int): Boolean {
        val sdk = SdkVersion.sdkInt
        return sdk == null || sdk >= version
    }

    override fun createStorage(): Storage {
        return if (isSdkAtLeast(24)) ModernStorage() else super.createStorage()
    }

    object SdkVersion {
        /** SDK level read by reflection; null when unavailable or not positive. */
        @JvmField
        val sdkInt: Int? = try {
            // Loaded by name so this runs where the class is absent.
            val buildClass = Class.forName("android.os.Build\$VERSION")
            val value = buildClass.getField("SDK_INT").get(null)
            value as? Int
        } catch (throwable: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
