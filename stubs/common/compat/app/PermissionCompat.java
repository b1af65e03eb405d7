// Stand-in for the permission component's PermissionCompat (common.compat.app, not served).
package common.compat.app;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionCompat {

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
