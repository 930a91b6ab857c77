/*
 * Shows one web page full screen inside an AgentWeb-managed WebView and loads the URL passed as a
 * string extra in the launching intent. initActivity hides the system bars, builds the AgentWeb
 * instance inside binding.web, and then tunes the created WebView's zoom and scaling. Back presses
 * move through the WebView's history before closing the activity, and onDestroy releases the
 * WebView. onBackPressed and onDestroy both use mAgentWeb, so they rely on initActivity having run
 * first.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityGameBrowserBinding;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebView;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import com.google.android.material.color.MaterialColors;

public class GameBrowserActivity extends BaseActivity<ActivityGameBrowserBinding> {
    private AgentWeb mAgentWeb;
    /**
     * An empty subclass, so page loading keeps AgentWeb's default client behaviour.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
    };

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public final void onReceivedTitle(WebView webView, String title) {
            // The received title is only passed to the superclass and is not used here.
            super.onReceivedTitle(webView, title);
        }
    };

    @Override
    @SuppressLint("ResourceAsColor")
    public void initActivity(Bundle bundle) {
        com.gyf.immersionbar.ImmersionBar immersiveBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersiveBar.transparentStatusBar();
        // Setting fullScreen and hiding systemBars below lets the page use the whole display,
        // including the status and navigation bar areas.
        immersiveBar.getBarParams().fullScreen = true;
        immersiveBar.init();
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                .hide(WindowInsetsCompat.Type.systemBars());
        // DISALLOW stops links from being handed to other apps, and interceptUnkownUrl catches
        // URLs with schemes the WebView cannot load; the final go call starts loading the URL from
        // the extra.
        mAgentWeb = AgentWeb.with((Activity) context)
                .setAgentWebParent(binding.web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(MaterialColors.getColor(context, androidx.constraintlayout.widget.R.attr.colorPrimary, R.color.colorPrimary))
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .setWebView(new AgentWebView(context))
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra(stringDecrypt("", 38)));
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        mAgentWeb.getWebCreator().getWebView().getSettings().setBuiltInZoomControls(true);
        mAgentWeb.getWebCreator().getWebView().getSettings().setDisplayZoomControls(false);
        mAgentWeb.getWebCreator().getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        mAgentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(true);
        mAgentWeb.getWebCreator().getWebView().getSettings().setLoadWithOverviewMode(true);
        // Wide viewport, overview mode and an initial scale of 1 together make wide pages open
        // zoomed out to the screen width.
        mAgentWeb.getWebCreator().getWebView().setInitialScale(1);
    }
    // Decodes a hex string whose bytes are chained with an XOR key.
    public static String stringDecrypt(String hex, int key) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            for(int i = 0; i < len; i++) data[i] = (byte)(("". indexOf(chars[i*2]) << 4) | "". indexOf(chars[i*2+1]));
            // With key 38, which this class passes, kb is 38 ^ 95 = 121.
            byte kb = (byte)(key ^ 95);
            data[0] ^= 117;
            // The chain runs in index order because each step needs the already-restored previous
            // byte.
            for(int i = 1; i < len; i++) data[i] = (byte)(data[i] ^ data[i-1] ^ kb);
            return new String(data, "");
        } catch(Exception e) { e.printStackTrace(); }
        return "";
    }
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // Back first steps through the WebView's history, and finish runs only when there is no
        // earlier page, taking the place of the default back handling.
        if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            mAgentWeb.getWebCreator().getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed as the activity ends, so it must not be used after this point.
        mAgentWeb.getWebCreator().getWebView().destroy();
        super.onDestroy();
    }
}
