/*
 * One object serves as tab labeller, slider label formatter, refresh listener and list-item
 * callback, and each method forwards to a handler chosen by its own cast of arg. The item click
 * rebuilds the shared PlayQueue singleton from the fragment's song maps. It then stores the
 * fragment's list in the static MusicActivity.playList, sets the queue position to the clicked
 * index and starts the player.
 */
package com.app.main;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import com.app.lxkd6.adapter.MusicKgAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.fragment.HcWallFragment;
import com.app.lxkd6.fragment.MusicOneFragment;
import com.app.music.activity.MusicActivity;
import com.app.music.fragment.MusicListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.slider.LabelFormatter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import playback.PlayQueue;
import playback.PlayerHolder;

/**
 * kind plays no part. The callbacks each cast arg to one fixed type, so an instance works only in
 * the role that matches its arg.
 */
public final class MusicTabListener
implements TabLayoutMediator.TabConfigurationStrategy,
MusicKgAdapter.OnMoreClickListener,
OnRefreshListener,
LabelFormatter,
BaseAdapter.BaseItemCallback {
    public final int kind;
    public final Object arg;

    public MusicTabListener(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int n) {
        GameActivity.configureTab((GameActivity) this.arg, tab, n);
    }

    @Override
    public final String getFormattedValue(float f) {
        // The float is cast to int, which truncates toward zero, so 12.9 becomes 12 before
        // formatting.
        return MusicOneFragment.formatPosition(((MusicOneFragment.PlayCallback) this.arg).outer, (int) f);
    }

    // Loads the whole list into the play queue and starts at the clicked song.
    @Override
    public final void onItemClick(View view, Object o, int n) {
        MusicListFragment.ListCallback callback = (MusicListFragment.ListCallback) this.arg;
        HashMap map = (HashMap) o;
        ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        MusicListFragment musicListFragment = callback.fragment;
        // Each song map supplies name, artist and id. String.valueOf turns a missing value into
        // the text "null" instead of failing.
        for (HashMap song : MusicListFragment.getList(musicListFragment)) {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
            builder.putString("android.media.metadata.DISPLAY_TITLE", String.valueOf(song.get("name")));
            builder.putString("android.media.metadata.DISPLAY_SUBTITLE",
                    String.valueOf(song.get("artist")));
            builder.putString("android.media.metadata.MEDIA_ID", String.valueOf(song.get("id")));
            MediaMetadataCompat metadata = builder.build();
            // FLAG_PLAYABLE marks every entry as something the player can play rather than a
            // browsable folder.
            mediaItems.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        // The queue items are replaced wholesale rather than appended to.
        PlayQueue.getInstance().items = mediaItems;
        MusicActivity.playList = MusicListFragment.getList(musicListFragment);
        // Position is written after the items so n indexes the new queue. Since n is the adapter
        // position, the adapter must show songs in the same order as getList.
        PlayQueue.getInstance().position = n;
        // Play is called last, once queue and position are both in place.
        PlayerHolder.getInstance().player.getControls().play();
    }

    @Override
    public final void onRefresh(RefreshLayout layout) {
        HcWallFragment.reload((HcWallFragment) this.arg, layout);
    }
}
