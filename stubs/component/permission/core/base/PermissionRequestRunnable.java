// Stand-in for the permission component's PermissionRequestRunnable (component.permission.core.base, not served): runs a request task later.
package component.permission.core.base;

import android.app.Activity;

public class PermissionRequestRunnable implements Runnable {

    private final PermissionRequestTask task;
    private final Activity activity;

    public PermissionRequestRunnable(PermissionRequester requester, PermissionRequestTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        task.request(activity);
    }
}
