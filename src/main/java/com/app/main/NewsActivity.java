/*
 * Shows an announcement detail screen with a collapsing title, a header image and two panels that
 * a toggle group switches between. An options-menu item with id 0 opens a dialog built from an
 * entry in FirstActivity.config. Its positive button starts an Aria download, or asks for
 * permission if it is not granted. Its negative button launches a view intent, and its neutral
 * button copies text to the clipboard. Every visible string passes through stringDecrypt with key
 * 113.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityNewsBinding;
import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.gyf.immersionbar.ImmersionBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import json.JsonUtils;
import permission.PermissionRequester;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.ui.FileUtils;

/**
 * @Describe 公告详情界面
 */

public class NewsActivity extends BaseActivity<ActivityNewsBinding> {

    private HashMap<String,Object> map = new HashMap<>();

    @Override
    public void initActivity(Bundle savedInstanceState) {

        var ab = ImmersionBar.with(NewsActivity.this);
        ab.transparentStatusBar();
        ab.titleBar(binding.toolbar);
        // Dark status-bar text follows the same uiMode-not-33 test as the navigation icons.
        ab.statusBarDarkFont((getResources().getConfiguration().uiMode != 33));
        ab.navigationBarDarkIcon((getResources().getConfiguration().uiMode != 33));
        ab.init();

        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(stringDecrypt("", 113));
        binding.toolbar.setSubtitle(stringDecrypt("", 113));
        binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());

