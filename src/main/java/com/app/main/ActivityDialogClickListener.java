/*
 * Routes a dialog button click to a static handler on the owning activity. Selector 0 sends it to
 * FirstActivity.callFinishAffinity, and any other value goes to
 * VideoParseActivity.onApiChoiceClick.
 */
package com.app.main;

import android.content.DialogInterface;

import com.app.lxkd6.base.BaseActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final int selector;
    public final BaseActivity activity;

    public ActivityDialogClickListener(BaseActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity field must be the type that the chosen branch casts to, or the click throws
        // ClassCastException.
        switch (selector) {
            case 0: {
                FirstActivity.callFinishAffinity((FirstActivity) activity, dialog, which);
                break;
            }
            default: {
                VideoParseActivity.onApiChoiceClick((VideoParseActivity) activity, dialog, which);
                break;
            }
        }
    }
}
