/*
 * Runs a search screen whose keyboard search action takes one of two paths. If the typed text
 * equals a value from FirstActivity.config, it shows a loading dialog and runs loadData on a
 * worker thread. loadData fetches the config URL, scrapes a folder section and several fields from
 * the page, and posts them as a form. Otherwise it lists the FirstActivity.lanzou entries in a
 * single-choice dialog; confirming one fetches that entry's URL, scrapes a value from the page and
 * posts it with the search text. Both paths decode their literal strings at run time, and static
 * accessors expose the activity's private state.
 */
package com.app.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import androidx.appcompat.app.AlertDialog;

import app.ui.AppUtils;
import app.ui.ProxyTask;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivitySearchAppBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import request.ApiRequest;
import request.FormRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

public class SearchAppActivity extends BaseActivity<ActivitySearchAppBinding> {

    /**
     * Set only when a source is confirmed in the dialog; the page callback reads it back to build
     * its form URL, and getUrl exposes it.
     */
    private String url;

    /**
     * Reached here only through the static accessors below; listMap is also emptied at the start
     * of each loadData run.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private ArrayList<HashMap<String, Object>> listMap = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();

    /**
     * Filled by loadData's page callback from the scraped page and then sent as the form's
     * parameters, so they hold the values of the last successful folder fetch.
     */
    private String link;
    private String folderId;
    private String userId;
    private String page;
    private String reply;
    private String token;
    private String key;
    private String upload;
    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Sets a transparent bar with the app background color on the status bar, fits content
        // below the system bars, keeps the status text light and picks navigation icon darkness
        // from the configuration's uiMode.
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarColor(R.color.bg_color)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33)
                .init();
        binding.back.setOnClickListener(v -> onBackPressed());

        // cardOne gets radius 18 on its first two corners and 0 on the last two; cardTwo gets 24
        // on all four.
        AppUtils.setCornerRadii(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);
        // Runs after the bars and cards are set up, so the search listener is attached only once
        // the views are styled.
        initData();
    }


    /**
     * Installs the only search entry point; nothing is fetched until the user triggers the
     * keyboard's search action.
     */
    private void initData(){
        // 搜索框搜索数据
        binding.searchText.setOnEditorActionListener((v, actionId, event) -> {
            // Only IME_ACTION_SEARCH is handled and consumed; every other action returns false and
            // keeps the editor's default handling.
            switch (actionId) {
                case android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH:
                    // 实现搜索功能
                    if (TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
                        // Empty text consumes the action without hiding the keyboard or starting a
                        // request.
                        return true;
                    }
                    // Hides the soft keyboard first, so it does not cover the loading or choice
                    // dialog that follows.
                    InputMethodManager imm =
                            (InputMethodManager)
                                    v.getContext().getSystemService(stringDecrypt("", 49));
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The typed text is compared with one config value; a match takes the folder
                    // path instead of the source list.
                    if (String.valueOf(binding.searchText.getText())
                            .equals(String.valueOf(FirstActivity.config.get(stringDecrypt("", 49))))) {
                        AppUtils.showLoadingDialog(context);// 显示正在加载对话框
                        // A new single-thread executor per search keeps the network setup in
                        // loadData off the UI thread.
                        Executors.newSingleThreadExecutor()
                                .execute(
                                        () -> loadData());
                    }else{
                        // Builds one label per lanzou entry, in list order, so a position in the
                        // dialog equals the index into FirstActivity.lanzou.
                        String[] item = new String[FirstActivity.lanzou.size()];
                        for (int i = 0; i < FirstActivity.lanzou.size(); i++) {
                            item[i] = String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("", 49)));
                        }
                        // The positive button does the work; the negative button has no listener
                        // and just closes the dialog.
                        AlertDialog dialog =
                                new MaterialAlertDialogBuilder(context)
                                        .setPositiveButton(
                                                stringDecrypt("", 49),
                                                (dialog1, which) -> {
                                                    // Read from the dialog's list view at click time
                                                    // rather than from the choice listener, which is
                                                    // null.
                                                    int index =
                                                            ((AlertDialog) dialog1)
                                                                    .getListView()
                                                                    .getCheckedItemPosition();

                                                    // -1 means nothing is checked; since the first item
                                                    // is preselected, this path is taken only if the
                                                    // list has no checked row.
                                                    if (index != -1) {
                                                        // Stored in the field so the response callback,
                                                        // which runs later, can read the chosen source's
                                                        // address.
                                                        url =
                                                                String.valueOf(
                                                                        FirstActivity.lanzou.get(
                                                                                index)
                                                                                .get(
                                                                                        stringDecrypt("", 49)));
                                                        AppUtils.showLoadingDialog(
                                                                context); // 显示正在加载对话框
                                                        // Sends the WebView default user agent as a header,
                                                        // so the page is served as it would be to this
                                                        // device's browser.
                                                        ApiRequest request = new ApiRequest();
                                                        request.url = url;
                                                        request.addHeader(stringDecrypt("", 49),WebSettings.getDefaultUserAgent(context));
                                                        // The chosen index goes into the callback, so later
                                                        // handlers know which lanzou entry produced the
                                                        // response.
                                                        request.prepare().setCallback(new SearchCallback(index) {
                                                            @Override
                                                            public void onSuccess(int responseCode, Object response) {
                                                                try {
                                                                    // Cuts one section out of the page text between two
                                                                    // markers; a non-String response throws here and is
                                                                    // caught below.
                                                                    String content = AppUtils.substringBetween((String) response, decodeString("") , decodeString(""));
                                                                    FormRequest form = new FormRequest();
                                                                    // The form URL is a decoded prefix, the part of the
                                                                    // chosen URL between two markers, and a decoded
                                                                    // suffix.
                                                                    form.url = decodeString("") + AppUtils.substringBetween(url, decodeString(""), decodeString("")) + decodeString("");
                                                                    form.addParam(decodeString(""), AppUtils.substringBetween(content, decodeString(""), decodeString("")));
                                                                    // The current search-box text is read when the page
                                                                    // answers, not when the button was pressed.
                                                                    form.addParam(decodeString(""), String.valueOf(binding.searchText.getText()));
                                                                    // Passes this callback on, so its activity and index
                                                                    // fields travel with the form's response.
                                                                    form.post().setCallback(new SearchResultCallback(this));
                                                                } catch (Exception ignored) {
                                                                    // Any scraping or casting failure goes through
                                                                    // onError, the same path that closes the dialog.
                                                                    ignored.printStackTrace();
                                                                    onError(ignored);
                                                                }
                                                            }

                                                            // Decodes the hex-encoded, XOR-chained strings used by this request
                                                            public static String decodeString(String encoded) {
                                                                try {
                                                                    // Two characters make one byte, so an odd trailing
                                                                    // character is dropped.
                                                                    int length = encoded.length() / 2;
                                                                    char[] chars = encoded.toCharArray();
                                                                    byte[] bytes = new byte[length];
                                                                    for (int i = 0; i < length; i++) {
                                                                        int pos = i * 2;
                                                                        // The position of the first character in the lookup
                                                                        // string is the high nibble and the second
                                                                        // character's position the low nibble.
                                                                        int high = "".indexOf(chars[pos]) << 4;
                                                                        bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
                                                                    }
                                                                    byte mask = (byte) 78;
                                                                    // Each byte after the first is XORed with the
                                                                    // previous decoded byte and the mask, so every
                                                                    // output byte depends on all earlier ones; for
                                                                    // parsed bytes 0x10, 0x20 this gives 0x10^0x52 =
                                                                    // 0x42, then 0x42^0x20^0x4E = 0x2C.
                                                                    byte previous = (byte) (bytes[0] ^ 0x52);
                                                                    bytes[0] = previous;
                                                                    for (int i = 1; i < length; i++) {
                                                                        previous = (byte) (previous ^ bytes[i] ^ mask);
                                                                        bytes[i] = previous;
                                                                    }
                                                                    return new String(bytes, "");
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    // Any failure while decoding, including the charset
                                                                    // lookup, returns an empty string instead of
                                                                    // throwing.
                                                                    return "";
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Exception e) {
                                                                // Dismisses the shared AppUtils dialog directly from
                                                                // the callback.
                                                                AppUtils.dialog.dismiss();
                                                            }
                                                        });
                                                        }
                                                })
                                        .setNegativeButton(stringDecrypt("", 49), null)
                                        .setSingleChoiceItems(item, 0, null)
                                        .create();
                        dialog.setTitle(stringDecrypt("", 49));
                        dialog.show();
                        WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
                        localLayoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 10 * 9;
                        dialog.getWindow().setAttributes(localLayoutParams);
                        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    private void loadData(){
        // Emptied before the request, so entries from an earlier run are gone even if this one
        // fails.
        listMap.clear();
        ApiRequest request = new ApiRequest();
        // Both the address and the marker it is looked up by come from FirstActivity.config.
        request.url = String.valueOf(FirstActivity.config.get(stringDecrypt("",49)));
        request.addHeader(stringDecrypt("",49),WebSettings.getDefaultUserAgent(context));
        request.prepare().setCallback(new SearchAppCallback() {
            @Override
            public void onSuccess(int responseCode, Object response) {
                try {
                    // The folder section is cut out first; most later fields are searched only
                    // inside it.
                    String folder = AppUtils.substringBetween((String) response, decodeString("") , decodeString(""));

                    link = AppUtils.substringBetween(folder, decodeString(""), decodeString(""));
                    folderId = AppUtils.substringBetween(folder, decodeString(""), decodeString(""));
                    userId = AppUtils.substringBetween(folder, decodeString(""), decodeString(""));

                    // Page, token and key use two stages: a name found in the folder section plus
                    // a decoded suffix forms the start marker, and the value is then searched in
                    // the whole response.
                    page = AppUtils.substringBetween((String) response, AppUtils.substringBetween(folder, decodeString(""), decodeString("")) + decodeString(""), decodeString(""));

                    reply = AppUtils.substringBetween(folder, decodeString(""), decodeString(""));
                    token = AppUtils.substringBetween((String) response, AppUtils.substringBetween(folder, decodeString(""), decodeString("")) + decodeString(""), decodeString(""));
                    key = AppUtils.substringBetween((String) response, AppUtils.substringBetween(folder, decodeString(""), decodeString("")) + decodeString(""), decodeString(""));

                    upload = AppUtils.substringBetween(folder, decodeString(""), decodeString(""));

                    // Sends the user agent again, so the post matches the earlier page request.
                    FormRequest form = new FormRequest();
                    // Joins a decoded prefix, a part of the config URL, a decoded separator and a
                    // part of the folder section.
                    form.url = decodeString("") + AppUtils.substringBetween(String.valueOf(FirstActivity.config.get(decodeString(""))), decodeString(""), decodeString("")) + decodeString("") + AppUtils.substringBetween(folder, decodeString(""), decodeString("")); // 设置url
                    form.addHeader(decodeString(""), WebSettings.getDefaultUserAgent(context));
                    form.addParam(decodeString(""), link);
                    form.addParam(decodeString(""), folderId);

                    form.addParam(decodeString(""), userId);
                    form.addParam(decodeString(""), page);

                    form.addParam(decodeString(""), reply);
                    form.addParam(decodeString(""), token);

                    form.addParam(decodeString(""), key);
                    form.addParam(decodeString(""), upload);

                    // This callback goes to ResultHandler, whose outer field gives it the
                    // activity.
                    form.post().setCallback(new ResultHandler(this));
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    // Scraping failures end on the same UI-thread path as request errors.
                    onError(ignored);
                }
            }

            // Decodes the hex-encoded, XOR-chained strings used by this request
            public static String decodeString(String encoded) {
                try {
                    int length = encoded.length() / 2;
                    char[] chars = encoded.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int pos = i * 2;
                        int high = "".indexOf(chars[pos]) << 4;
                        bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
                    }
                    // The mask and first-byte key differ from the other callback's decoder, so
                    // strings decode only in the class that holds them.
                    byte mask = (byte) 117;
                    byte previous = (byte) (bytes[0] ^ 3);
                    bytes[0] = previous;
                    for (int i = 1; i < length; i++) {
                        previous = (byte) (previous ^ bytes[i] ^ mask);
                        bytes[i] = previous;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onError(Exception e) {
                // Posts a DismissDialogRunnable to the UI thread instead of touching the dialog
                // from the callback's thread.
                runOnUiThread(new DismissDialogRunnable());
            }
        });
    }

    /** The answer of the chosen source's page; index is the source's place in FirstActivity.lanzou. */
    public abstract class SearchCallback extends ProxyTask {
        /**
         * Holds the enclosing activity, so code given only this callback can still reach its
         * fields.
         */
        public final SearchAppActivity activity = SearchAppActivity.this;
        /**
         * Position of the confirmed entry in FirstActivity.lanzou, fixed when the callback is
         * built.
         */
        public final int index;

        SearchCallback(int index) {
            super(1);
            this.index = index;
        }
    }

    /** The answer of the config's folder page. */
    public abstract class SearchAppCallback extends ProxyTask {
        /**
         * Holds the enclosing activity for handlers that receive this callback.
         */
        public final SearchAppActivity outer = SearchAppActivity.this;

        SearchAppCallback() {
            super(1);
        }
    }

    /**
     * These static helpers take the activity as an argument so other classes can reach its private
     * members.
     */
    public static void onBackClick(SearchAppActivity activity, android.view.View view) {
        activity.onBackPressed();
    }

    public static void loadApps(SearchAppActivity activity) {
        activity.loadData();
    }

    /**
     * Null until a source has been confirmed in the choice dialog.
     */
    public static String getUrl(SearchAppActivity activity) {
        return activity.url;
    }

    public static HashMap<String, Object> getMap(SearchAppActivity activity) {
        return activity.map;
    }

    /**
     * Setters swap in the caller's object as it is; later changes on either side are shared.
     */
    public static void setMap(SearchAppActivity activity, HashMap<String, Object> map) {
        activity.map = map;
    }

    public static ArrayList<HashMap<String, Object>> getListmap(SearchAppActivity activity) {
        return activity.listMap;
    }

    public static void setListmap(SearchAppActivity activity, ArrayList<HashMap<String, Object>> listMap) {
        activity.listMap = listMap;
    }

    public static ArrayList<HashMap<String, Object>> getList(SearchAppActivity activity) {
        return activity.list;
    }

    public static void setList(SearchAppActivity activity, ArrayList<HashMap<String, Object>> list) {
        activity.list = list;
    }

    // Decodes the hex-encoded, XOR-chained strings of this activity; the mask depends on the given seed
    public static String stringDecrypt(String encoded, int seed) {
        try {
            // Same parsing as the callbacks' decoders; an odd trailing character is ignored.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            // Every call in this activity passes 49, so the mask is 49^0x11 = 0x20.
            byte mask = (byte) (seed ^ 0x11);
            byte previous = (byte) (bytes[0] ^ 0x47);
            bytes[0] = previous;
            for (int i = 1; i < length; i++) {
                previous = (byte) (previous ^ bytes[i] ^ mask);
                bytes[i] = previous;
            }
            // The decoded bytes become a string through the named charset, and any failure is
            // caught below.
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
