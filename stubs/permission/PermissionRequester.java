/* Stand-in for the runtime-permission library (XXPermissions, not served by any registry here): whether permissions
 * are granted, and a runtime request made through a headless androidx Fragment added to the activity, whose result
 * calls the PermissionCallback back. Only the members that this app calls. */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public final class PermissionRequester {
    private final Context context;
    private final ArrayList<String> permissions = new ArrayList<>();
    /** When true, request first makes sure that each permission is declared in the manifest. */
    public boolean checkMode = true;

    public PermissionRequester(Context context) {
        this.context = context;
    }

    /** True when every one of the permissions is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionRequester addPermission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    /** Asks for the permissions that aren't granted yet; the callback hears the answer on the main thread. */
    public void request(PermissionCallback callback) {
        if (checkMode) {
            checkDeclared();
        }
        if (isGranted(context, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        Activity activity = PermissionUtils.findActivity(context);
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("A permission request needs a FragmentActivity");
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    private void checkDeclared() {
        String[] declared = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        for (String permission : permissions) {
            if (declared == null || !Arrays.asList(declared).contains(permission)) {
                throw new IllegalArgumentException("The permission " + permission + " is not declared in the manifest");
            }
        }
    }

    /** Makes the system request once it is added, hands the answer to the callback and removes itself. */
    public static final class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;
        private final ActivityResultLauncher<String[]> launcher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null || callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            if (savedInstanceState == null) {
                launcher.launch(permissions);
            }
        }

        private void onResult(Map<String, Boolean> result) {
            ArrayList<String> granted = new ArrayList<>();
            ArrayList<String> denied = new ArrayList<>();
            boolean doNotAskAgain = false;
            for (String permission : permissions) {
                if (Boolean.TRUE.equals(result.get(permission))) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                        doNotAskAgain = true;
                    }
                }
            }
            PermissionCallback answer = callback;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (!granted.isEmpty()) {
                answer.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                answer.onDenied(denied, doNotAskAgain);
            }
        }
    }
}
