/* Part of the stand-in for the runtime-permission library (XXPermissions, not served by any registry here): finding
 * the activity behind a context, and the settings page where the user grants what was refused for good. */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** The activity that the context is or wraps; null when there is none. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The app's details page in the system settings, where its permissions are switched on. */
    public static Intent getSettingsIntent(Context context, List<String> permissions) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
