package com.app.main;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ui.AppUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import videoparse.ParseRequest;
import videoparse.ParseResult;

public final class VideoParseBrowserActivity$1 implements ParseRequest.TabLayoutCallbacks {
    public final VideoParseBrowserActivity activity;

    public VideoParseBrowserActivity$1(VideoParseBrowserActivity activity) {
        this.activity = activity;
    }

    // Decodes a hex string whose bytes are chained with XOR.
    public static String stringDecrypt(String str) {
        try {
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[str.length() / 2];

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] = (byte)(("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[i * 2 + 1]));
            }

            byte key = (byte) 126;
            int length = bytes.length;
            bytes[0] = (byte)(bytes[0] ^ 7);

            for(int i = 1; i < length; ++i) {
                bytes[i] = (byte)(bytes[i - 1] ^ bytes[i] ^ key);
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void onFailure() {
        AppUtils.dialog.dismiss();
        Toast.makeText(this.activity.context, stringDecrypt(""), 0).show();
    }

    @Override
    public final void onParsed(ParseResult s) {
        AppUtils.dialog.dismiss();
        AlertDialog dialog = new MaterialAlertDialogBuilder(activity.context).setNeutralButton(stringDecrypt(""), null).setNegativeButton(stringDecrypt(""), null).setPositiveButton(stringDecrypt(""), null).create();
        dialog.setTitle(stringDecrypt(""));
        dialog.setMessage(s.getMessage());
        dialog.setOnShowListener(new DialogShowListener2(this, dialog, s));
        dialog.show();
    }
}
