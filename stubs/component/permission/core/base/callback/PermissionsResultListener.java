// Stand-in for the permission component's result listener (component.permission.core.base, not served).
package component.permission.core.base.callback;

import component.permission.core.base.bean.PermissionState;

public interface PermissionsResultListener {

    void onPermissionDenied(PermissionState[] refusedPermissions);

    void onAllPermissionOk(PermissionState[] allPermissions);
}
