package com.app.main;

import android.view.View;
import android.widget.TextView;

import com.app.movie.activity.PlayerActivity;
import com.lxj.xpopup.core.DrawerPopupView;

/**
 * The kind value picks both the drawer class and its handler. The drawer must be the matching
 * concrete type, or the cast fails.
 */
public final class DrawerClickListener2 implements View.OnClickListener {
    public final int kind;

    public final DrawerPopupView drawer;

    public final TextView titleView;

    public final TextView priceView;

    public final TextView countView;

    public final TextView timeView;

    public final TextView sizeView;

    public DrawerClickListener2(DrawerPopupView drawerPopupView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, int i) {
        this.kind = i;
        this.drawer = drawerPopupView;
        this.titleView = textView;
        this.priceView = textView2;
        this.countView = textView3;
        this.timeView = textView4;
        this.sizeView = textView5;
    }

    @Override
    public final void onClick(View view) {
        // 0 forwards to VideoParseActivity's applyOriginalScale. Any other value forwards to
        // PlayerActivity's applyFillScale. Both get all five views plus the clicked view.
        switch (this.kind) {
            case 0: {
                VideoParseActivity.ProportionDrawerPopupView.applyOriginalScale((VideoParseActivity.ProportionDrawerPopupView) this.drawer, this.titleView, this.priceView, this.countView, this.timeView, this.sizeView, view);
                return;
            }
            default: {
                PlayerActivity.ProportionDrawerPopupView.applyFillScale((PlayerActivity.ProportionDrawerPopupView) this.drawer, this.titleView, this.priceView, this.countView, this.timeView, this.sizeView, view);
                return;
            }
        }
    }
}
