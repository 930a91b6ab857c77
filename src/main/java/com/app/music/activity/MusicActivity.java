/*
 * Builds the music screen from two pagers. The upper pager has a MusicListFragment for each entry
 * of sources, with tab titles from the music_pages array; the lower pager, in the bottom sheet,
 * holds the play list and LrcFragment. The shared player from PlayerHolder drives the play bar
 * through ControllerCallback, which is registered in initActivity and removed in onDestroy. The
 * download button opens a sheet. onSheetButtonClick asks for storage permission, and
 * downloadPlayingSong closes the sheet and has Aria save the playing address as an mp3 named after
 * the title shown.
 */
package com.app.music.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.adapter.ViewPager2Adapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.ActivityMusicBinding;
import com.app.lxkd6.databinding.DialogMusicDownloadBinding;
import com.app.lxkd6.databinding.FragmentLrcBinding;
import com.app.main.BaseActivityClickListener;
import com.app.main.BottomSheetClickListener;
import com.app.main.ClickHandler;
import com.app.main.SheetCloseClickListener;
import com.app.main.DownActivity;
import com.app.main.ItemCallbackDispatcher;
import com.app.main.MusicControlClickListener;
import com.app.main.R;
import com.app.main.ViewClickDispatcher2;
import com.app.music.fragment.MusicListFragment;
import com.app.music.fragment.PlayListFragment;
import com.arialyy.aria.core.Aria;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.FileUtils;
import app.ui.ProxyTask;
import permission.PermissionRequester;
import playback.PlayerHolder;
import request.ApiRequest;

/**
 * The music screen: a page of songs for each list source, and a bottom sheet whose bar shows the
 * song that plays and whose pager holds the play list and the lyrics.
 */
public class MusicActivity extends BaseActivity<ActivityMusicBinding> {

    /** The songs of the list that the play queue was last filled from. */
    public static ArrayList<HashMap<String, Object>> playList = new ArrayList<>();
    /** The addresses of the song lists, one a page; a page number is appended to each. */
    public static String[] sources = {"", "", ""};

    /**
     * One instance is kept in a field so the same object can be unregistered in onDestroy.
     */
    private final ControllerCallback controllerCallback = new ControllerCallback();

