/*
 * Forwards a click to one of two speed drawer popups along with five labels. Mode 0 calls
 * applySpeed0_75x on the VideoParseActivity drawer, and every other mode calls applySpeed1x on the
 * PlayerActivity drawer. The drawer passed in must match the popup type that its mode casts to.
 */
package com.app.main;

import android.view.View;
import android.widget.TextView;

import com.app.movie.activity.PlayerActivity;
import com.lxj.xpopup.core.DrawerPopupView;

public final class DrawerClickListener4 implements View.OnClickListener {
    public final int mode;
	public final DrawerPopupView drawer;
	public final TextView firstLabel;
	public final TextView secondLabel;
	public final TextView thirdLabel;
	public final TextView fourthLabel;
	public final TextView fifthLabel;
	/**
	 * mode comes last in the constructor although it is the first field, so callers must pass the
	 * drawer and labels first.
	 */
	public DrawerClickListener4(DrawerPopupView drawer, TextView firstLabel, TextView secondLabel, TextView thirdLabel, TextView fourthLabel, TextView fifthLabel, int mode
		) {
        this.mode = mode;
		this.drawer = drawer;
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.thirdLabel = thirdLabel;
		this.fourthLabel = fourthLabel;
		this.fifthLabel = fifthLabel;
	}

	@Override
	public void onClick(View v) {
		// Only 0 selects the VideoParseActivity branch; any other value, negative ones included,
		// falls to the PlayerActivity branch.
		switch (this.mode){
			case 0:
				VideoParseActivity.SpeedDrawerPopupView.applySpeed0_75x(
						(VideoParseActivity.SpeedDrawerPopupView) this.drawer,
						this.firstLabel, this.secondLabel, this.thirdLabel, this.fourthLabel, this.fifthLabel, v);
				break;
			default:
				PlayerActivity.SpeedDrawerPopupView.applySpeed1x(
						(PlayerActivity.SpeedDrawerPopupView) this.drawer,
						this.firstLabel, this.secondLabel, this.thirdLabel, this.fourthLabel, this.fifthLabel, v);
		}
	}
}
