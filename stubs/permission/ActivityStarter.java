/* Part of the stand-in for the runtime-permission library (XXPermissions, not served by any registry here): starts
 * an intent from an activity (for a result) or from a plain context. */
package permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class ActivityStarter {
    private ActivityStarter() {
    }

    /** An activity: results come back to its onActivityResult. */
    public static final class ActivityTarget {
        private final Activity activity;

        public ActivityTarget(Activity activity) {
            this.activity = activity;
        }
    }

    /** A context without an activity: no result can come back. */
    public static final class ContextTarget {
        private final Context context;

        public ContextTarget(Context context) {
            this.context = context;
        }
    }

    public static void start(ContextTarget target, Intent intent) {
        try {
            target.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startForResult(ActivityTarget target, Intent intent, int requestCode) {
        try {
            target.activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
