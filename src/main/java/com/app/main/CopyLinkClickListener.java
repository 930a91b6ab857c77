/*
 * Click handler for a parse result dialog button: it closes the dialog, puts a decoded link on the
 * clipboard and shows a short toast.
 */
package com.app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import text.TextDecoder;

public final class CopyLinkClickListener implements View.OnClickListener {
    /**
     * Reached through owner.outer.activity for the context that supplies the clipboard service and
     * the toast.
     */
    public final ParseResultCallback owner;

    public final AlertDialog dialog;

    public final String text;

    public CopyLinkClickListener(ParseResultCallback parseResultCallback, AlertDialog alertDialog, String text) {
        this.owner = parseResultCallback;
        this.dialog = alertDialog;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // The clip text is a decoded prefix plus the stored text with one marker removed, run
        // through TextDecoder; one decoded string names both the service and the clip label.
        this.dialog.dismiss();
        ((ClipboardManager) this.owner.outer.activity.context.getSystemService(ParseResultCallback.decryptHexString("17161c000b14170a0f"))).setPrimaryClip(ClipData.newPlainText(ParseResultCallback.decryptHexString("17161c000b14170a0f"), TextDecoder.decodeText(ParseResultCallback.decryptHexString("1c05191d") + this.text.replace(ParseResultCallback.decryptHexString("28"), ""))));
        Toast.makeText(this.owner.outer.activity.context, ParseResultCallback.decryptHexString("9158307174274977016c760c"), Toast.LENGTH_SHORT).show();
    }
}
