/*
 * Receives a parse result as a ProxyTask and hands it to the UI thread. onSuccess treats the
 * result as a String array and posts a VideoPlayRunnable, carrying it and the url, onto the
 * activity reached through the outer callback. Errors are dropped.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.ui.ProxyTask;

public final class ParseResultCallback extends ProxyTask {
    public final ApiResultCallback outer;
    public final String url;

    public ParseResultCallback(ApiResultCallback outer, String url) {
        super(0);
        this.outer = outer;
        this.url = url;
    }

    @Override
    public final void onError(Exception e) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onSuccess(int code, Object result) {
        String[] videoJson = (String[]) result;
        ((Activity) outer.activity.context).runOnUiThread(new VideoPlayRunnable(this, videoJson, url));
    }

    /**
     * Each pair of hex characters becomes one byte. The first byte is XORed with 0x74, and each
     * later byte with 25 and the byte decoded before it. An odd trailing character is ignored, and
     * empty input fails on data[0], is caught, and returns an empty string.
     */
    public static String decryptHexString(String code) {
        try {
            char[] bytes = code.toCharArray();
            int len = bytes.length / 2;
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("0123456789abcdef".indexOf(bytes[i * 2])) << 4) | "0123456789abcdef".indexOf(bytes[i * 2 + 1]));
            }
            byte prekey = (byte) (data[0] ^ 0x74);
            data[0] = prekey;
            for (int i = 1; i < len; i++) {
                prekey = (byte) (prekey ^ data[i] ^ 25);
                data[i] = prekey;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
