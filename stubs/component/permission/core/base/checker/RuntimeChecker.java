// Stand-in for the permission component's RuntimeChecker (component.permission.core.base, not served): the runtime permission state.
package component.permission.core.base.checker;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class RuntimeChecker {

    private final Activity activity;
    private final String permission;

    public RuntimeChecker(Activity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
    }

    public boolean check() {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
