/*
 * Runs one of two actions chosen by kind: kind 0 loads apps into a SearchAppActivity, and kind 1
 * loads a decrypted URL into an AppWebView. Any other kind does nothing.
 */
package com.app.main;

import android.webkit.WebView;

import web.AppWebView;

/** Runnable that delegates to one of several handlers depending on the
 * task kind. */
@SuppressWarnings("all")
public final class RunnableTask implements Runnable {

    public final int kind;
    public final Object target;

    public RunnableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // kind fixes the cast of target.
        switch (kind) {
            case 0: {
                SearchAppActivity.loadApps((SearchAppActivity) target);
                break;
            }
            case 1: {
                // target must be an AppWebView, not just any WebView, or the cast throws. The URL
                // is decrypted again on every run.
                WebView view = (AppWebView) target;
                view.loadUrl(AppWebView.decryptUrl(
                        "540e12121715141e1c014b481b020f0e1d5c410e12123b35080d414c071422391f021403480a1e510801005f1c094a0e09131d0d0e1f5f4c0714342c0c0d0d0e1f02343e2830032c2a090d480a4a191c044e0b776e68764202050e123f191c0462091e16420801005f1c0b17"));
                break;
            }
        }
    }
}
