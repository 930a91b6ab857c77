package com.app.main;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ParseResultCallback owner;

    public final AlertDialog dialog;

    public final String text;

    public DialogShowListener(ParseResultCallback parseResultCallback, AlertDialog alertDialog, String str) {
        this.owner = parseResultCallback;
        this.dialog = alertDialog;
        this.text = str;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        // The buttons exist only after show, so listeners are attached here. -1, -2 and -3 are the
        // positive, negative and neutral buttons. Setting them directly skips auto-dismiss, so
        // each listener dismisses the dialog itself.
        View button = alertDialog.getButton(-1);
        View button2 = alertDialog.getButton(-2);
        View button3 = alertDialog.getButton(-3);
        button.setOnClickListener(new DownloadClickListener(this.owner, alertDialog, this.text));
        button2.setOnClickListener(new DialogButtonListener(this.owner, alertDialog, this.text, 0));
        button3.setOnClickListener(new CopyLinkClickListener(this.owner, alertDialog, this.text));
    }
}
