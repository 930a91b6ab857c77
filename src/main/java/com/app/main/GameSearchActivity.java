/*
 * Searches for games by loading a results page into an off-screen AppWebView and scraping its HTML
 * into a grid. Tapping the floating button runs onSearchClicked. It either flags an empty query,
 * or it shows a loading dialog and loads a URL made from a fixed prefix plus the URL-encoded
 * query. The web view's HTML callback reaches onPageLoaded, which parses the page in parseResults
 * on a background thread. The parsed entries then replace listmap on the UI thread, and
 * showResults rebuilds a three-column staggered grid. Picking an entry opens GameBrowserActivity
 * with a URL built from that entry. listmap is the state shared by parsing, display and clicks.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.adapter.GameAdapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ActivityGameSearchBinding;

import app.ui.AppUtils;
import codec.UrlCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import web.AppWebView;

public class GameSearchActivity extends BaseActivity<ActivityGameSearchBinding> {
    private AppWebView webView;
    /**
     * The current results, one map per entry. The list is replaced as a whole on the UI thread and
     * indexed by adapter position in onItemClicked.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onSearchClicked(View view) {
        // Only a non-empty query starts a load; otherwise the field shows an error, which the
        // TextWatcher clears on the next edit.
        if (!TextUtils.isEmpty(String.valueOf(binding.textInputEditText1.getText()))) {
            AppUtils.showLoadingDialog(context);
            // The query is URL-encoded before it is appended so that spaces and symbols survive.
            // The results arrive later through the HTML callback set in initActivity.
            webView.loadUrl(stringDecrypt("", 30) + UrlCodec.urlEncode(String.valueOf(binding.textInputEditText1.getText())));
        } else {
            binding.textInputLayout1.setErrorEnabled(true);
            binding.textInputLayout1.setError(stringDecrypt("", 30));
        }

    }

    /**
     * The map argument is ignored and the entry is read again from listmap by position; this
     * matches because the adapter was built from that same list.
     */
    private void onItemClicked(View view, HashMap map, int i) {
        Intent intent = new Intent();
        // The extra's value joins a fixed prefix to one field of the chosen entry, and
        // GameBrowserActivity reads its start URL from a string extra.
        intent.putExtra(stringDecrypt("", 30), stringDecrypt("", 30) + listmap.get(i).get(stringDecrypt("", 30)));
        intent.setClass(context, GameBrowserActivity.class);
        startActivity(intent);
    }

    private void showResults() {
        // A new adapter is built from the current listmap on every call, so this must run after
        // listmap has been replaced.
        BaseAdapter adapter = new GameAdapter(listmap);
        adapter.setOnItemClickListener((view, map, position) -> onItemClicked(view, (HashMap) map, position));
        // beginDelayedTransition animates the layout change caused by swapping in the layout
        // manager and adapter.
        TransitionManager.beginDelayedTransition(binding.rv,new AutoTransition());
        binding.rv.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        binding.rv.setAdapter(adapter);
    }

    // Extracts the result entries from the loaded page and shows them.
    private void parseResults(String html) {
        // Dismissing before the try means the loading dialog closes even when parsing throws.
        AppUtils.dialog.dismiss();
        try {
            // Entries are gathered in a local list and swapped into listmap only on the UI thread,
            // so the grid never reads a half-built list.
            ArrayList<HashMap<String, Object>> results = new ArrayList<>();
            // The page is narrowed twice, first to the results section and then to its item
            // markup, before it is split into one string per entry.
            String section = AppUtils.substringBetween(html, stringDecrypt("", 30), stringDecrypt("", 30));
            String items = AppUtils.substringBetween(section, stringDecrypt("", 30), stringDecrypt("", 30));
            for (String item : items.split(stringDecrypt("", 30))) {
                HashMap<String, Object> map = new HashMap<>();
                // Each entry keeps three fields, each cut from between two markers. The second
                // field is cut in two nested steps and then has one substring replaced; the third
                // is also cut in two nested steps.
                map.put(stringDecrypt("", 30), AppUtils.substringBetween(item, stringDecrypt("", 30), stringDecrypt("", 30)));
                map.put(stringDecrypt("", 30), AppUtils.substringBetween(AppUtils.substringBetween(item, stringDecrypt("", 30), stringDecrypt("", 30)), stringDecrypt("", 30), stringDecrypt("", 30)).replace(stringDecrypt("", 30), stringDecrypt("", 30)));
                map.put(stringDecrypt("", 30), AppUtils.substringBetween(AppUtils.substringBetween(item, stringDecrypt("", 30), stringDecrypt("", 30)), stringDecrypt("", 30), stringDecrypt("", 30)));
                results.add(map);
            }
            runOnUiThread(() -> { listmap = results; showResults(); });
        } catch (Exception error) {
            // Any parsing failure drops the whole page, and listmap and the grid keep their
            // previous contents.
            error.printStackTrace();
        }
    }

    private boolean onPageLoaded(String html) {
        // A new single-thread executor for each page keeps parsing off the calling thread.
        // shutdown lets the queued task finish and the thread exit, so no executor is left
        // running.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> parseResults(html));
        executor.shutdown();
        // Always reports the HTML as handled.
        return true;
    }

    public static void onBackClick(GameSearchActivity activity, View view) {
        activity.onBackClicked(view);
    }

    public static void onSearchClicked(GameSearchActivity activity, View view) {
        activity.onSearchClicked(view);
    }

    public static void onGameItemClick(GameSearchActivity activity, View view, HashMap map, int i) {
        activity.onItemClicked(view, map, i);
    }

    public static void showResults(GameSearchActivity activity) {
        activity.showResults();
    }

    public static void handleResult(GameSearchActivity activity, String html) {
        activity.parseResults(html);
    }

    public static boolean onPageLoaded(GameSearchActivity activity, String html) {
        return activity.onPageLoaded(html);
    }

    // Decodes a hex string whose bytes are chained with an XOR key.
    public static String stringDecrypt(String hex, int key) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            for(int i = 0; i < len; i++) data[i] = (byte)(("". indexOf(chars[i*2]) << 4) | "". indexOf(chars[i*2+1]));
            // With key 30, which this class passes, kb is 30 ^ 89 = 71.
            byte kb = (byte)(key ^ 89);
            data[0] ^= 80;
            for(int i = 1; i < len; i++) data[i] = (byte)(data[i] ^ data[i-1] ^ kb);
            return new String(data, "");
        } catch(Exception e) { e.printStackTrace(); }
        return "";
    }
    @Override
    @SuppressLint("ResourceAsColor")
    public void initActivity(Bundle bundle) {
        com.gyf.immersionbar.ImmersionBar immersiveBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersiveBar.transparentStatusBar();
        immersiveBar.titleBar(binding.toolbar);
        immersiveBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersiveBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersiveBar.init();
        ViewCompat.setOnApplyWindowInsetsListener(binding.rv, new OnApplyWindowInsetsListener() {
            @Override
            @NonNull
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat windowInsets) {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                // The grid gets fixed 15 dp side padding and 41 dp top padding, and the bottom
                // adds the system-bar inset so the last rows can scroll above the navigation bar.
                v.setPadding(AppUtils.dpToPx(context, 15.0f), AppUtils.dpToPx(context, 41.0f), AppUtils.dpToPx(context, 15.0f), AppUtils.dpToPx(context, 15.0f) + insets.bottom);
                // Returning CONSUMED stops the insets from reaching child views.
                return WindowInsetsCompat.CONSUMED;
            }
        });
        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(stringDecrypt("", 30));
        binding.toolbar.setNavigationOnClickListener(view -> onBackClicked(view));
        // The web view is created in code and attached to no layout here; it only fetches search
        // pages for their HTML.
        webView = new AppWebView(this);
        // A very large cache keeps item views bound instead of recycled once they scroll off
        // screen.
        binding.rv.setItemViewCacheSize(9999);
        binding.textInputEditText1.addTextChangedListener(new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing clears the empty-query error that onSearchClicked sets.
        binding.textInputLayout1.setErrorEnabled(false);
        }
        public void afterTextChanged(Editable s) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        });
        binding.fab.setOnClickListener(view -> onSearchClicked(view));
        // Each loaded page's HTML goes to onPageLoaded, which starts background parsing.
        webView.setHtmlCallback(html -> onPageLoaded(html));
    }
}
