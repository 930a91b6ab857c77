package com.app.main;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.fragment.ToolFragment;
import com.app.music.activity.MusicActivity;
import com.app.music.fragment.MusicListFragment;
import com.app.music.fragment.MusicListFragment$4;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;

import listener.ListenerSet;
import observer.PlaybackObserver;
import playback.PlayQueue;
import playback.PlayerHolder;
import player.PlaybackEvent;
import player.Player;
import player.PlayerImpl;

/**
 * kind picks the behaviour and arg is cast to the type that behaviour needs. kind and arg must be
 * paired the way the switches expect.
 */
public final class TabActionListener
implements TabLayoutMediator.TabConfigurationStrategy,
BaseAdapter.BaseItemCallback,
ListenerSet.ActionListener {
    public final int kind;
    public final Object arg;

    public TabActionListener(int n, Object object) {
        this.kind = n;
        this.arg = object;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int n) {
        // kind is ignored here. arg must be a SearchActivity whenever this is used as a tab
        // strategy.
        SearchActivity.setTabTitleFirst((SearchActivity) this.arg, tab, n);
    }

    @Override
    public final void invoke(Object o) {
        // Kind 3 forwards a player error to a Player.PlayerListener. Every other kind treats the
        // argument as a PlaybackObserver and calls onUpdate.
        switch (this.kind) {
            case 3:
                {
                    PlaybackEvent event = (PlaybackEvent) this.arg;
                    Player.PlayerListener listener = (Player.PlayerListener) o;
                    int i = PlayerImpl.mode;
                    listener.onPlayerError(event.playbackError);
                    return;
                }
            default:
                ((PlaybackObserver) o).onUpdate();
                return;
        }
    }

    @Override
    public final void onItemClick(View view, Object o, int n) {
        int kind = this.kind;
        Object object = this.arg;
        // Kind 1 hands the click to ToolFragment. Any other kind expects arg to be a
        // MusicListFragment$4.
        switch (kind) {
            case 1:
                ToolFragment.onItemClick((ToolFragment) object, view, (HashMap) o, n);
                return;
            default:
                {
                    // Loads the whole list into the play queue and starts at the clicked song.
                    MusicListFragment$4 callback = (MusicListFragment$4) object;
                    HashMap map = (HashMap) o;
                    ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
                    MusicListFragment fragment = callback.this$0;
                    // The queue is rebuilt from the fragment's list, not from the clicked map, so
                    // n must index that same list for the clicked song to start.
                    for (HashMap song : (ArrayList<HashMap>) MusicListFragment.getList(fragment)) {
                        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                        builder.ﺯﺵتﻝ("android.media.metadata.DISPLAY_TITLE",
                                String.valueOf(song.get("SONGNAME")));
                        builder.ﺯﺵتﻝ("android.media.metadata.DISPLAY_SUBTITLE",
                                String.valueOf(song.get("ARTIST")));
                        FragmentActivity fragmentActivity = fragment.context;
                        builder.ﺯﺵتﻝ("android.media.metadata.MEDIA_ID",
                                AppUtils.substringBetween(String.valueOf(song.get("MUSICRID")),
                                "MUSIC_", ""));
                        MediaMetadataCompat metadata = new MediaMetadataCompat(builder.ﻝبـق);
                        // 2 is MediaItem.FLAG_PLAYABLE, which marks each entry as playable rather
                        // than browsable.
                        mediaItems.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), 2));
                    }
                    // Queue contents and position are assigned before play(), so the call sees the
                    // new list and index.
                    PlayQueue.getInstance().items = mediaItems;
                    MusicActivity.playList = MusicListFragment.getList(fragment);
                    PlayQueue.getInstance().position = n;
                    PlayerHolder.getInstance().player.getControls().play();
                    return;
                }
        }
    }
}
