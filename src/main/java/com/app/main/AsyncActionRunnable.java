/*
 * Sends one ApiRequest. The only handled selector, 0, builds the URL from a decrypted prefix plus
 * the given url with a decrypted substring removed, passes the result through
 * TextDecoder.decodeText, and enqueues the request with an AtlasFileCallback. Any other selector
 * does nothing.
 */
package com.app.main;

import request.ApiRequest;

import text.TextDecoder;

/**
 * Runs the job picked by selector; first and second must have the types the chosen case
 * casts to.
 */
public final class AsyncActionRunnable implements Runnable {
    public final int selector;
    public final Object first;
    public final Object second;

    public AsyncActionRunnable(int selector, Object first, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: {
                AtlasActivity.AtlasActivityCallback callback = (AtlasActivity.AtlasActivityCallback) first;
                String url = (String) second;
                ApiRequest request = new ApiRequest();
                request.url = TextDecoder.decodeText(AtlasActivity.AtlasActivityCallback.decryptString("1c15090d") + url.replace(AtlasActivity.AtlasActivityCallback.decryptString("28"), ""));
                // The callback gets the original url, not the rewritten request URL.
                request.build().enqueue(new AtlasFileCallback(callback, url));
                return;
            }
        }
    }
}
