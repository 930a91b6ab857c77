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
    public final DrawerPopupView popup;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;
    public final int kind;

    public PopupClickListener(DrawerPopupView drawerPopupView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, int i) {
        this.kind = i;
        this.popup = drawerPopupView;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.fifthText = textView5;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The five text views are passed through in the order they were given to the constructor.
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
