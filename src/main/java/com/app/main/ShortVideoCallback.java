/*
 * Callback for the short-video request started by DispatchRunnable. It receives a string array and
 * passes it, with the requested address, to a task run on the UI thread.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.ui.ProxyTask;

public final class ShortVideoCallback extends ProxyTask {

    /**
     * Its activity context must be an Activity, because onSuccess casts it in order to run on the
     * UI thread.
     */
    public final FormResultCallback handler;

    public final String url;

    public ShortVideoCallback(FormResultCallback handler, String url) {
        super(0);
        this.handler = handler;
        this.url = url;
    }

    /**
     * Errors are not reported to the user here.
     */
    @Override
    public void onError(Exception exc) {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSuccess(int i, Object obj) {
        // The result object must be a String[]; any other type throws ClassCastException.
        String[] strArr = (String[]) obj;
        ((Activity) this.handler.activity.context).runOnUiThread(new SniffResultTask(this, strArr, this.url, 0));
    }

    // Hex-decodes the input, then undoes a running XOR chain over the bytes.
    public static String decode(String str) {
        try {
            // Uses the same scheme as LanzouFolderCallback.decode but with its own constants, so
            // each string must be decoded by the class it was written for.
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                bArr[i2] = (byte) ("0123456789abcdef".indexOf(charArray[i + 1]) | ("0123456789abcdef".indexOf(charArray[i]) << 4));
                i += 2;
            }
            byte b = (byte) 98;
            byte b2 = (byte) (bArr[0] ^ 28);
            bArr[0] = b2;
            for (int i3 = 1; i3 < length; i3++) {
                b2 = (byte) (b2 ^ (bArr[i3] ^ b));
                bArr[i3] = b2;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
