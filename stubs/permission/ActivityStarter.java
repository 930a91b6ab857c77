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

    /** What an intent is started from. */
    public interface Target {
        void startActivity(Intent intent);

        void startActivityForResult(Intent intent, int requestCode);
    }

    /** An activity: results come back to its onActivityResult. */
    public static final class ImageViewTarget implements Target {
        private final Activity activity;

        public ImageViewTarget(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void startActivity(Intent intent) {
            activity.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** A context without an activity: no result can come back. */
    public static final class ContextTarget implements Target {
        private final Context context;

        public ContextTarget(Context context) {
            this.context = context;
        }

        @Override
        public void startActivity(Intent intent) {
            context.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            context.startActivity(intent);
        }
    }

    /** False when no activity handles the intent. */
    public static boolean start(Target target, Intent intent) {
        try {
            target.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** False when no activity handles the intent. */
    public static boolean startForResult(Target target, Intent intent, int requestCode) {
        try {
            target.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
