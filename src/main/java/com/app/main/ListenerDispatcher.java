package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;

/**
 * One class backs several interfaces. target must be an AppDetailsActivity for item clicks and a
 * LanzouActivity for tabs.
 */
public final  class ListenerDispatcher implements BaseAdapter.BaseItemCallback, TabLayoutMediator.TabConfigurationStrategy {

	public final int kind;

	public final Object target;

	public ListenerDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onConfigureTab(TabLayout.Tab tab, int position) {
		LanzouActivity.configureTab((LanzouActivity)this.target, tab, position);
	}

	@Override
	public void onItemClick(View view, Object item, int position) {
		AppDetailsActivity.launchDetail((AppDetailsActivity)this.target, view, (HashMap<String, Object>)item, position);
	}

}
