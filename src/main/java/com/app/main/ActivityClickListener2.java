/*
 * One listener serves clicks for four screens. Kinds 0 to 2 call a static handler on
 * BuyerWelfareActivity, GameSearchActivity or SearchAppActivity, and any other kind goes to
 * PlayerActivity.showSpeedDrawer. The activity passed in must be of the class that its kind casts
 * to.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseActivity;
import com.app.movie.activity.PlayerActivity;

public final class ActivityClickListener2 implements View.OnClickListener {
	public final int kind;
	public final BaseActivity activity;
	
	public ActivityClickListener2(BaseActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				BuyerWelfareActivity.onBackClick((BuyerWelfareActivity) activity, view);
				break;
			case 1:
				GameSearchActivity.onSearchClicked((GameSearchActivity) activity, view);
				break;
			case 2:
				SearchAppActivity.onBackClick((SearchAppActivity) activity, view);
				break;
			default:
				PlayerActivity.showSpeedDrawer((PlayerActivity) activity, view);
		}
	}
}