        try {
            // Memory and disk caching are both off, so the image is fetched again every time the
            // screen opens and cross-fades in over 300 ms. Any exception thrown while building the
            // request is printed and leaves the image empty.
            Glide.with(context).load(stringDecrypt("", 113)).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.image);
        } catch (Exception e) {
            e.printStackTrace();
        }

            // Only "checked" events act, so the uncheck event fired for the other button is
            // ignored. AutoTransition animates the swap, in which exactly one of linear1 and
            // linear2 stays visible.
            binding.toggle.addOnButtonCheckedListener((materialButtonToggleGroup, checkId, isChecked) -> {
                if (checkId == R.id.button1 && isChecked) {
                    AutoTransition tr = new AutoTransition();
                    TransitionManager.beginDelayedTransition(binding.getRoot(), tr);
                    binding.linear1.setVisibility(View.VISIBLE);
                    binding.linear2.setVisibility(View.GONE);
                }
                if (checkId == R.id.button2 && isChecked) {
                    AutoTransition tr = new AutoTransition();
                    TransitionManager.beginDelayedTransition(binding.getRoot(), tr);
                    binding.linear1.setVisibility(View.GONE);
                    binding.linear2.setVisibility(View.VISIBLE);
                }
            });

    }

    /**
     * Uses the same byte-pair scheme as LanzouActivity.stringDecrypt but different constants, so
     * strings from one class cannot be read with the other's method.
     */
    public static String stringDecrypt(String string, int key) {
        try {
            char[] data = string.toCharArray();
            byte[] buffer = new byte[string.length() / 2];
            for (int i = 0; i < buffer.length; i++) {
                int itemp = ("".indexOf(data[i * 2]) << 4) | "".indexOf(data[i * 2 + 1]);
                buffer[i] = (byte) itemp;
            }
            byte key_byte = (byte)(key ^ 0x5b);
            buffer[0] = (byte) (buffer[0] ^ 0x24);
            for (int i = 1; i < buffer.length; i++) {
                buffer[i] = (byte) (buffer[i - 1] ^ buffer[i] ^ key_byte);
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected matches to open the dialog.
        MenuItem item = menu.add(0, 0, 0,stringDecrypt("", 113));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // The config entry is serialised with Gson and parsed back into a HashMap, so its
            // title and message can be read by key.
            HashMap<String, Object> dialogHashMap = JsonUtils.getInstance().fromJson(new Gson().toJson(FirstActivity.config.get(stringDecrypt("", 113))), 
                    new TypeToken<HashMap<String,Object>>() {}.getType());
            // The buttons get null listeners here; real listeners are attached in the show
            // listener so that a click does not dismiss the dialog automatically, and each handler
            // dismisses it itself.
            AlertDialog iDialog = new MaterialAlertDialogBuilder(context)
                    .setPositiveButton(stringDecrypt("", 113), null)
                    .setNegativeButton(stringDecrypt("", 113), null)
                    .setNeutralButton(stringDecrypt("", 113), null)
                    .create();
            iDialog.setTitle(String.valueOf(dialogHashMap.get(stringDecrypt("", 113))));
            iDialog.setMessage(String.valueOf(dialogHashMap.get(stringDecrypt("", 113))));
            iDialog.setOnShowListener(dialog -> {
                // getButton only returns the buttons once the dialog has been shown, which is why
                // they are looked up inside the show listener.
                View positiveButton = iDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                View negativeButton = iDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                View neutralButton = iDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                positiveButton.setOnClickListener(view -> {
                    iDialog.dismiss();
                    // Without the permission, the download is not queued;
                    // MainActivity.getPermission is asked instead, and the user must tap again
                    // afterwards.
                    if (!PermissionRequester.isGranted(context, stringDecrypt("", 113))) {
                        MainActivity.getPermission(context);
                    } else {
                        // The file path joins the storage root, the app name and the current time
                        // formatted by a SimpleDateFormat pattern. This gives each download a
                        // time-stamped name, and the path-occupied check is skipped.
                        Aria.download(context)
                                .load(stringDecrypt("", 113))
                                .ignoreCheckPermissions()
                                .ignoreFilePathOccupy()
                                .setExtendField(stringDecrypt("", 113))
                                .setFilePath(FileUtils.getStoragePath() + stringDecrypt("", 113) + getString(R.string.app_name) + stringDecrypt("", 113) + new SimpleDateFormat(stringDecrypt("", 113)).format(new Date()) + stringDecrypt("", 113))
                                .create();
                        // The snackbar's action opens DownActivity, where the queued task can be
                        // followed.
                        Snackbar snackbar = Snackbar.make(binding.getRoot(), stringDecrypt("", 113), Snackbar.LENGTH_LONG);
                        snackbar.setAction(stringDecrypt("", 113), (v) -> {
                            openDownloads(this, v);
                        });
                        snackbar.show();
                    }
                });
                negativeButton.setOnClickListener(view -> {
                    iDialog.dismiss();
                    // The intent's action and URI both come from stringDecrypt; startActivity will
                    // throw if no app handles them.
                    Uri uri = Uri.parse(stringDecrypt("", 113));
                    Intent launchBrowser = new Intent();
                    launchBrowser.setAction(stringDecrypt("", 113));
                    launchBrowser.setData(uri);
                    startActivity(launchBrowser);
                });
                neutralButton.setOnClickListener(view -> copyToClipboard(this, iDialog, view));
            });
            iDialog.show();
            // The window attributes are changed after show(), so the width takes effect on the
            // dialog as displayed.
            Window window = iDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Division happens before multiplication; on a 1085 px wide screen, 1085/10 = 108,
            // times 9 gives a 972 px dialog.
            lp.width = getResources().getDisplayMetrics().widthPixels/10*9;
            window.setAttributes(lp);
        }
        return super.onOptionsItemSelected(item);
    }

    public static void onBackClick(NewsActivity activity, View view) {
        activity.onBackPressed();
    }

    public static void openDownloads(NewsActivity activity, View v) {
                            activity.startActivity(new Intent(activity.context, DownActivity.class)); 
    }

    /**
     * Dismisses the dialog, puts a plain-text clip with a label on the system clipboard, then
     * shows a short toast.
     */
    public static void copyToClipboard(NewsActivity activity, AlertDialog iDialog, View view) {
                    iDialog.dismiss();
                    ClipboardManager cm = (ClipboardManager) activity.context.getSystemService(stringDecrypt("", 113));
                    ClipData clipData = ClipData.newPlainText(stringDecrypt("", 113), stringDecrypt("", 113));
                    cm.setPrimaryClip(clipData);
                    Toast.makeText(activity.context, stringDecrypt("", 113), Toast.LENGTH_SHORT).show();
    }

}
