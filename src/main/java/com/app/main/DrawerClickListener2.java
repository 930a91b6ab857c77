/*
 * Drawer click listener laid out like DrawerClickListener but forwarding to scale handlers:
 * original scale on the parse screen or fill scale on the player screen.
 */
package com.app.main;

import android.view.View;
import android.widget.TextView;

import com.app.movie.activity.PlayerActivity;
import com.lxj.xpopup.core.DrawerPopupView;

public final class DrawerClickListener2 implements View.OnClickListener {
    /**
     * Also fixes the required drawer subtype; a mismatch throws ClassCastException when the view
     * is clicked.
     */
    public final int kind;

    public final DrawerPopupView drawer;

    /**
     * firstLabel to fifthLabel are passed by position, so their order must match the target
     * handler's parameter order.
     */
    public final TextView firstLabel;

    public final TextView secondLabel;

    public final TextView thirdLabel;

    public final TextView fourthLabel;

    public final TextView fifthLabel;

    public DrawerClickListener2(DrawerPopupView drawer, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel, TextView fifthLabel, int kind) {
        this.kind = kind;
        this.drawer = drawer;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
    }

    @Override
    public final void onClick(View view) {
        // 0 forwards to VideoParseActivity's applyOriginalScale. Any other value forwards to
        // PlayerActivity's applyFillScale. Both get all five views plus the clicked view.
        switch (this.kind) {
            case 0: {
                // The drawer is cast to VideoParseActivity's proportion drawer, a different type
                // from the speed drawer used by DrawerClickListener case 0.
                VideoParseActivity.ProportionDrawerPopupView.applyOriginalScale((VideoParseActivity.ProportionDrawerPopupView) this.drawer, this.firstLabel, this.secondLabel, this.thirdLabel, this.fourthLabel, this.fifthLabel, view);
                return;
            }
            default: {
                PlayerActivity.ProportionDrawerPopupView.applyFillScale((PlayerActivity.ProportionDrawerPopupView) this.drawer, this.firstLabel, this.secondLabel, this.thirdLabel, this.fourthLabel, this.fifthLabel, view);
                return;
            }
        }
    }
}
