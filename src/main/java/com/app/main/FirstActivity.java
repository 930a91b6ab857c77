/*
 * Shows a start screen that fetches an app-wide config from one of several lines, stores its parts
 * in static lists and then runs a countdown. initActivity shows a loading dialog and requests the
 * first line, and FirstActivityCallback turns the reply into config and its lists. It fills in the
 * image, name and date and starts a one-second timer whose ticks go to the main thread. A failed
 * or unreadable reply raises the tries count and offers a dialog for choosing another line. Once
 * the count reaches the limit, the app closes. The private fields are reached through static
 * accessors, so the nested classes share one tries, timer and loading dialog per screen.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityFirstBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import crypto.DecryptUtils;

import request.ApiRequest;

import json.JsonUtils;

import app.ui.AppUtils;
import app.ui.ProxyTask;

public class FirstActivity extends BaseActivity<ActivityFirstBinding> {

    /**
     * The config and the lists below are public and static, so other code can read them after this
     * screen is gone. handleResponse replaces each one with a newly parsed object rather than
     * filling the existing one.
     */
    public static HashMap<String, Object> config = new HashMap<>();
    public static ArrayList<HashMap<String, Object>> inform = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> fourItem = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> shortvideo_api = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> atlas_api = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> mvsp_api = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> lanzou = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> qbcx = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> task = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> app_top = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> banner = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> movies_api = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> movies = new ArrayList<>();

    public static ArrayList<HashMap<String, Object>> homeTools = new ArrayList<>();
    public static ArrayList<String> hotTools = new ArrayList<>();

    // timer runnable
    private int duration = 5;
    /**
     * One Timer and one task per screen; onDestroy cancels the timer, and a cancelled Timer cannot
     * take new tasks.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask = new FirstActivityTimerTask();

    /** The countdown's tick on the timer's thread; ApkShareRunnable updates the screen on the main thread. */
    public class FirstActivityTimerTask extends TimerTask {
        public final FirstActivity activity = FirstActivity.this;

        @SuppressLint("")
        @Override
        public final void run() {
            // TimerTask.run executes on the Timer's own thread, so any view work must be posted to
            // the UI thread.
            runOnUiThread(new ApkShareRunnable(0, this));
        }
    }

    /**
     * Line addresses indexed by tries, so urls[0] is tried first; showLineChoiceDialog reads
     * MAX_TRIES entries from this array and from titles, so each must hold at least that many.
     */
    private String[] urls = {
            stringDecrypt("",40),
            stringDecrypt("",40),
            stringDecrypt("",40),
            stringDecrypt("",40),
            stringDecrypt("",40),
            stringDecrypt("",40)
    };
    private String[] titles = {
            stringDecrypt("",40),
            stringDecrypt("",40),
            stringDecrypt("",40),
            stringDecrypt("",40),
            stringDecrypt("",40),
            stringDecrypt("",40)
    };
    /**
     * Both the failure limit and the number of lines listed in the choice dialog.
     */
    private final int MAX_TRIES = 6;
    private AlertDialog loadDialog;
    /**
     * Index of the line last chosen and the running failure count; it starts at 0, which picks
     * urls[0].
     */
    private int tries = 0;

    /**
     * finishAffinity closes this activity and the ones beneath it in the same task; the dialog and
     * which arguments are not read.
     */
    private void exitApp(DialogInterface dialog, int which) {
        finishAffinity();
    }

    /**
     * Turns an encoded string into text in two passes: character pairs into bytes, then a chained
     * XOR over the bytes. On any exception, including an empty input where byteArray[0] does not
     * exist, it prints the trace and returns an empty string. An odd-length input drops its last
     * character, because byteCount rounds down.
     */
    public static String stringDecrypt(String encryptedString, int key1) {
        try {
            String binaryString = encryptedString;
            int byteCount = binaryString.length() / 2;
            char[] binaryArray = binaryString.toCharArray();
            byte[] byteArray = new byte[byteCount];

            for (int j = 0; j < byteCount; j++) {
                // The position of the first character in the lookup string gives the high four
                // bits and the second gives the low four bits.
                int high = "".indexOf(binaryArray[j * 2]) << 4;
                int low = "".indexOf(binaryArray[j * 2 + 1]);
                byteArray[j] = (byte) (high | low);
            }

            // 由 key 值计算异或值，并解密第一个字节
            byte key = (byte) (key1 ^ 0x77);
            // With key1 = 40 the key is 0x28 ^ 0x77 = 0x5F, but the first byte is XORed with the
            // fixed 2 instead.
            byteArray[0] ^= (byte)( 2 );

            // 对于字符串的后续字符，进行异或操作进行解密
            for (int j = 1; j < byteCount; j++) {
                // byteArray[j - 1] has already been decoded, so each byte is unmasked with the
                // previous plain byte and the key. Example: a previous plain byte of 0x41 and key
                // 0x5F give a mask of 0x1E.
                byteArray[j] ^= byteArray[j - 1] ^ key;
            }

            // 将解密后的字节数组转换为字符串
            return new String(byteArray, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // the countdown ends with the screen
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The bar sets a top margin on this button so that it sits below the status bar.
        MaterialButton materialbutton1 = binding.materialbutton1;
        // pass the button to the bar parameters when it exists
        immersionBar.titleBarMarginTop(materialbutton1);
        immersionBar.statusBarColor(android.R.color.transparent);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        AppUtils.setCornerRadii(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);

        // AppUtils keeps the dialog it shows in a static field; copying it to loadDialog lets the
        // callback dismiss it through getLoadDialog.
        AppUtils.showLoadingDialog(context);
        loadDialog = AppUtils.dialog;
        // tries is 0 here, so the first request goes to urls[0].
        makeHttpRequest(urls[tries]);
    }

    /**
     * Makes an HTTP request to fetch data from the specified URL and handle the response.
     * @param url The URL to fetch data from.
     */
    public void makeHttpRequest(String url) {
        // Each call builds a new request with its own callback, so a retry does not reuse the
        // state of the previous attempt.
        ApiRequest request = new ApiRequest();
        request.url = url;
        request.prepare().enqueue(new FirstActivityCallback());
    }

    /** The answer of a config line: the config and its lists, or the line-choice dialog. */
    public class FirstActivityCallback extends ProxyTask {
        public final FirstActivity activity = FirstActivity.this;

        FirstActivityCallback() {
            super(1);
        }

        @Override
        public final void onSuccess(int responseCode, Object response) {
            // The response is cast to String; any other type would throw here, outside the catch
            // in handleResponse.
            handleResponse((String) response);
        }

        public final void handleResponse(String responseBody) {
            // Dismissed before parsing, so the loader is gone whether the reply succeeds or fails.
            getLoadDialog(FirstActivity.this).dismiss();
            try {
                // Two reply shapes are accepted. When the marker is present, the payload is
                // unwrapped from three nested JSON objects before being decrypted. Otherwise the
                // whole trimmed body is decrypted.
                if (responseBody.contains(decodeString(""))) {
                    HashMap<String, Object> outerMap = JsonUtils.getInstance().fromJson(responseBody, new ConfigOuterMapTypeToken().getType());
                    HashMap<String, Object> middleMap = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(outerMap.get(decodeString(""))), new ConfigMiddleMapTypeToken().getType());
                    HashMap<String, Object> innerMap = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(middleMap.get(decodeString(""))), new ConfigInnerMapTypeToken().getType());
                    config = JsonUtils.getInstance().fromJson(DecryptUtils.decrypt(String.valueOf(innerMap.get(decodeString(""))), decodeString(""), decodeString("")), new ConfigTypeToken().getType());
                }
                else {
                    config = JsonUtils.getInstance().fromJson(DecryptUtils.decrypt(responseBody.trim(), decodeString(""), decodeString("")), new HashMapTypeToken().getType());
                }

                // Each list is taken from config by key and passed through toJson and fromJson
                // again, which converts Gson's untyped values into the typed lists. A missing key
                // or a wrong shape lands in the catch below.
                inform = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new InformTypeToken().getType()); fourItem = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new FourItemTypeToken().getType()); task = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new ArrayListMapTypeToken().getType()); atlas_api = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new AtlasApiTypeToken().getType()); banner = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new ArrayListTypeToken().getType()); app_top = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new AppTopTypeToken().getType()); lanzou = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new LanzouTypeToken().getType());shortvideo_api = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new MapListTypeToken().getType());mvsp_api = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new MvspApiTypeToken().getType());qbcx = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new MapListTypeToken().getType());
                atlas_api = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new ArrayListMapTypeToken2().getType());movies = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new ListMapTypeToken().getType());movies_api = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new MoviesApiTypeToken().getType());

                homeTools = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(config.get(decodeString(""))), new HomeToolsTypeToken().getType());

                // init
                {
                    // Animates the layout changes made by the following calls over 400 ms.
                    TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition().setDuration(400));
                    // The image is loaded at immediate priority with a 300 ms cross-fade; the
                    // address comes from the config.
                    Glide.with(context).load(String.valueOf(config.get(decodeString(""))))
                            .centerCrop().priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.image);
                    binding.image.setOnClickListener(new MultiActionClickListener(2, this));
                    binding.name.setText(String.valueOf(config.get(decodeString(""))));
                    binding.date.setText(String.valueOf(config.get(decodeString(""))));
                    // A countdown value that is not a whole number throws NumberFormatException,
                    // which takes the retry path below.
                    setDuration(FirstActivity.this, Integer.parseInt(String.valueOf(config.get(decodeString("")))));
                    // The first tick comes after one second and each later tick one second apart,
                    // as a fixed-delay schedule on the shared task.
                    getTimer(FirstActivity.this).schedule(getTimerTask(FirstActivity.this), 1000, 1000);
                    binding.materialbutton1.setOnClickListener(new MultiClickListener(0, this));
                }
            }
            catch (JsonSyntaxException | NumberFormatException | NullPointerException | UnsupportedEncodingException error) {
                error.printStackTrace();
                // Every failure raises the count, whichever line was used. Example: the first line
                // fails, tries becomes 1 and the dialog preselects the second line. After a
                // failure with tries at 5 the count reaches 6 and the app closes.
                setTries(FirstActivity.this, getTries(FirstActivity.this) + 1);
                if (getTries(FirstActivity.this) >= MAX_TRIES) {
                    getLoadDialog(FirstActivity.this).dismiss();
                    finishAffinity();
                }
                else {
                    getLoadDialog(FirstActivity.this).dismiss();
                    showLineChoiceDialog(getTries(FirstActivity.this));
                }
            }
        }

        /**
         * Uses the same decoding as stringDecrypt, with a fixed key of 5 and a first-byte mask of
         * 0x56. On any exception it also returns an empty string.
         */
        public static String decodeString(String encryptedString) {
            try {
                int byteCount = encryptedString.length() / 2;
                char[] charArray = encryptedString.toCharArray();
                byte[] byteArray = new byte[byteCount];

                for (int j = 0; j < byteCount; j++) {
                    int high = "".indexOf(charArray[j * 2]) << 4;
                    int low = "".indexOf(charArray[j * 2 + 1]);
                    byteArray[j] = (byte) (high | low);
                }

                // 固定的异或值，并解密第一个字节
                byte key = (byte) 5;
                byteArray[0] ^= (byte)( 0x56 );

                // 对于字符串的后续字符，进行异或操作进行解密
                for (int j = 1; j < byteCount; j++) {
                    byteArray[j] ^= byteArray[j - 1] ^ key;
                }

                // 将解密后的字节数组转换为字符串
                return new String(byteArray, "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public final void onError(Exception error) {
            // Network failures follow the same count and dialog path as unreadable replies in
            // handleResponse.
            setTries(FirstActivity.this, getTries(FirstActivity.this) + 1);
            if (getTries(FirstActivity.this) >= MAX_TRIES) {
                getLoadDialog(FirstActivity.this).dismiss();
                finishAffinity();
            }
            else {
                getLoadDialog(FirstActivity.this).dismiss();
                showLineChoiceDialog(getTries(FirstActivity.this));
            }
        }
    }

    private void showLoadingDialog(final Context context) {
        try{
            ((InputMethodManager)context.getSystemService(stringDecrypt("", 40))).hideSoftInputFromWindow(((android.app.Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        loadDialog = new MaterialAlertDialogBuilder(context).create();
        final View inflate = android.view.View.inflate(context, R.layout.loader, null);

        loadDialog.setView(inflate);
        // Not cancelable, so back or an outside tap cannot remove the loader; only code can
        // dismiss it.
        loadDialog.setCancelable(false);
        loadDialog.show();

        loadDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor(stringDecrypt("", 40))));

        android.view.WindowManager.LayoutParams layoutParams = loadDialog.getWindow().getAttributes();
        // Integer division runs first, so a 1080 px wide screen gives 1080 / 5 * 3 = 648 px, and
        // 1082 px gives the same 648. The height uses the width too, which makes the dialog
        // square.
        layoutParams.width = java.lang.Math.round(context.getResources().getDisplayMetrics().widthPixels / 5 * 3);
        layoutParams.height = java.lang.Math.round(context.getResources().getDisplayMetrics().widthPixels / 5 * 3);
        layoutParams.dimAmount = 0.6f;
        loadDialog.getWindow().setAttributes(layoutParams);
        loadDialog.getWindow().setWindowAnimations(R.style.AnimationFade);
    }

    private void showLineChoiceDialog(final int defaultIndex) {
        // The lines are copied into fresh arrays so that the lambda below can capture lineLinks.
        String[] lineNames = new String[MAX_TRIES]; String[] lineLinks = new String[MAX_TRIES];
        for (int u = 0; u < MAX_TRIES; u++) {
            lineNames[u] = titles[u]; lineLinks[u] = urls[u];
        }
        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setPositiveButton(stringDecrypt("", 40), (dialog_, which) -> {
                    final int selectedPosition =
                            ((AlertDialog) dialog_).getListView().getCheckedItemPosition();
                    if (selectedPosition != -1) {
                        makeHttpRequest(lineLinks[selectedPosition]);
                        // tries is reset to the chosen index. Picking an earlier line therefore
                        // lowers the count, and a failure then counts on from that index.
                        tries = selectedPosition;
                    }
                })
                .setNegativeButton(stringDecrypt("", 40), new ActivityDialogClickListener(this, 0))
                .setSingleChoiceItems(lineNames, defaultIndex, null)
                .setCancelable(false)
                .create();

        dialog.setTitle(stringDecrypt("", 40));

        dialog.show();

        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Example: a 1080 px screen gives 1080 / 10 * 9 = 972 px.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 10 * 9;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setWindowAnimations(R.style.AnimationFade);
    }

    /**
     * The static accessors from here on let the nested callback, timer and listener classes read
     * and write the private state of a given screen instance.
     */
    public static int getDuration(FirstActivity activity) {
        return activity.duration;
    }

    public static void setDuration(FirstActivity activity, int value) {
        activity.duration = value;
    }

    public static TimerTask getTimerTask(FirstActivity activity) {
        return activity.timerTask;
    }

    public static AlertDialog getLoadDialog(FirstActivity activity) {
        return activity.loadDialog;
    }

    /**
     * Lets code outside this class open the line-choice dialog with a chosen preselected row.
     */
    public static void callShowLineChoiceDialog(FirstActivity activity, int defaultIndex) {
        activity.showLineChoiceDialog(defaultIndex);
    }

    /**
     * Routes a dialog button press to exitApp for the given screen.
     */
    public static void callFinishAffinity(FirstActivity activity, DialogInterface dialog, int which) {
        activity.exitApp(dialog, which);
    }

    public static void setTries(FirstActivity activity, int value) {
        activity.tries = value;
    }

    public static Timer getTimer(FirstActivity activity) {
        return activity.timer;
    }

    public static int getTries(FirstActivity activity) {
        return activity.tries;
    }
}
