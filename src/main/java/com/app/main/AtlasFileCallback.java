/*
 * Forwards a successful result, together with the stored url, to an AtlasItemTask run on the
 * callback's activity UI thread, while onError takes no action. It also offers a static helper
 * that turns hex text into a string through a chained XOR.
 */
package com.app.main;

import app.ui.ProxyTask;

/**
 * Callback whose success result is pushed to the UI thread.
 */
public final class AtlasFileCallback extends ProxyTask {
    public final String url;
    public final AtlasActivity.AtlasActivityCallback callback;

    public AtlasFileCallback(AtlasActivity.AtlasActivityCallback callback, String url) {
        super(0);
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void onSuccess(int index, Object json) {
        // The result must be a String[]; any other type throws ClassCastException before anything
        // is posted.
        this.callback.activity.runOnUiThread(new AtlasItemTask(this, this.url, (String[]) json));
    }

    @Override
    public final void onError(Exception exception) {
    }

    // Hex-decodes the input, then undoes a chained XOR before reading it as UTF-8.
    public static String decodeHexString(String str) {
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            String string = "0123456789abcdef";
            byte[] bArr = new byte[length];
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                // Each pair of hex digits forms one byte; for example "a3" gives (10 << 4) | 3 =
                // 163, which is stored as byte -93.
                bArr[i] = (byte) ((string.indexOf(charArray[i2]) << 4) | string.indexOf(charArray[i2 + 1]));
            }
            byte b = (byte) (24 ^ bArr[0]);
            bArr[0] = (byte) b;
            // Each output byte is the previous output XOR the raw byte XOR 79. For example, raw
            // 0x20, 0x30 give 0x20 ^ 24 = 0x38, then 0x38 ^ 0x30 ^ 0x4F = 0x47.
            for (int i3 = 1; i3 < length; i3++) {
                b ^= bArr[i3] ^ 79;
                bArr[i3] = (byte) b;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            // Any failure, such as an empty input putting bArr[0] out of range, is printed and
            // gives an empty result.
            e.printStackTrace();
            return "";
        }
    }
}
