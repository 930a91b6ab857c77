/*
 * Shows PlayQueue's media items in the ranked-list row layout, with title and subtitle taken from
 * each item's description. The row at the queue's current position shows a play symbol instead of
 * its number. Each row stores its position on the name view, and handleClick reads that position
 * back to make the player jump to that queue item.
 */
package com.app.music.adapter;

import android.support.v4.media.MediaBrowserCompat;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemMusicBangListBinding;
import com.app.main.ViewClickDispatcher;

import java.util.ArrayList;

import playback.PlayQueue;
import playback.PlayerHolder;

/** The play queue's songs; the song that plays is marked, and a tap on a row plays it. */
public class MusicPlayListAdapter extends BaseAdapter<MediaBrowserCompat.MediaItem> {

    public MusicPlayListAdapter(ArrayList<MediaBrowserCompat.MediaItem> list) {
        super(list);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemMusicBangListBinding.class;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, MediaBrowserCompat.MediaItem item, int position, int viewType,
                           ArrayList<MediaBrowserCompat.MediaItem> list) {
        ItemMusicBangListBinding binding = (ItemMusicBangListBinding) viewBinding;
        binding.name.setText(item.getDescription().getTitle());
        binding.content.setText(item.getDescription().getSubtitle());
        // Compared against the queue position at bind time only, so the marker moves only when the
        // rows are bound again.
        binding.text.setText(position == PlayQueue.getInstance().position ? "\u25B6" : String.valueOf(position + 1));
        binding.more.setVisibility(View.GONE);
        // The position is kept on the view, so handleClick can recover which row was tapped
        // without a reference to the row.
        binding.name.setTag(position);
        binding.name.setOnClickListener(new ViewClickDispatcher(10, this));
    }

    /** Plays the song of the row whose name was tapped. */
    public static void handleClick(MusicPlayListAdapter adapter, View view) {
        // Casts the tag set in onBindView. skipToQueueItem then wraps the index and loads that
        // song.
        PlayerHolder.getInstance().player.getControls().skipToQueueItem((int) view.getTag());
    }
}
