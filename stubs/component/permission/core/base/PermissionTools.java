// Stand-in for the permission component's PermissionTools (component.permission.core.base, not served).
package component.permission.core.base;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import component.permission.core.base.bean.PermissionState;

import java.util.List;

public class PermissionTools {

    /**
     * Runtime permissions start with Android 6 (API 23); the activity is not consulted.
     */
    public static boolean isOldPermissionSystem(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static PermissionState[] toPermissionArray(List<PermissionState> states) {
        return states.toArray(new PermissionState[0]);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
