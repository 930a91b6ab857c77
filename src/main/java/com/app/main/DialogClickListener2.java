/*
 * Dispatches a click to one of three activity handlers, each also handed the dialog, chosen by
 * kind. The activity and the dialog are both downcast per case: kinds 0 and 2 need an AlertDialog,
 * kind 1 a BottomSheetDialog, so a mismatched pair throws ClassCastException.
 */
package com.app.main;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.app.lxkd6.base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Generic click listener bound to one of several dialog event
 * targets. */
public final class DialogClickListener2 implements View.OnClickListener {

    public final int kind;
    public final BaseActivity activity;
    public final AppCompatDialog dialog;

    public DialogClickListener2(BaseActivity activity, AppCompatDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AppDetailsActivity.openInBrowser((AppDetailsActivity) activity, (AlertDialog) dialog, view);
                break;
            }
            case 1: {
                MainActivity.openLinkOrDismiss((MainActivity) activity, (BottomSheetDialog) dialog, view);
                break;
            }
            // Every kind other than 0 or 1 goes to NewsActivity.
            default: {
                NewsActivity.copyToClipboard((NewsActivity) activity, (AlertDialog) dialog, view);
                break;
            }
        }
    }
}
