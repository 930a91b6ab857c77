package com.app.main;

import android.view.View;

import com.app.lxkd6.fragment.TwoFragment;
import com.app.movie.activity.PlayerActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Routes a click by kind to the target's handler. Kind 3 dismisses a bottom sheet, and any kind
 * above 4 goes to PlayerActivity.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                GameActivity.onViewClicked((GameActivity) this.target, view);
                return;
            case 1:
                RandomBeautiesActivity.onViewClicked((RandomBeautiesActivity) this.target, view);
                return;
            case 2:
                VideoParseActivity.onViewClicked((VideoParseActivity) this.target, view);
                return;
            case 3:
                ((BottomSheetDialog) this.target).dismiss();
                return;
            case 4:
                TwoFragment.onViewClicked((TwoFragment) this.target, view);
                return;
            default:
                PlayerActivity.showProportionDrawer((PlayerActivity) this.target, view);
                return;
        }
    }

    public ClickListener(int k, Object t) {
        kind = k;
        target = t;
    }
}
