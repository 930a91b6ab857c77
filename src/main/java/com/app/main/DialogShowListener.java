/*
 * Attaches click handlers to a parse result dialog's three buttons once it is shown, so that every
 * button acts on the same text and dialog.
 */
package com.app.main;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ParseResultCallback owner;

    public final AlertDialog dialog;

    /**
     * Parse result text, passed unchanged to all three button listeners.
     */
    public final String text;

    public DialogShowListener(ParseResultCallback parseResultCallback, AlertDialog alertDialog, String text) {
        this.owner = parseResultCallback;
        this.dialog = alertDialog;
        this.text = text;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        // The buttons exist only after show, so listeners are attached here. Setting them directly
        // skips auto-dismiss, so each listener dismisses the dialog itself.
        View button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        View button2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        View button3 = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // Negative opens the link through DialogButtonListener case 0, and neutral copies it
        // through CopyLinkClickListener.
        button.setOnClickListener(new DownloadClickListener(this.owner, alertDialog, this.text));
        button2.setOnClickListener(new DialogButtonListener(this.owner, alertDialog, this.text, 0));
        button3.setOnClickListener(new CopyLinkClickListener(this.owner, alertDialog, this.text));
    }
}
