/*
 * Puts two unrelated jobs behind one Runnable. Selector 0 is one tick of FirstActivity's
 * countdown: it lowers the shared duration, writes it with a decoded suffix onto the first
 * material button, and once the count falls below 2 it cancels the timer and starts MainActivity.
 * Any other selector copies the app's installed APK into the external cache directory and opens a
 * share chooser that offers it through a URI.
 */
package com.app.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.ui.AppUtils;

import com.app.lxkd6.databinding.ActivityFirstBinding;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs one of two jobs picked by selector. Case 0 expects target to be a FirstActivity.FirstActivityTimerTask and any
 * other value a Context, or the cast throws ClassCastException.
 */
public final class ApkShareRunnable implements Runnable {
    public final int selector;
    public final Object target;

    public ApkShareRunnable(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: {
                FirstActivity activity = ((FirstActivity.FirstActivityTimerTask) target).activity;
                // The duration is lowered before the button text is set, so the new value is
                // shown; a duration of 5 becomes 4 and displays as 4 followed by the suffix.
                FirstActivity.setDuration(activity, FirstActivity.getDuration(activity) - 1);
                // Decodes the text appended to the countdown value
                String suffix;
                try {
                    // The 20 hex characters become 10 bytes. The first byte is XORed with 0x6a,
                    // and each later byte is XORed with 51 and the byte decoded just before it, so
                    // the bytes must be decoded in order from index 0.
                    char[] chars = "8d7306dda76c3768640b".toCharArray();
                    byte[] data = new byte[10];
                    for (int i = 0; i < 10; i++) {
                        data[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
                    }
                    byte prekey = (byte) (data[0] ^ 0x6a);
                    data[0] = prekey;
                    for (int i = 1; i < 10; i++) {
                        prekey = (byte) (data[i] ^ prekey ^ 51);
                        data[i] = prekey;
                    }
                    suffix = new String(data, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    // If decoding fails, the suffix is empty and the button still shows the
                    // number.
                    suffix = "";
                }
                ((ActivityFirstBinding) activity.binding).materialbutton1.setText(FirstActivity.getDuration(activity) + suffix);
                // The test reads the value after the decrement: a duration of 2 ticks down to 1,
                // which is below 2, so that tick stops the timer and opens MainActivity.
                if (FirstActivity.getDuration(activity) < 2) {
                    FirstActivity.getTimer(activity).cancel();
                    activity.startActivity(new Intent(activity.context, MainActivity.class));
                }
                // Without this return, control would fall into the default branch and cast the
                // timer task to Context.
                return;
            }
            default: {
                Context context = (Context) target;
                // Copies the installed APK into the external cache and offers it for sharing
                try {
                    // sourceDir is the path of the installed base APK, which is the file being
                    // copied.
                    File apkfile = new File(context.getApplicationInfo().sourceDir);
                    // Both streams are closed when the copy ends or fails.
                    try (BufferedInputStream bfinput = new BufferedInputStream(new FileInputStream(apkfile));
                            BufferedOutputStream bfout = new BufferedOutputStream(new FileOutputStream(new File(context.getExternalCacheDir(), context.getString(R.string.app_name) + AppUtils.decrypt("19673933"))))) {
                        // The copy runs in 1 KB chunks until read returns -1 at the end of the
                        // file.
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = bfinput.read(bytes)) > 0) {
                            bfout.write(bytes, 0, len);
                        }
                    }
                    // From API level 24 on a plain file URI may not leave the app, so those levels get
                    // a FileProvider content URI; lower ones get a plain file URI.
                    Uri share_uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    FileProvider.getUriForFile(
                                           context,
                                           context.getPackageName() + AppUtils.decrypt("1960272d213d2a35313725293f")
                                           , new File(context.getExternalCacheDir(), context.getString(R.string.app_name) + AppUtils.decrypt("19673933"))) :
                                    Uri.fromFile(new File(context.getExternalCacheDir(), context.getString(R.string.app_name) + AppUtils.decrypt("19673933")));
                    // The copied file's name is rebuilt from the app name and the same decrypted
                    // suffix in the copy and in both URI branches, so changing one means changing
                    // all three.
                    Intent intent_apk = new Intent(AppUtils.decrypt("5627223e352e25626f2f3239233272672a3f352e2968553e2322"));
                    intent_apk.putExtra(AppUtils.decrypt("5627223e352e25626f2f32392332726335242e3b67552f2e3f2c24"), share_uri);
                    intent_apk.setType(AppUtils.decrypt("563928342d222a3d352e2969713022626727223e352e256276392a20222e2a60643b392329373b"));
                    // NEW_TASK is needed because the context may not be an Activity; setFlags
                    // replaces any earlier flags, so the read grant has to be added after it.
                    intent_apk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The grant lets the app the user picks in the chooser open the content URI.
                    intent_apk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(Intent.createChooser(intent_apk, AppUtils.decrypt("d245264a76396558394b7725")
                    ));
                } catch (IOException e) {
                    // Only I/O errors from the copy are caught, and they are only logged, so the
                    // chooser is never shown after a failed copy.
                    e.printStackTrace();
                }
            }
        }
    }
}
