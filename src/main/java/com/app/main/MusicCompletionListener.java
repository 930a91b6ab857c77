/*
 * When playback ends, resets the MusicKgActivity reached through the KgSongPlayCallback's search
 * callback: the play icon is shown, progress is zeroed, pending progress updates are cancelled and
 * any open dialog is dismissed.
 */
package com.app.main;

import android.media.MediaPlayer;

import com.app.lxkd6.databinding.ActivityMusicKgBinding;

/**
 * Resets the player controls when playback completes.
 */
public final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    public final KgSongPlayCallback owner;

    public MusicCompletionListener(KgSongPlayCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        MusicKgActivity.SearchCallback listener = this.owner.owner;
        ((ActivityMusicKgBinding) listener.outer.binding).play.setImageResource(R.drawable.ic_play);
        MusicKgActivity activity = listener.outer;
        ((ActivityMusicKgBinding) activity.binding).progressBar.setProgress(0);
        // Drops any queued runs of the update runnable that the play branch of
        // MusicControlClickListener posts to this handler.
        MusicKgActivity.getHandler(activity).removeCallbacks(MusicKgActivity.getUpdateRunnable(activity));
        // The dialog may not exist, so it is dismissed only when present.
        if (MusicKgActivity.getDialog(activity) != null) {
            MusicKgActivity.getDialog(activity).dismiss();
        }
    }
}
