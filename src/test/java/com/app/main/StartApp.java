/*
 * Runs as a launcher rather than a check, since start() makes no assertions. The steps run in a
 * fixed order: fill static fields, build the intent, drive the looper, report, and screenshot.
 * run() wraps every launch and looper step, so a crash is printed and the report still describes
 * whatever state was reached.
 */
package com.app.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The start command (README): runs the app in Robolectric, its host here. Launches FirstActivity from its launcher
 * intent, or -Dactivity=<class> with -Dextras=key=value,..., after loading -Dconfig=<json> into FirstActivity's
 * public static fields (standing in for the config that the app's hidden lines would serve); runs the main looper
 * for -Dseconds, following the app's own activity starts; then prints the texts on the screen, in open dialogs and
 * toasts, and saves a screenshot to -Dscreenshot (target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String config = System.getProperty("config", "");
        if (!config.isEmpty()) {
            // Gson reads the file as a raw Map, so numbers become Doubles and objects nested maps.
            // Each value is written back to JSON and parsed again against the field's generic
            // type, so an int or List field gets a value of its own type. getField sees only
            // public fields, and an unknown key throws NoSuchFieldException and ends the run.
            // set(null, ...) needs a static field.
            Map<String, Object> fields = new Gson().fromJson(new FileReader(config), Map.class);
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                Field field = FirstActivity.class.getField(entry.getKey());
                Gson gson = new Gson();
                field.set(null, gson.fromJson(gson.toJson(entry.getValue()), field.getGenericType()));
            }
        }
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // Without -Dactivity the intent mimics a launcher tap; the explicit component is
            // needed because launch() reads the class name from it.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.app.main");
            intent.setComponent(new ComponentName("com.app.main", FirstActivity.class.getName()));
        } else {
            intent = new Intent().setClassName("com.app.main", name);
            // Each comma-separated piece is split at its first '=', so a=b=c gives key a and value
            // b=c. Pieces without '=' are skipped, including the single empty piece when -Dextras
            // is unset. Values are always strings and cannot contain commas.
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
        }
        Activity activity = launch(intent);
        // The duration may be fractional: 2.5 gives a 2500 ms run, measured on the wall clock.
        long end = System.currentTimeMillis() + (long) (Double.parseDouble(System.getProperty("seconds", "5")) * 1000);
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper by 100 ms of simulated time and then sleeps 100
            // ms of real time, so other threads can post back. The default 5 s therefore allows at
            // most about 50 rounds.
            run(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
            Thread.sleep(100);
            // getNextStartedActivity consumes the recorded intent, so each start is followed once.
            // Only starts with an explicit component in com.app.main are followed. The previous
            // activity is left as it was, and only the newest is reported.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals("com.app.main")) {
                System.out.println("== started " + next.getComponent().getClassName());
                activity = launch(next);
            }
        }
        System.out.println("== screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        // The shadow lists every dialog ever shown, so dismissed ones are filtered out by
        // isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        // The size is clamped to at least 1x1 because createBitmap throws on a zero width or
        // height, which a decor view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("screenshot", "target/screenshot.png");
        // FileOutputStream does not create folders, so the screenshot's parent directory must
        // already exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png);
    }

    /** Starts the activity; a crash on the way is printed, and the screen stays as far as it got. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; asSubclass throws ClassCastException if that class is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup runs create, start, postCreate, resume and visible in turn. If one throws, the
        // rest are skipped, and get() still returns the activity in the state it reached.
        run(controller::setup);
        return controller.get();
    }

    /**
     * Only RuntimeExceptions are caught; an Error, such as a failed assertion, still ends the run.
     */
    private static void run(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            System.out.println("== crashed: " + e + (e.getCause() != null ? ", caused by " + e.getCause() : ""));
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE, or has no visible on-screen area (zero size or clipped
        // away), is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are not printed; each level of nesting adds one space to the indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
