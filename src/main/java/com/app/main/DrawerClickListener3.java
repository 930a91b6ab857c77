package com.app.main;

import android.view.View;
import android.widget.TextView;

import com.app.movie.activity.PlayerActivity;
import com.lxj.xpopup.core.DrawerPopupView;

/**
 * Dispatches the OnClickListener.onClick() methods across several app classes.
 */
public final class DrawerClickListener3 implements View.OnClickListener {
    public final DrawerPopupView drawer;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final TextView fifthLabel;
    /**
     * 0 routes clicks to the VideoParseActivity drawer, and any other value to the PlayerActivity
     * drawer.
     */
    public final int kind;

    /**
     * The drawer must be the subtype that kind selects, or onClick throws ClassCastException. The
     * five labels are passed on in constructor order.
     */
    public DrawerClickListener3(DrawerPopupView drawer, TextView firstLabel, TextView secondLabel,
                          TextView thirdLabel, TextView fourthLabel, TextView fifthLabel, int kind) {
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
        switch (kind) {
            case 0: {
                // The clicked view is passed through so the handler can tell which label was
                // chosen.
                VideoParseActivity.CustomDrawerPopupView.applySpeed1_25x((VideoParseActivity.CustomDrawerPopupView) drawer, firstLabel, secondLabel, thirdLabel,
                        fourthLabel, fifthLabel, view);
                return;
            }
            default: {
                PlayerActivity.SpeedDrawerPopupView.applySpeed1_25x((PlayerActivity.SpeedDrawerPopupView) drawer, firstLabel, secondLabel, thirdLabel, fourthLabel, fifthLabel, view);
                return;
            }
        }
    }
}
