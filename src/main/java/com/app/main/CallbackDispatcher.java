package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.FragmentPlaylistBinding;
import com.app.music.fragment.PlayListFragment;

import java.util.HashMap;

import api.RefreshLayout;
import core.ExtraData;
import events.ActionListenerSet;
import refresh.DataCallback;
import target.ImageViewTarget;

/**
 * One class serves several callback interfaces. target and extra are cast differently by each
 * method, so an instance works only for the interface whose types it was built with.
 */
public final class CallbackDispatcher implements BaseAdapter.BaseItemCallback, DataCallback, ActionListenerSet.ActionListener {

	public final int kind;

	public final Object target;

	public final Object extra;

	@Override
	public void invoke(Object session) {
		// Kind 2 clears the session. Any other kind binds target and extra to it.
		switch (this.kind) {
		case 2:
			((ImageViewTarget)session).clear();
			return;
		default:
			ImageViewTarget.TargetCallback targetCallback = ((ImageViewTarget.TargetCallback) this.target);
			ExtraData extraData = ((ExtraData)this.extra);
			((ImageViewTarget)session).bindTarget(targetCallback, extraData);
		}
	}

	public CallbackDispatcher(int i, Object obj, Object obj2) {
		this.kind = i;
		this.target = obj;
		this.extra = obj2;
	}

	@Override
	public void onItemClick(View view, Object item, int position) {
		BrowserActivity.onSwitchItemClick((BrowserActivity)this.target, (String[])this.extra, view, (HashMap<String, Object>) item, position);
	}

	@Override
	public void onDataReady(RefreshLayout wDialog) {
		PlayListFragment.runRefresh((PlayListFragment)this.target, (FragmentPlaylistBinding)this.extra, wDialog);
	}
}
