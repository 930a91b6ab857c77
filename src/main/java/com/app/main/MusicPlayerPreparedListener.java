/*
 * Runs once the MediaPlayer is ready: it dismisses the shared AppUtils dialog, starts playback and
 * updates MusicKgActivity's bottom player bar, reaching the activity through callback.owner.outer.
 * Progress updates are then driven by the activity's handler and update runnable. playCard gets a
 * control listener tied to this player.
 */
package com.app.main;

import android.media.MediaPlayer;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.databinding.ActivityMusicKgBinding;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

import app.ui.AppUtils;

public final class MusicPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final KgSongPlayCallback callback;

    public MusicPlayerPreparedListener(KgSongPlayCallback playCallback) {
        this.callback = playCallback;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        KgSongPlayCallback playCallback = callback;
        AppUtils.dialog.dismiss();
        MusicKgActivity.SearchCallback host = playCallback.owner;
        // The transition must begin before the bar's views change so that the icon swap and layout
        // changes are animated.
        TransitionManager.beginDelayedTransition(((ActivityMusicKgBinding) host.outer.binding).bottom,
                new AutoTransition());
        // The bottom bar's layout params must carry a HideBottomViewOnScrollBehavior, or the cast
        // used to slide it up throws ClassCastException.
        MusicKgActivity activity = host.outer;
        ((ActivityMusicKgBinding) activity.binding).play.setImageResource(R.drawable.ic_pause);
        // Duration is read once the player is prepared and started; it is in milliseconds and
        // becomes the progress bar's maximum, with progress reset to 0 for the new track.
        mediaPlayer.start();
        ((ActivityMusicKgBinding) activity.binding).progressBar.setMax(mediaPlayer.getDuration());
        ((ActivityMusicKgBinding) activity.binding).progressBar.setProgress(0);
        // Show the bottom player bar and start the progress updates
        ((HideBottomViewOnScrollBehavior) ((CoordinatorLayout.LayoutParams) ((ActivityMusicKgBinding) activity.binding).bottom
                .getLayoutParams()).getBehavior()).slideUp(((ActivityMusicKgBinding) activity.binding).bottom, true);
        MusicKgActivity.getHandler(activity).post(MusicKgActivity.getUpdateRunnable(activity));
        ((ActivityMusicKgBinding) activity.binding).playCard
                .setOnClickListener(new MusicControlClickListener(0, playCallback, mediaPlayer));
    }
}
