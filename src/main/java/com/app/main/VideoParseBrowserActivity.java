/*
 * Hosts an AgentWeb browser that opens the URL passed in the launch intent and shows the page
 * title and current URL in the toolbar. The menu reloads the page or opens a single-choice dialog
 * of the entries in FirstActivity.movies_api. Confirming a choice hands that entry's prefix plus
 * the current page URL to the shared VideoFetcher singleton. BrowserParseHandler then dismisses
 * the loading dialog and shows either an error toast or a result dialog. On destroy, the fetcher
 * is stopped and cleared only if its current callback belongs to this activity.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.AppUtils;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityVideoParseBrowserBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebView;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.Objects;

import fetcher.VideoFetcher;
import fetcher.VideoFilter;
import fetcher.VideoInfo;

public class VideoParseBrowserActivity extends BaseActivity<ActivityVideoParseBrowserBinding> {
    /**
     * Assigned once in initActivity; every menu action, the back handling and the title callback
     * read it.
     */
    private AgentWeb mAgentWeb;
    private final WebViewClient mWebViewClient = new BrowserWebViewClient();
    /**
     * Updates the toolbar for each received title and reads mAgentWeb, which holds the builder
     * chain's result once initActivity has run.
     */
    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            binding.toolbar.setTitle(title);
            binding.toolbar.setSubtitle(mAgentWeb.getWebCreator().getWebView().getUrl());
        }
    };

    /**
     * Shows the loading dialog that only BrowserParseHandler dismisses, then configures and starts
     * the shared fetcher.
     */
    private void getVideoUrl(String api) {
        AppUtils.showLoadingDialog(this.context);
        Toast.makeText(this.context, stringDecrypt("", 33),
                Toast.LENGTH_SHORT).show();
        // The cast requires this.context to be an Activity.
        Activity activity = (Activity) this.context;
        // The fetcher is created lazily and reused, so each call overwrites the settings, callback
        // and URL of any earlier request.
        if (VideoFetcher.instance == null) {
            VideoFetcher.instance = new VideoFetcher(activity);
        }
        VideoFetcher request = VideoFetcher.instance;
        request.connectTimeout = 50000L;
        request.readTimeout = 15000L;
        // userAgent is static, so requests use the same default agent as the embedded WebView.
        VideoFetcher.userAgent = WebSettings.getDefaultUserAgent(this.context);
        request.callback = new BrowserParseHandler();
        request.videoFilter = new VideoFilter();
        // The prefix and the page URL are joined with nothing added or encoded, so a prefix "a?u="
        // and a page "b" give "a?u=b".
        request.parseUrl = new StringBuilder().append(api)
                .append(mAgentWeb.getWebCreator().getWebView().getUrl()).toString();
        request.start();
    }

    /**
     * Leaves loading decisions to AgentWeb's WebViewClient; its empty onPageStarted does not call
     * super, so that step of the base class is skipped.
     */
    public static final class BrowserWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    }

    public final class BrowserParseHandler implements VideoFetcher.Callback {
        /**
         * Captures the outer activity, so onDestroy can tell whether the fetcher's current
         * callback was created by that same instance.
         */
        public final VideoParseBrowserActivity activity = VideoParseBrowserActivity.this;

        // Decodes a hex string whose bytes are chained with XOR.
        public static String decryptString(String str) {
            try {
                char[] chars = str.toCharArray();
                // This uses the same chaining as stringDecrypt, but with a fixed key of 126 and a
                // first-byte mask of 7; any failure returns an empty string.
                byte[] bytes = new byte[str.length() / 2];

                for(int i = 0; i < bytes.length; ++i) {
                    bytes[i] = (byte)(("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[i * 2 + 1]));
                }

                byte key = (byte) 126;
                int length = bytes.length;
                bytes[0] = (byte)(bytes[0] ^ 7);

                for(int i = 1; i < length; ++i) {
                    bytes[i] = (byte)(bytes[i - 1] ^ bytes[i] ^ key);
                }

                return new String(bytes, "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public final void onError() {
            // Dismisses the shared AppUtils.dialog, so it must still be the one opened by
            // showLoadingDialog in getVideoUrl.
            AppUtils.dialog.dismiss();
            Toast.makeText(this.activity.context, decryptString(""), Toast.LENGTH_SHORT).show();
        }

        @Override
        public final void onSuccess(VideoInfo info) {
            AppUtils.dialog.dismiss();
            // The three buttons get null listeners here; the show listener receives this handler,
            // the dialog and the parsed info once the dialog is on screen.
            AlertDialog dialog = new MaterialAlertDialogBuilder(activity.context).setNeutralButton(decryptString(""), null).setNegativeButton(decryptString(""), null).setPositiveButton(decryptString(""), null).create();
            dialog.setTitle(decryptString(""));
            dialog.setMessage(info.getMessage());
            dialog.setOnShowListener(new BrowserParseDialogShowListener(this, dialog, info));
            dialog.show();
        }
    }

    private void onFinishClick(View view) {
        finish();
    }

    private void hideTip(View view) {
        // The delayed transition animates the layout change caused by hiding the tip.
        TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
        binding.tipLayout.setVisibility(View.GONE);
    }

    // Decodes a hex string whose bytes are chained with XOR.
    public static String stringDecrypt(String str, int num) {
        // This works like TaskActivity.stringDecrypt but with constants 124 and 25, so the 33 used
        // in this class gives a key of 33 XOR 124 = 93.
        try {
            byte[] bArr = new byte[(str.length() / 2)];
            char[] chars = str.toCharArray();
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] = (byte) ((((byte) "".indexOf(chars[i * 2])) << 4) | ((byte) "".indexOf(chars[(i * 2) + 1])));
            }
            byte b = (byte) (num ^ 124);
            int length = bArr.length;
            bArr[0] = (byte) (bArr[0] ^ 25);
            for (int i2 = 1; i2 < length; i2++) {
                bArr[i2] = (byte) ((bArr[i2 - 1] ^ bArr[i2]) ^ b);
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void onApiSelected(DialogInterface dialogInterface, int which) {
        // The checked row is read when the button is pressed; -1 means no row is checked, and then
        // nothing is fetched.
        int checkedPosition = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
        if (checkedPosition != -1) {
            // The position indexes movies_api directly, which relies on the dialog names being
            // built in that list's order.
            getVideoUrl(String.valueOf(FirstActivity.movies_api.get(checkedPosition).get(stringDecrypt("", 33))));
        }

    }

    /**
     * These static forwarders expose the private handlers and the mAgentWeb field to code that
     * holds an instance.
     */
    public static void onFinishClick(VideoParseBrowserActivity videoParseBrowserActivity, View view) {
        videoParseBrowserActivity.onFinishClick(view);
    }

    public static void onApiSelected(VideoParseBrowserActivity videoParseBrowserActivity, DialogInterface dialogInterface, int i) {
        videoParseBrowserActivity.onApiSelected(dialogInterface, i);
    }

    public static AgentWeb getAgentWeb(VideoParseBrowserActivity videoParseBrowserActivity) {
        return videoParseBrowserActivity.mAgentWeb;
    }

    public static void hideTip(VideoParseBrowserActivity videoParseBrowserActivity, View view) {
        videoParseBrowserActivity.hideTip(view);
    }

    @Override
    public void initActivity(Bundle bundle) {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        // titleBar pads the toolbar so it sits below the transparent status bar.
        mImmersionBar.titleBar(binding.toolbar);
        mImmersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        mImmersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        mImmersionBar.init();
        binding.toolbar.setTitle(R.string.video_browser);
        setSupportActionBar(binding.toolbar);
        // The action bar was just set from the toolbar, so requireNonNull would only throw if
        // setSupportActionBar had not installed it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // DISALLOW keeps links from opening other apps, interceptUnkownUrl blocks unknown schemes,
        // and go loads the URL from the launch intent's extra.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(context, R.color.colorPrimary))
                .setWebView(new AgentWebView(context))
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra(stringDecrypt("", 33)));
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        binding.tipHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTip(view);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fetcher is stopped only when this activity owns its callback, so a request started
        // by another instance is not cancelled; clearing it forces a new fetcher on the next
        // request.
        if (VideoFetcher.instance != null && VideoFetcher.instance.callback instanceof BrowserParseHandler handler && handler.activity == this) {
            VideoFetcher.instance.stop();
            VideoFetcher.instance = null;
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // AgentWeb's back returns false when it has no page history to go back to; only then does
        // the activity finish. super is not called, so finishing is done here instead.
        if (!mAgentWeb.back()) {
            supportFinishAfterTransition();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are the ones matched in onOptionsItemSelected.
        menu.add(0, 0, 0, stringDecrypt("", 33)).setIcon(R.drawable.ic_refresh_black_24px).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 1, 0, stringDecrypt("", 33)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 0) {
            mAgentWeb.getWebCreator().getWebView().reload();
        }
        // This is a separate if rather than else-if, and both branches fall through to super.
        if (itemId == 1) {
            // Names are collected in movies_api order, so the dialog positions line up with the
            // list indexes used in onApiSelected.
            String[] apiNames = new String[FirstActivity.movies_api.size()];
            for (int i = 0; i < FirstActivity.movies_api.size(); ++i) {
                apiNames[i] = String.valueOf(FirstActivity.movies_api.get(i).get(stringDecrypt("", 33)));
            }
            AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                    .setPositiveButton(stringDecrypt("", 33), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onApiSelected(dialogInterface, i);
                        }
                    })
                    .setNegativeButton(stringDecrypt("", 33), null)
                    .setSingleChoiceItems(apiNames, 0, null)
                    .create();
            dialog.setTitle(stringDecrypt("", 33));
            dialog.show();
        }
        return super.onOptionsItemSelected(item);
    }
}
