package com.app.main;

import com.app.lxkd6.fragment.SniffWebFragment;

import java.io.Serializable;

import request.ApiRequest;
import text.TextDecoder;

/**
 * The kind value picks the action. Target and argument must have the types that case casts to.
 */
public final class DispatchRunnable implements Runnable {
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
                String str = (String) this.argument;
                ApiRequest apiRequest = new ApiRequest();
                // The URL is built from the argument: marker stripped, prefix added, then
                // TextDecoder. The callback receives the raw argument, not the built URL.
                apiRequest.url = TextDecoder.decodeText(FormResultCallback.decryptString("304e5256") + str.replace(FormResultCallback.decryptString("04"), ""));
                apiRequest.newCall().enqueue(new ShortVideoCallback(handler, str));
                return;
            }
            case 2: {
                SniffWebFragment.SniffHandler sniffHandler = (SniffWebFragment.SniffHandler) this.target;
                String str2 = (String) this.argument;
                // Only touches the class so its static state gets initialized.
                int i = SniffWebFragment.SniffHandler.index;
                ApiRequest apiRequest2 = new ApiRequest();
                apiRequest2.url = str2;
                // The callback receives the same URL that was requested.
                apiRequest2.newCall().enqueue(new SniffWebFragment.SniffHandler.RequestCallback(sniffHandler, str2));
                return;
            }
        }
    }
}
