package com.app.main;

import android.view.View;
import android.widget.TextView;

import com.app.movie.activity.PlayerActivity;
import com.lxj.xpopup.core.DrawerPopupView;

/**
 * Holds a drawer and five text views and passes them unchanged to the handler that mode selects.
 */
public final class DrawerClickListener4 implements View.OnClickListener {
    public final int mode;
	public final DrawerPopupView drawer;
	public final TextView titleView;
	public final TextView subtitleView;
	public final TextView priceView;
	public final TextView linkView;
	public final TextView actionView;
	public DrawerClickListener4(DrawerPopupView popupView, TextView tv, TextView tv2, TextView tv3, TextView tv4, TextView tv5, int i
		) {
        this.mode = i;
		this.drawer = popupView;
		this.titleView = tv;
		this.subtitleView = tv2;
		this.priceView = tv3;
		this.linkView = tv4;
		this.actionView = tv5;
	}

	@Override
	public void onClick(View v) {
		// Mode 0 needs a VideoParseActivity drawer. Any other mode needs a PlayerActivity drawer.
		switch (this.mode){
			case 0:
				VideoParseActivity.SpeedDrawerPopupView.applySpeed0_75x(
						(VideoParseActivity.SpeedDrawerPopupView) this.drawer,
						this.titleView, this.subtitleView, this.priceView, this.linkView, this.actionView, v);
				break;
			default:
				PlayerActivity.SpeedDrawerPopupView.applySpeed1x(
						(PlayerActivity.SpeedDrawerPopupView) this.drawer,
						this.titleView, this.subtitleView, this.priceView, this.linkView, this.actionView, v);
		}
	}
}
