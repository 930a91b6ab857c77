package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.fragment.InformFragment;
import com.app.lxkd6.fragment.MusicTwoFragment;
import com.app.lxkd6.fragment.MusicTwoHolder;
import com.app.lxkd6.fragment.ThreeFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import listeners.ActionListenerSet;
import metadata.TrackMetadata;
import playback.PlaybackEvent;
import playback.PlaybackFlags;
import playback.PlayerListenerSet;
import refresh.RefreshListener;
import slider.ProgressLabelFormatter;

/**
 * 多个回调接口的统一转发器，{@link #invoke(Object)} 通过 {@link #kind} 区分分支，
 * 其余方法把事件转发到 {@link #target} 对应的 Fragment/Activity。
 */
public final class DispatchingCallback
		implements ProgressLabelFormatter, BaseAdapter.BaseItemCallback, RefreshListener, TabLayoutMediator.TabConfigurationStrategy, ActionListenerSet.ActionListener {
	public final Object target;

	public final int kind;

	public DispatchingCallback(int kind, Object obj) {
		this.kind = kind;
		this.target = obj;
	}

	/**
	 * 调用 PlayerListener 的指定方法。kind=4 通知播放参数变化（onPlaybackParametersChanged），
	 * 其余通知 metadata（onMetadata）。
	 */
	@Override
	public final void invoke(Object arg) {
		Object pending = this.target;
		switch (this.kind) {
			// Any kind other than 4 casts target to TrackMetadata, so kind and target must be
			// passed as a matching pair.
			case 4:
				PlaybackEvent playbackEvent = (PlaybackEvent) pending;
				PlayerListenerSet.PlayerListener listener = (PlayerListenerSet.PlayerListener) arg;
				int i = PlaybackFlags.flags;
				listener.onPlaybackParametersChanged(
						playbackEvent.parameters);
				return;
			default:
				TrackMetadata metadata = (TrackMetadata) pending;
				((PlayerListenerSet.PlayerListener) arg)
						.onMetadata(
								metadata);
				return;
		}
	}

	/**
	 * 格式化进度标签文本。
	 */
	@Override
	public final String formatProgressLabel(float f) {
		// The cast truncates toward zero, so 12.9 becomes 12.
		return MusicTwoFragment.formatTimeOf(
				((MusicTwoHolder) this.target)
						.viewHolder
						.outer,
				(int) f);
	}

	/**
	 * The interface methods below ignore kind and cast target to their own type. Only the method
	 * matching the target's type may be called.
	 */
	@Override
	public final void onConfigureTab(TabLayout.Tab tab, int pageIndex) {
		ThreeFragment.configureTab(
				(ThreeFragment) this.target,
				tab, pageIndex);
	}

	@Override
	public final void onItemClick(View view, Object item, int position) {
		// The item must be a HashMap, and it is passed before the position.
		InformFragment.openItem(
				(InformFragment) this.target,
				view,
				(HashMap) item,
				position);
	}

	@Override
	public final void onRefresh(SmartRefreshLayout smartRefreshLayout) {
		// target must be a LanzouFolderActivity, otherwise the cast throws.
		LanzouFolderActivity.refreshFolder(
				(LanzouFolderActivity) this.target, smartRefreshLayout);
	}
}
