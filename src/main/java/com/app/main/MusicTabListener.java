package com.app.main;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import com.app.lxkd6.adapter.MusicKgAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.fragment.HcWallFragment;
import com.app.lxkd6.fragment.MusicOneFragment;
import com.app.lxkd6.fragment.MusicOneFragment$3;
import com.app.music.activity.MusicActivity;
import com.app.music.fragment.MusicListFragment;
import com.app.music.fragment.MusicListFragment$3;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import listener.ListenerSet;
import observer.PlaybackObserver;
import playback.PlayQueue;
import playback.PlayerHolder;
import player.PlaybackEvent;
import player.Player;
import player.PlayerImpl;
import refresh.RefreshCallback;
import slider.LabelFormatter;

/**
 * kind only chooses the invoke behaviour. The other callbacks each cast arg to one fixed type, so
 * an instance works only in the role that matches its arg.
 */
public final class MusicTabListener
implements TabLayoutMediator.TabConfigurationStrategy,
MusicKgAdapter.MusicKgItemListener,
RefreshCallback,
LabelFormatter,
BaseAdapter.BaseItemCallback,
ListenerSet.ActionListener {
    public final int kind;
    public final Object arg;

    public MusicTabListener(int n, Object object) {
        this.kind = n;
        this.arg = object;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int n) {
        GameActivity.configureTab((GameActivity) this.arg, tab, n);
    }

    @Override
    public final String formatLabel(float f) {
        // The slider value is truncated to int before formatting, so 12.9 is formatted as 12.
        return MusicOneFragment.formatPosition(((MusicOneFragment$3) this.arg).this$0, (int) f);
    }

    @Override
    public final void invoke(Object o) {
        int kind = this.kind;
        Object object = this.arg;
        // Kind 5 forwards play-when-ready and playback state. Every other kind expects arg to be a
        // PlaybackObserver.Event and passes it to onEvent.
        switch (kind) {
            case 5:
                {
                    PlaybackEvent event = (PlaybackEvent) object;
                    Player.PlayerListener listener = (Player.PlayerListener) o;
                    int i = PlayerImpl.mode;
                    listener.onPlayerStateChanged(event.playWhenReady, event.playbackState);
                    return;
                }
            default:
                {
                    PlaybackObserver.Event observerEvent = (PlaybackObserver.Event) object;
                    ((PlaybackObserver) o).onEvent(observerEvent);
                    return;
                }
        }
    }

    // Loads the whole list into the play queue and starts at the clicked song.
    @Override
    public final void onItemClick(View view, Object o, int n) {
        MusicListFragment$3 callback = (MusicListFragment$3) this.arg;
        HashMap map = (HashMap) o;
        ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        MusicListFragment musicListFragment = callback.this$0;
        // This list uses the lower-case keys name, artist and id. A missing key makes
        // String.valueOf store the text "null" in the metadata.
        for (HashMap song : (ArrayList<HashMap>) MusicListFragment.getList(musicListFragment)) {
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
            builder.ﺯﺵتﻝ("android.media.metadata.DISPLAY_TITLE", String.valueOf(song.get("name")));
            builder.ﺯﺵتﻝ("android.media.metadata.DISPLAY_SUBTITLE",
                    String.valueOf(song.get("artist")));
            builder.ﺯﺵتﻝ("android.media.metadata.MEDIA_ID", String.valueOf(song.get("id")));
            MediaMetadataCompat metadata = new MediaMetadataCompat(builder.ﻝبـق);
            // 2 is MediaItem.FLAG_PLAYABLE, which marks the entry as playable.
            mediaItems.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), 2));
        }
        // Queue contents and position are assigned before play(). n must be a valid index into the
        // fragment's list.
        PlayQueue.getInstance().items = mediaItems;
        MusicActivity.playList = MusicListFragment.getList(musicListFragment);
        PlayQueue.getInstance().position = n;
        PlayerHolder.getInstance().player.getControls().play();
    }

    @Override
    public final void onRefresh(SmartRefreshLayout layout) {
        // arg must be an HcWallFragment when this is used as a refresh callback.
        HcWallFragment.reload((HcWallFragment) this.arg, layout);
    }
}
