// Stand-in for the permission component's PermissionGroup (component.permission.core.base, not served): the permissions one request is about.
package component.permission.core.base.bean;

import android.content.pm.PackageManager;

public class PermissionGroup {

    private final PermissionState[] permissions;

    /**
     * Names only: each state starts as denied, without rationale.
     */
    public PermissionGroup(String[] permissionNames) {
        permissions = new PermissionState[permissionNames.length];
        for (int i = 0; i < permissionNames.length; i++) {
            permissions[i] = new PermissionState(permissionNames[i], PackageManager.PERMISSION_DENIED, false);
        }
    }

    public PermissionGroup(PermissionState[] permissions) {
        this.permissions = permissions;
    }

    public PermissionState[] getPermissions() {
        return permissions;
    }
}
