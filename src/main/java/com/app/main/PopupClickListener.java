/*
 * Forwards a drawer popup's click, together with five text views, to a static handler chosen by
 * kind. Kind 0 goes to the speed popup's 2x handler and any other kind to the proportion popup's
 * original-scale handler. The fields are only stored and passed through unchanged on each click.
 */
package com.app.main;

import android.view.View;
import android.widget.TextView;

import com.app.movie.activity.PlayerActivity;
import com.lxj.xpopup.core.DrawerPopupView;

/**
 * Kind 0 expects a VideoParseActivity.SpeedDrawerPopupView and any other kind a
 * PlayerActivity.ProportionDrawerPopupView. The popup must be of the matching subclass or the cast
 * fails on click.
 */
public final class PopupClickListener implements View.OnClickListener {
    /**
     * Held as the common DrawerPopupView base type and narrowed to the concrete subclass only when
     * clicked.
     */
    public final DrawerPopupView popup;
    /**
     * The five views are handed over in constructor order, so swapping arguments changes which
     * view each handler receives in each position.
     */
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;
    public final int kind;

    public PopupClickListener(DrawerPopupView popup, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText, int kind) {
        this.kind = kind;
        this.popup = popup;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VideoParseActivity.SpeedDrawerPopupView.applySpeed2x((VideoParseActivity.SpeedDrawerPopupView) this.popup, this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, view);
                return;
            default:
                PlayerActivity.ProportionDrawerPopupView.applyOriginalScale((PlayerActivity.ProportionDrawerPopupView) this.popup, this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, view);
                return;
        }
    }
}
