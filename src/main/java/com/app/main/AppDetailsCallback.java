/*
 * On success, cuts two substrings out of the loaded text, each between its own decoded start
 * marker and a shared decoded end marker, and loads their concatenation in the owner activity's
 * WebView. Any exception in that step falls back to starting an activity with a decoded action and
 * the URI from a decoded intent extra. decodeString turns every hex marker into text, and onError
 * only dismisses the static AppUtils dialog.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.app.lxkd6.databinding.ActivityAppDetailsBinding;
import com.app.main.AppDetailsActivity.AppDetailsActivityCallback;

import app.ui.AppUtils;
import app.ui.ProxyTask;

/** Callback that extracts two parts of the loaded text, loads their
 * concatenation in the WebView, and on failure starts an activity for the
 * URI passed to the details screen. */
@SuppressWarnings("all")
public final class AppDetailsCallback extends ProxyTask {

    public final AppDetailsActivityCallback owner;

    public AppDetailsCallback(AppDetailsActivityCallback owner) {
        super(1);
        this.owner = owner;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onSuccess(int event, Object data) {
        String html = (String) data;
        try {
            WebView webView = ((ActivityAppDetailsBinding) owner.activity.binding).webview;
            String desc = AppUtils.substringBetween(html, decodeString("00171352561d01121408441d1d07"), decodeString("511c"));
            String s = AppUtils.substringBetween(html, decodeString("0017135248111e000e0d441d1d07"), decodeString("511c"));
            webView.loadUrl(desc +  s);
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a missing extra into the text "null" rather than null, so
            // Uri.parse still gets a string; a failure in startActivity is not caught here.
            Uri uri = Uri.parse(String.valueOf(owner.activity.getIntent().getStringExtra(decodeString("03071e"))));
            Intent i = new Intent();
            i.setAction(decodeString("170f0a161d060d4a47071a110b1a5a4f02171d060140781f0c12"));
            i.setData(uri);
            owner.activity.startActivity(i);
        }
    }

    /**
     * Reads pairs of lowercase hex digits as bytes, XORs each byte with the previous decoded byte
     * (starting from 0x76), then reads the bytes as UTF-8. For example "76" gives byte 0x76, and
     * 0x76 XOR 0x76 is 0, one NUL character. An odd trailing digit is ignored, and null input is
     * caught and yields "".
     */
    public static String decodeString(String s) {
        try {
            int n = s.length() / 2;
            char[] c = s.toCharArray();
            byte[] b = new byte[n];
            for (int i = 0; i < n; i++) {
                int high = "0123456789abcdef".indexOf(c[i * 2]);
                int low = "0123456789abcdef".indexOf(c[i * 2 + 1]);
                int value = (high << 4) | low;
                b[i] = (byte) value;
            }
            byte prev = 0x76;
            for (int i = 0; i < n; i++) {
                b[i] = (byte) (b[i] ^ prev);
                // The chain uses the decoded byte, not the raw one, so each output byte depends on
                // every earlier one.
                prev = b[i];
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void onError(Exception error) {
        AppUtils.dialog.dismiss();
    }
}
