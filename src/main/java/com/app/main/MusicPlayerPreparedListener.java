package com.app.main;

import android.media.MediaPlayer;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.databinding.ActivityMusicKgBinding;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

import app.ui.AppUtils;

public final class MusicPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final KgMusicCallback callback;

    public MusicPlayerPreparedListener(KgMusicCallback kgMusicCallback) {
        this.callback = kgMusicCallback;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        KgMusicCallback kgMusicCallback = callback;
        AppUtils.loadingDialog.dismiss();
        MusicKgActivity$1 host = kgMusicCallback.host;
        TransitionManager.beginDelayedTransition(((ActivityMusicKgBinding) host.this$0.binding).bottom,
                new AutoTransition());
        MusicKgActivity activity = host.this$0;
        ((ActivityMusicKgBinding) activity.binding).play.setImageResource(2131165494);
        mediaPlayer.start();
        ((ActivityMusicKgBinding) activity.binding).progressBar.setMax(mediaPlayer.getDuration());
        ((ActivityMusicKgBinding) activity.binding).progressBar.setProgress(0);
        // Show the bottom player bar and start the progress updates
        ((HideBottomViewOnScrollBehavior) ((CoordinatorLayout.LayoutParams) ((ActivityMusicKgBinding) activity.binding).bottom
                .getLayoutParams()).getBehavior()).slideUp(((ActivityMusicKgBinding) activity.binding).bottom, true);
        MusicKgActivity.getHandler(activity).post(MusicKgActivity.getProgressRunnable(activity));
        ((ActivityMusicKgBinding) activity.binding).playCard
                .setOnClickListener(new MusicClickDispatcher(0, kgMusicCallback, mediaPlayer));
    }
}
