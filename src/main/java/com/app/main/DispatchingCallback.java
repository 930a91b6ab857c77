/*
 * Lets one class act as a slider label formatter, an adapter item callback, a pull-to-refresh
 * listener or a tab configurator. Each method casts target to the one type it forwards to. An
 * instance therefore works only through the interface that matches its target, and a call through
 * any other interface throws ClassCastException. kind is stored, but none of these methods reads
 * it.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.fragment.InformFragment;
import com.app.lxkd6.fragment.MusicTwoFragment;
import com.app.lxkd6.fragment.ResponseCallback;
import com.app.lxkd6.fragment.ThreeFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.slider.LabelFormatter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

/**
 * 多个回调接口的统一转发器，
 * 各方法把事件转发到 {@link #target} 对应的 Fragment/Activity。
 */
public final class DispatchingCallback
		implements LabelFormatter, BaseAdapter.BaseItemCallback, OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy {
	public final Object target;

	public final int kind;

	public DispatchingCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * 格式化进度标签文本。
	 */
	@Override
	public final String getFormattedValue(float f) {
		// The float is truncated toward zero, so 12.9 reaches formatTimeOf as 12 and -0.5 as 0.
		return MusicTwoFragment.formatTimeOf(
				((ResponseCallback) this.target)
						.refreshCallback
						.outer,
				(int) f);
	}

	@Override
	public final void onConfigureTab(TabLayout.Tab tab, int pageIndex) {
		ThreeFragment.configureTab(
				(ThreeFragment) this.target,
				tab, pageIndex);
	}

	@Override
	public final void onItemClick(View view, Object item, int position) {
		InformFragment.doOpenItem(
				(InformFragment) this.target,
				view,
				(HashMap) item,
				position);
	}

	@Override
	public final void onRefresh(RefreshLayout smartRefreshLayout) {
		LanzouFolderActivity.refreshFolder(
				(LanzouFolderActivity) this.target, smartRefreshLayout);
	}
}
