package com.app.main;

import android.webkit.WebView;

import com.google.android.exoplayer2.source.rtsp.ufe99u644ufea9u62c_2;

import task.CountdownLatch;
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
        // kind fixes the cast of target; any value above 2 uses the last handler.
        switch (kind) {
            case 0: {
                SearchAppActivity activity = (SearchAppActivity) target;
                SearchAppActivity.loadApps(activity);
                break;
            }
            case 1: {
                WebView view = (AppWebView) target;
                // Each run loads the same fixed address into the view.
                view.loadUrl(AppWebView.decryptUrl(
                        "540e12121715141e1c014b481b020f0e1d5c410e12123b35080d414c071422391f021403480a1e510801005f1c094a0e09131d0d0e1f5f4c0714342c0c0d0d0e1f02343e2830032c2a090d480a4a191c044e0b776e68764202050e123f191c0462091e16420801005f1c0b17"));
                break;
            }
            case 2: {
                // CountdownLatch: count down
                CountdownLatch latch = (CountdownLatch) target;
                // The check and the decrement share the lock. Once done is set, further runs
                // change nothing.
                synchronized (latch.lock) {
                    // Example: remaining 1 becomes 0 and finishes. Remaining 0 while not done
                    // becomes -1 and fails instead.
                    if (!latch.done && --latch.remaining <= 0) {
                        if (latch.remaining < 0) {
                            latch.fail(new IllegalStateException());
                        } else {
                            latch.finish();
                        }
                    }
                }
                break;
            }
            default: {
                ufe99u644ufea9u62c_2.ﻝبـق((ufe99u644ufea9u62c_2) target);
                break;
            }
        }
    }
}
