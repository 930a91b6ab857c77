/*
 * Wires the three buttons of an AlertDialog once it is shown, giving each a listener that carries
 * the browser parse handler and the parsed VideoInfo. The buttons are fetched in onShow because
 * AlertDialog.getButton returns them only after the dialog is shown. Setting a
 * View.OnClickListener directly replaces the dialog's default button handling, so the dialog stays
 * open unless a listener dismisses it.
 */
package com.app.main;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import fetcher.VideoInfo;

/** Dialog show listener that attaches click listeners to the positive,
 * negative and neutral buttons. */
public final class BrowserParseDialogShowListener implements DialogInterface.OnShowListener {

    public final VideoParseBrowserActivity.BrowserParseHandler owner;
    public final AlertDialog dialog;
    public final VideoInfo result;

    public BrowserParseDialogShowListener(VideoParseBrowserActivity.BrowserParseHandler owner,
                        AlertDialog dialog, VideoInfo result) {
        this.owner = owner;
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public final void onShow(DialogInterface di) {
        AlertDialog d = dialog;
        VideoInfo cb = result;

        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new PlayResultClickListener(
                        owner, d, cb));

        // The negative button's handler gets the result but not the dialog.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                new ClickHandler2(
                        2, owner, cb));

        // The neutral handler gets both the dialog and the result, with 1 as its last argument.
        d.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(
                new DialogButtonListener(
                        owner, d, cb, 1));
    }
}
