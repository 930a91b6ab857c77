package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;

import core.ResultHolder;
import events.ActionListenerSet;
import player.PlaybackEvent;
import player.PlaybackFlags;
import player.PlayerListenerSet;

/**
 * One class backs several interfaces. target must be an AppDetailsActivity for item clicks, a
 * LanzouActivity for tabs, and a PlaybackEvent or MetadataHolder for invoke.
 */
public final  class ListenerDispatcher implements BaseAdapter.BaseItemCallback, TabLayoutMediator.TabConfigurationStrategy, ActionListenerSet.ActionListener, ResultHolder.Callback {

	public final int kind;

	public final Object target;

	@Override
	public void invoke(Object listener) {
		// Kind 2 reports the playing state. Any other kind reports the holder's metadata.
		switch (this.kind) {
		case 2:
			PlaybackEvent playbackEvent = (PlaybackEvent)this.target;
			((PlayerListenerSet.PlayerListener)listener).onIsPlayingChanged(PlaybackFlags.isPlaying(playbackEvent));
			return;
		default:
			PlaybackFlags.MetadataHolder metadataHolder = ((PlaybackFlags.MetadataHolder)this.target);
			((PlayerListenerSet.PlayerListener)listener).onMediaMetadataChanged(metadataHolder.this$0.metadata);
		}
	}

	public ListenerDispatcher(int i, Object obj) {
		this.kind = i;
		this.target = obj;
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
