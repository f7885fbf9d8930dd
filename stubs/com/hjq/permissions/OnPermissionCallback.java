// Stand-in for the XXPermissions library (hjq): the outcome of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onResult(List<String> granted, boolean allGranted);
}
