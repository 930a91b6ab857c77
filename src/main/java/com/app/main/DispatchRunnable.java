/*
 * Runnable that, depending on kind, shows a toast on the welfare screen or starts one of two
 * network requests whose callbacks receive the original argument. Every case casts the argument to
 * a String.
 */
package com.app.main;

import com.app.lxkd6.fragment.SniffWebFragment;

import java.io.Serializable;

import request.ApiRequest;
import text.TextDecoder;

public final class DispatchRunnable implements Runnable {
    /**
     * 0 shows the toast, 1 starts the short-video request and 2 starts the sniff request; any
     * other value makes run do nothing.
     */
    public final int kind;

    public final Object target;

    public final Serializable argument;

    public DispatchRunnable(Object target, Serializable argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BuyerWelfareActivity.showToast((BuyerWelfareActivity) this.target, (String) this.argument);
                return;
            }
            case 1: {
                FormResultCallback handler = (FormResultCallback) this.target;
                String address = (String) this.argument;
                ApiRequest apiRequest = new ApiRequest();
                // The request URL is a decoded prefix plus the address with a marker removed,
                // passed through TextDecoder; the callback still gets the raw address.
                apiRequest.url = TextDecoder.decodeText(FormResultCallback.decryptString("304e5256") + address.replace(FormResultCallback.decryptString("04"), ""));
                // enqueue returns at once, and the callback handles the reply later.
                apiRequest.newCall().enqueue(new ShortVideoCallback(handler, address));
                return;
            }
            case 2: {
                SniffWebFragment.SniffHandler sniffHandler = (SniffWebFragment.SniffHandler) this.target;
                String url = (String) this.argument;
                // Only touches the class so its static state gets initialized.
                int i = SniffWebFragment.SniffHandler.index;
                ApiRequest sniffRequest = new ApiRequest();
                // Unlike case 1, the URL is used as given, with no decoding.
                sniffRequest.url = url;
                sniffRequest.newCall().enqueue(new SniffWebFragment.SniffHandler.RequestCallback(sniffHandler, url));
                return;
            }
        }
    }
}
