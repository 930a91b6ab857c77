/*
 * Shows PlayQueue's items and keeps that view in step with the player. The callback is registered
 * with the player when the view is built and removed when the view is destroyed. Each metadata
 * change (another song loading), the first lazy load, and each load-more pull rebuild the adapter
 * over the live queue and scroll to the current song. Pull-to-refresh is off, so the load-more
 * gesture is the only manual refresh.
 */
package com.app.music.fragment;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentPlaylistBinding;
import com.app.main.CallbackDispatcher;
import com.app.music.adapter.MusicPlayListAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import playback.PlayQueue;
import playback.PlayerHolder;

/** The play queue as a list, shown again whenever another song plays or the list is pulled. */
public class PlayListFragment extends BaseFragment<FragmentPlaylistBinding> {

    /**
     * registerCallback calls onMetadataChanged at once when a song is loaded, so registering also
     * triggers an immediate runRefresh.
     */
    private final MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            runRefresh(PlayListFragment.this, binding, null);
        }
    };

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentPlaylistBinding binding, FragmentActivity context) {
        binding.rv.setLayoutManager(new LinearLayoutManager(context));
        // Only the load-more gesture stays active; it completes through runRefresh's refreshLayout
        // argument.
        binding.srl.setEnableRefresh(false);
        binding.srl.setOnLoadMoreListener(new CallbackDispatcher(0, this, binding));
        PlayerHolder.getInstance().player.registerCallback(callback);
    }

    @Override
    public void lazyLoad() {
        runRefresh(this, binding, null);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes away, so the player no longer calls runRefresh on a
        // released binding.
        PlayerHolder.getInstance().player.unregisterCallback(callback);
        super.onDestroyView();
    }

    public static void runRefresh(PlayListFragment fragment, FragmentPlaylistBinding binding, RefreshLayout refreshLayout) {
        // A new adapter over the queue's own list, so the current-song marker is recomputed for
        // every row.
        binding.rv.setAdapter(new MusicPlayListAdapter(PlayQueue.getInstance().items));
        binding.rv.scrollToPosition(PlayQueue.getInstance().position);
        if (refreshLayout != null) {
            // Null when called from the metadata callback or lazyLoad, where no load-more is in
            // progress to finish.
            refreshLayout.finishLoadMore(true);
        }
    }
}
