package com.app.main;

import request.ApiRequest;
import text.TextDecoder;

/**
 * Requests one short-video address from a GET parse answer on its own thread; the reply goes to a
 * ParseResultCallback with the raw address.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final String argument;

    public TaskRunnable(int kind, Object target, String argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        ApiResultCallback callback = (ApiResultCallback) this.target;
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.url = TextDecoder.decodeText(ApiResultCallback.decryptString("") + this.argument.replace(ApiResultCallback.decryptString(""), ""));
        apiRequest.newCall().enqueue(new ParseResultCallback(callback, this.argument));
    }
}
