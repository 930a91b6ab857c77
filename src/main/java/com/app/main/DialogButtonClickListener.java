/*
 * Forwards a dialog button click, with its payload, to a static activity handler. Selector 0 goes
 * to BrowserActivity.copyToClipboard and needs data to be a String. Any other value goes to
 * MovieDetailsActivity.onDialogButtonClick with data cast to HashMap. The activity and data must
 * match the chosen branch, or the casts throw ClassCastException.
 */
package com.app.main;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.lxkd6.base.BaseActivity;
import com.app.movie.activity.MovieDetailsActivity;

import java.io.Serializable;
import java.util.HashMap;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int selector;
    public final BaseActivity activity;
    public final AlertDialog dialog;
    public final Serializable data;

    public DialogButtonClickListener(BaseActivity activity, AlertDialog dialog, Serializable data, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0: {
                BrowserActivity.copyToClipboard((BrowserActivity) activity, dialog, (String) data, v);
                break;
            }
            default: {
                MovieDetailsActivity.onDialogButtonClick((MovieDetailsActivity) activity, dialog, (HashMap) data, v);
                break;
            }
        }
    }
}
