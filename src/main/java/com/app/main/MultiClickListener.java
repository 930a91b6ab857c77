/*
 * Dispatches a click by kind to one of four actions. target's type depends on kind: 0 needs a
 * FirstActivityCallback, 1 a VideoParseActivity, 2 a TwoFragment, and any other value an
 * AlertDialog.
 */
package com.app.main;

import com.app.main.FirstActivity.FirstActivityCallback;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.lxkd6.fragment.TwoFragment;

/** Generic click listener bound to one of several click-handling
 * targets. */
public final class MultiClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // FirstActivity: cancel the timer and open MainActivity
                FirstActivity activity = ((FirstActivityCallback) target).activity;
                // The timer returned by getTimer must be non-null, or the click throws before
                // MainActivity starts.
                FirstActivity.getTimer(activity).cancel();
                activity.startActivity(new Intent(activity.context, MainActivity.class));
                break;
            }
            case 1: {
                VideoParseActivity.onParseClick((VideoParseActivity) target, view);
                break;
            }
            case 2: {
                TwoFragment.onDownClick((TwoFragment) target, view);
                break;
            }
            default: {
                // dismiss the dialog
                ((AlertDialog) target).dismiss();
                break;
            }
        }
    }
}
