/*
 * Serves as tab labeller for the search screen and as list-item callback. The tab method ignores
 * kind and always casts arg to SearchActivity. On item clicks, kind 1 passes the click to
 * ToolFragment. The default path rebuilds the shared PlayQueue from the fragment's songs, stores
 * the list in MusicActivity.playList, sets the position to the clicked index and starts the
 * player. The song maps on this path use upper-case keys, and the media id is derived from
 * MUSICRID rather than taken as is.
 */
package com.app.main;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.fragment.ToolFragment;
import com.app.music.activity.MusicActivity;
import com.app.music.fragment.MusicListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.AppUtils;
import playback.PlayQueue;
import playback.PlayerHolder;

public final class TabActionListener
implements TabLayoutMediator.TabConfigurationStrategy,
BaseAdapter.BaseItemCallback {
    public final int kind;
    public final Object arg;

    public TabActionListener(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int n) {
        SearchActivity.setTabTitleFirst((SearchActivity) this.arg, tab, n);
    }

    @Override
    public final void onItemClick(View view, Object o, int n) {
        // Kind 1 hands the click to ToolFragment. Any other kind expects arg to be a
        // MusicListFragment.SearchCallback.
        switch (kind) {
            case 1:
                ToolFragment.onItemClick((ToolFragment) arg, view, (HashMap) o, n);
                return;
            default:
                {
                    // Loads the whole list into the play queue and starts at the clicked song.
                    MusicListFragment.SearchCallback callback = (MusicListFragment.SearchCallback) arg;
                    HashMap map = (HashMap) o;
                    ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
                    MusicListFragment fragment = callback.fragment;
                    for (HashMap song : MusicListFragment.getList(fragment)) {
                        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                        builder.putString("android.media.metadata.DISPLAY_TITLE",
                                String.valueOf(song.get("SONGNAME")));
                        builder.putString("android.media.metadata.DISPLAY_SUBTITLE",
                                String.valueOf(song.get("ARTIST")));
                        builder.putString("android.media.metadata.MEDIA_ID",
                                AppUtils.substringBetween(String.valueOf(song.get("MUSICRID")),
                                "MUSIC_", ""));
                        MediaMetadataCompat metadata = builder.build();
                        // FLAG_PLAYABLE marks each entry as playable rather than browsable.
                        mediaItems.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                    }
                    PlayQueue.getInstance().items = mediaItems;
                    MusicActivity.playList = MusicListFragment.getList(fragment);
                    // Position is set after the items so n indexes the new queue. Since n is the
                    // adapter position, the adapter must list songs in the same order as getList.
                    PlayQueue.getInstance().position = n;
                    // Play is called last, once queue and position are both in place.
                    PlayerHolder.getInstance().player.getControls().play();
                    return;
                }
        }
    }
}
