/*
 * Routes three callback kinds to three static handlers through the same two fields. Item clicks go
 * to BrowserDownActivity, refresh events to AppListFragment, and load-more events to
 * MusicListFragment. Each callback casts primary and secondary to different types, so an instance
 * must be built with the types of the callback it is registered for.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.FragmentAppListBinding;
import com.app.lxkd6.fragment.AppListFragment;
import com.app.music.fragment.MusicListFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public final class FragmentCallbackDispatcher
		implements BaseAdapter.BaseItemCallback, OnRefreshListener, OnLoadMoreListener {

	public final Object primary;

	public final Object secondary;

	public FragmentCallbackDispatcher(Object primary, Object secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	@Override
	public void onItemClick(View view, Object item, int position) {
		BrowserDownActivity.onSwitchItemClick((BrowserDownActivity) this.primary, (String[]) this.secondary, view, (HashMap<String, Object>) item, position);
	}

	@Override
	public void onRefresh(final RefreshLayout view) {
		AppListFragment.runRefresh((AppListFragment) this.primary, (FragmentAppListBinding) this.secondary, view);
	}

	@Override
	public void onLoadMore(final RefreshLayout wDialog) {
		// secondary is read as a String here, unlike the string array and binding the other two
		// callbacks expect.
		MusicListFragment.loadMore((MusicListFragment) this.primary, (String) this.secondary, wDialog);
	}
}
