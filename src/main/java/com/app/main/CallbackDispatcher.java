/*
 * Forwards two callback kinds to static handlers. An adapter item click goes to BrowserActivity
 * with a string array, and a load-more event goes to PlayListFragment with its playlist binding.
 * The caller must supply target and extra of the types the invoked callback casts to, or a
 * ClassCastException follows.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.FragmentPlaylistBinding;
import com.app.music.fragment.PlayListFragment;

import java.util.HashMap;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public final class CallbackDispatcher implements BaseAdapter.BaseItemCallback, OnLoadMoreListener {

	public final int kind;

	public final Object target;

	public final Object extra;

	public CallbackDispatcher(int kind, Object target, Object extra) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public void onItemClick(View view, Object item, int position) {
		// The clicked item is cast to a HashMap, so the adapter this is attached to must hold
		// string-keyed row maps.
		BrowserActivity.onSwitchItemClick((BrowserActivity)this.target, (String[])this.extra, view, (HashMap<String, Object>) item, position);
	}

	@Override
	public void onLoadMore(RefreshLayout wDialog) {
		PlayListFragment.runRefresh((PlayListFragment)this.target, (FragmentPlaylistBinding)this.extra, wDialog);
	}
}
