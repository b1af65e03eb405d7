// Stand-in for the permission component's PermissionRequestTask (component.permission.core.base, not served): asks for a group and reports the answer.
package component.permission.core.base;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import component.permission.core.base.bean.PermissionGroup;
import component.permission.core.base.bean.PermissionState;
import component.permission.core.base.callback.PermissionsResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * On a FragmentActivity a headless fragment asks and receives the answer, which goes to the
 * listener; on any other activity the request is made and no answer is reported.
 */
public class PermissionRequestTask {

    private static final int REQUEST_CODE = 0x5e1;
    private static final String TAG = "permission_request_task";

    private final PermissionGroup group;
    private final PermissionsResultListener listener;

    public PermissionRequestTask(PermissionRequester requester, PermissionGroup group, PermissionsResultListener listener) {
        this.group = group;
        this.listener = listener;
    }

    public void request(Activity activity) {
        PermissionState[] states = group.getPermissions();
        String[] names = new String[states.length];
        for (int i = 0; i < states.length; i++) {
            names[i] = states[i].getPermissionName();
        }
        if (!(activity instanceof FragmentActivity)) {
            ActivityCompat.requestPermissions(activity, names, REQUEST_CODE);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.task = this;
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.ask(names);
    }

    /**
     * An interrupted request answers with empty arrays: what is missing counts as denied.
     */
    void deliver(Activity activity, int[] grantResults) {
        PermissionState[] asked = group.getPermissions();
        List<PermissionState> all = new ArrayList<>();
        List<PermissionState> refused = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            String name = asked[i].getPermissionName();
            int result = i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED;
            PermissionState state = new PermissionState(name, result,
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, name));
            all.add(state);
            if (!state.isGranted()) {
                refused.add(state);
            }
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(PermissionTools.toPermissionArray(all));
        } else {
            listener.onPermissionDenied(PermissionTools.toPermissionArray(refused));
        }
    }

    /**
     * Headless fragment that receives the answer and removes itself.
     */
    public static class ResultFragment extends Fragment {

        PermissionRequestTask task;

        @SuppressWarnings("deprecation")
        void ask(String[] names) {
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || task == null) {
                return;
            }
            FragmentActivity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            task.deliver(activity, grantResults);
        }
    }
}
