/*
 * Forwards clicks on a bottom sheet's views to a static handler, along with the owning activity
 * and the dialog. Selector 0 goes to LanzouFolderActivity and any other value to MusicActivity, so
 * the activity must be that type or the cast throws.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseActivity;
import com.app.music.activity.MusicActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetClickListener implements View.OnClickListener {
    public final int selector;
    public final BaseActivity activity;
    public final BottomSheetDialog dialog;

    public BottomSheetClickListener(BaseActivity activity, BottomSheetDialog dialog, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0: {
                LanzouFolderActivity.onSheetButtonClick((LanzouFolderActivity) activity, dialog, v);
                break;
            }
            default: {
                MusicActivity.onSheetButtonClick((MusicActivity) activity, dialog, v);
                break;
            }
        }
    }
}
