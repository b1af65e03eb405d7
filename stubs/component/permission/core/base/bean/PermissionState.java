// Stand-in for the permission component's PermissionState (component.permission.core.base, not served): one permission and its grant result.
package component.permission.core.base.bean;

import android.content.pm.PackageManager;

public class PermissionState {

    private final String permissionName;
    private final int grantResult;

    /**
     * grantResult is PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    public PermissionState(String permissionName, int grantResult, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }
}