    /**
     * An inner class, so media-session events write into this activity's binding for as long as it
     * stays registered.
     */
    public class ControllerCallback extends MediaControllerCompat.Callback {
        public final MusicActivity activity = MusicActivity.this;

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // The title set here is also what the download sheet shows and what the downloaded
            // file is named after.
            binding.title.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
            binding.subTitle.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));
            // Both handlers are rebuilt on every metadata change, so the link handler holds the
            // current song's metadata.
            binding.link.setOnClickListener(new MusicControlClickListener(1, this, metadata));
            binding.lrc.setOnClickListener(new ClickHandler(6, this));
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Any state other than playing, such as paused or buffering, shows the play icon.
            binding.play.setImageResource(state.getState() == PlaybackStateCompat.STATE_PLAYING ? R.drawable.ic_pause : R.drawable.ic_play);
        }
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(new BaseActivityClickListener(this, 3));
        ArrayList<Fragment> pages = new ArrayList<>();
        // One page per source, each given its address and position; titles[position] needs
        // music_pages to have at least sources.length entries.
        for (int i = 0; i < sources.length; i++) {
            pages.add(new MusicListFragment(sources[i], i));
        }
        binding.viewpager.setAdapter(new ViewPager2Adapter(this, pages));
        String[] titles = getResources().getStringArray(R.array.music_pages);
        // attach comes after setAdapter, so the mediator sees all the pages.
        new TabLayoutMediator(binding.tabLayout, binding.viewpager, (tab, position) -> tab.setText(titles[position])).attach();

        ArrayList<Fragment> sheetPages = new ArrayList<>();
        sheetPages.add(new PlayListFragment());
        sheetPages.add(new LrcFragment());
        binding.sheetViewpager.setAdapter(new ViewPager2Adapter(this, sheetPages));
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(binding.sheet);
        // Toggles the sheet: expanded goes to collapsed, and any other state, such as
        // half-expanded or dragging, goes to expanded.
        binding.playBar.setOnClickListener(v -> behavior.setState(behavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED));
        binding.play.setOnClickListener(new ViewClickDispatcher2(7, this));
        binding.next.setOnClickListener(v -> PlayerHolder.getInstance().player.getControls().skipToNext());
        binding.download.setOnClickListener(v -> showDownloadDialog());
        // Registered only after the views are wired, since its events write to them.
        PlayerHolder.getInstance().player.registerCallback(controllerCallback);
    }

    public ActivityMusicBinding getBinding() {
        return binding;
    }

    private void showDownloadDialog() {
        // With no address on the shared player there is nothing to download, so no sheet opens.
        if (PlayerHolder.getInstance().player.url == null) {
            return;
        }
        DialogMusicDownloadBinding dialogBinding = DialogMusicDownloadBinding.inflate(LayoutInflater.from(context));
        BottomSheetDialog downloadDialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialogTheme);
        downloadDialog.setContentView(dialogBinding.getRoot());
        // Only shown here: the file name is read again from the play bar when the download starts,
        // so a song change in between names the file after the new song.
        dialogBinding.title.setText(binding.title.getText());
        dialogBinding.title.setOnClickListener(new ClickHandler(5, downloadDialog));
        // Mode 1 makes SheetCloseClickListener route the close to MusicActivity.closeDialog.
        dialogBinding.button1.setOnClickListener(new SheetCloseClickListener(downloadDialog, 1));
        dialogBinding.button2.setOnClickListener(new BottomSheetClickListener(this, downloadDialog, 1));
        downloadDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Removed before super so the shared player no longer calls into this finished screen.
        PlayerHolder.getInstance().player.unregisterCallback(controllerCallback);
        super.onDestroy();
    }

    public static void onMusicNavClick(MusicActivity activity, View view) {
        activity.onBackPressed();
    }

    public static void togglePlay(MusicActivity activity, View view) {
        // Decides on the shared player's actual state, not on the icon the bar shows.
        if (PlayerHolder.getInstance().player.isPlaying()) {
            PlayerHolder.getInstance().player.getControls().pause();
        } else {
            PlayerHolder.getInstance().player.getControls().play();
        }
    }

    public static void closeDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onSheetClick(BottomSheetDialog dialog, View view) {
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public static void onSheetButtonClick(MusicActivity activity, BottomSheetDialog dialog, View view) {
        // Requests only WRITE_EXTERNAL_STORAGE; the answer goes to a dispatcher built with this
        // activity and the sheet.
        new PermissionRequester(activity).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new ItemCallbackDispatcher(1, activity, dialog));
    }

    /** The answer to the storage permission: with it the song that plays is downloaded. */
    public static void downloadPlayingSong(MusicActivity activity, BottomSheetDialog dialog, ArrayList list, boolean success) {
        dialog.dismiss();
        // Aria's own permission and path-occupied checks are skipped; the file goes to the storage
        // path, then a folder named after the app, then the title plus ".mp3", e.g. a title "Song"
        // saves as Song.mp3.
        Aria.download(activity.context)
                .load(PlayerHolder.getInstance().player.url)
                .ignoreCheckPermissions()
                .ignoreFilePathOccupy()
                .setFilePath(FileUtils.getStoragePath() + "/" + activity.getString(R.string.app_name) + "/"
                        + activity.binding.title.getText() + ".mp3")
                .create();
        // Shown as soon as the task is created, before any data arrives; its action opens
        // DownActivity.
        Snackbar.make(activity.binding.getRoot(), R.string.music_download_started, Snackbar.LENGTH_LONG)
                .setAction(R.string.music_downloads, v -> activity.startActivity(new Intent(activity.context, DownActivity.class)))
                .show();
    }

    /** The lyrics of the song that plays, following its time. */
    public static class LrcFragment extends BaseFragment<FragmentLrcBinding> {
        /** The address that a song's media id is appended to; its answer is the song's LRC text. */
        public static String source = "";

        /**
         * Bound to the main looper, so tick updates the lyrics view on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Reschedules itself every 500 ms, passing the player position so the highlighted line
         * follows playback; it runs from lazyLoad until onDestroyView removes it.
         */
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                binding.lrcview.updateTime(PlayerHolder.getInstance().player.getPosition());
                handler.postDelayed(this, 500);
            }
        };
        /**
         * Each new song clears the view and requests that song's lyrics.
         */
        private final MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                loadLrc(metadata);
            }
        };

        @Override
        public void onInitView(Bundle savedInstanceState, FragmentLrcBinding binding, FragmentActivity context) {
            // Registered when the view is made and removed in onDestroyView, so it lives only as
            // long as the binding.
            PlayerHolder.getInstance().player.registerCallback(callback);
        }

        @Override
        public void lazyLoad() {
            handler.post(tick);
        }

        private void loadLrc(MediaMetadataCompat metadata) {
            // Old lyrics are cleared at once, so the previous song's lines do not stay up while
            // the request runs.
            binding.lrcview.loadLrc("");
            binding.lrcview.setLabel(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
            ApiRequest request = new ApiRequest();
            // The song's media id is appended straight to source with no separator.
            request.url = source + metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            request.build().enqueue(new ProxyTask(1) {
                @Override
                public void onSuccess(int code, Object result) {
                    // A reply is dropped if the view is gone or the song changed meanwhile; the
                    // identity check keeps only the answer for the metadata object the player
                    // still holds, so a slow reply for an earlier song cannot replace the current
                    // lyrics.
                    if (binding != null && metadata == PlayerHolder.getInstance().player.getMetadata()) {
                        binding.lrcview.loadLrc((String) result);
                    }
                }
            });
        }

        @Override
        public void onDestroyView() {
            // Both the loop and the callback stop before the view goes, so neither writes to a
            // released binding.
            handler.removeCallbacks(tick);
            PlayerHolder.getInstance().player.unregisterCallback(callback);
            super.onDestroyView();
        }
    }
}
