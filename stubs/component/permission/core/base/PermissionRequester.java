// Stand-in for the permission component's PermissionRequester (component.permission.core.base, not served): holds the activity tracker.
package component.permission.core.base;

import android.app.Application;

/**
 * init(Application) must run once (the Application does it) so the tracker sees the activities.
 */
public class PermissionRequester {

    private static final PermissionRequester INSTANCE = new PermissionRequester();

    private final ActivityTracker activityTracker = new ActivityTracker();
    private Application application;

    public static PermissionRequester getInstance() {
        return INSTANCE;
    }

    /**
     * A later Application (as under tests) replaces the earlier registration.
     */
    public static synchronized void init(Application application) {
        if (INSTANCE.application != null) {
            INSTANCE.application.unregisterActivityLifecycleCallbacks(INSTANCE.activityTracker);
        }
        INSTANCE.application = application;
        application.registerActivityLifecycleCallbacks(INSTANCE.activityTracker);
    }

    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }
}
