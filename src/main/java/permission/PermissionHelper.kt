/*
 * PermissionHelper holds its activity and fragment manager as lambdas, resolved only when a check
 * or request runs. launch filters out granted permissions and hands the rest to one
 * PermissionFragment kept under TAG in that manager, creating it on first use. PermissionFragment
 * keys each callback by its request code and removes it when the system answers.
 */
package permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Runtime permissions for an activity or a fragment. request() returns a [PermissionRequest]:
 * subscribing (subscribe/onResult) asks the system for the permissions not yet granted, through a
 * headless fragment, and reports true only when all of them end up granted.
 */
class PermissionHelper private constructor(
    private val activity: () -> FragmentActivity,
    private val fragmentManager: () -> FragmentManager
) {
    constructor(activity: FragmentActivity) : this({ activity }, { activity.supportFragmentManager })
    /**
     * Resolves the activity through requireActivity at call time, and hosts the headless fragment
     * in this fragment's child manager.
     */
    constructor(fragment: Fragment) : this({ fragment.requireActivity() }, { fragment.childFragmentManager })

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity(), permission) == PackageManager.PERMISSION_GRANTED

    fun hasPermission(permission: String) = isGranted(permission)

    fun request(vararg permissions: String) = PermissionRequest(this, permissions.toList())

    internal fun launch(permissions: List<String>, onResult: (Boolean) -> Unit) {
        // Example: request(CAMERA, ACCESS_FINE_LOCATION) with CAMERA already granted asks only for
        // ACCESS_FINE_LOCATION.
        val missing = permissions.filterNot { isGranted(it) }
        if (missing.isEmpty()) {
            // Answers at once, on the caller's thread, when nothing is missing.
            onResult(true)
            return
        }
        val manager = fragmentManager()
        val fragment = manager.findFragmentByTag(TAG) as? PermissionFragment
            ?: PermissionFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        fragment.request(missing.toTypedArray(), onResult)
    }

    companion object {
        private const val TAG = "permission.PermissionHelper"
    }
}

class PermissionRequest internal constructor(
    private val helper: PermissionHelper,
    private val permissions: List<String>
) {
    fun subscribe(onResult: (Boolean) -> Unit) = helper.launch(permissions, onResult)
    fun onResult(onResult: (Boolean) -> Unit) = subscribe(onResult)
}

class PermissionFragment : Fragment() {
    private val pending = HashMap<Int, (Boolean) -> Unit>()
    /**
     * Codes count up from 1, so overlapping requests keep separate callbacks.
     */
    private var nextCode = 1

    fun request(permissions: Array<String>, onResult: (Boolean) -> Unit) {
        val code = nextCode++
        pending[code] = onResult
        @Suppress("DEPRECATION")
        requestPermissions(permissions, code)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A code with no pending callback is ignored.
        val onResult = pending.remove(requestCode) ?: return
        // An empty result array, as for an interrupted request, counts as not granted.
        onResult(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }
}
