/*
 * Click listener whose mode picks one of two actions. Mode 0 toggles a MediaPlayer between playing
 * and paused for the KgSongPlayCallback's activity, starting or stopping the handler's progress
 * updates and swapping the play and pause icons to match. Any other mode takes the media id from
 * the metadata's description and passes it, with the activity context and binding root view, to
 * AppUtils.requestUrl.
 */
package com.app.main;

import android.media.MediaPlayer;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import app.ui.AppUtils;

import com.app.lxkd6.databinding.ActivityMusicBinding;
import com.app.lxkd6.databinding.ActivityMusicKgBinding;
import com.app.music.activity.MusicActivity;

/**
 * Dispatches the OnClickListener.onClick() methods across several app classes.
 */
public final class MusicControlClickListener implements View.OnClickListener {
    /**
     * Paired with target by mode: a MediaPlayer for mode 0, otherwise a MediaMetadataCompat.
     */
    public final Object argument;
    public final Object target;
    public final int mode;

    public MusicControlClickListener(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // toggles play/pause
                KgSongPlayCallback playCallback = (KgSongPlayCallback) target;
                MediaPlayer mediaPlayer = (MediaPlayer) argument;
                // The result is unused; the call throws NullPointerException at once if the
                // callback is null.
                playCallback.getClass();
                MusicKgActivity.SearchCallback listener = playCallback.owner;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    MusicKgActivity.getHandler(listener.outer).removeCallbacks(MusicKgActivity.getUpdateRunnable(listener.outer));
                    ((ActivityMusicKgBinding) listener.outer.binding).play.setImageResource(R.drawable.ic_play);
                    return;
                } else {
                    mediaPlayer.start();
                    // Posting the update runnable resumes progress updates; the pause branch
                    // removes the same runnable, so updates stay in step with playback.
                    MusicKgActivity.getHandler(listener.outer).post(MusicKgActivity.getUpdateRunnable(listener.outer));
                    ((ActivityMusicKgBinding) listener.outer.binding).play.setImageResource(R.drawable.ic_pause);
                    return;
                }
            }
            default: {
                // target must be a MusicActivity.ControllerCallback and argument a MediaMetadataCompat, or
                // the casts throw.
                MusicActivity.ControllerCallback listener = (MusicActivity.ControllerCallback) target;
                MediaMetadataCompat metadataCompat = (MediaMetadataCompat) argument;
                AppUtils.requestUrl(listener.activity.context, metadataCompat.getDescription().getMediaId(),
                        ((ActivityMusicBinding) listener.activity.binding).getRoot());
                return;
            }
        }
    }
}
