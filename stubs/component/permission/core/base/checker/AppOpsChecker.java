// Stand-in for the permission component's AppOpsChecker (component.permission.core.base, not served): the permission state on the old permission system.
package component.permission.core.base.checker;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Before Android 6 a declared permission is granted at install, so the package manager's answer
 * is the state.
 */
public class AppOpsChecker {

    private final Activity activity;
    private final String permission;

    public AppOpsChecker(Activity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
    }

    public boolean check() {
        return activity.getPackageManager().checkPermission(permission, activity.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }
}
