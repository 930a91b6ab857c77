/*
 * Dispatches a click to one of four activity handlers by kind, casting the stored BaseActivity to
 * the subclass that handler expects. kind must match the activity's real class, or onClick throws
 * ClassCastException.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseActivity;
import com.app.music.activity.MusicActivity;

/** Click listener for BaseActivity-hosted views. */
public final class BaseActivityClickListener implements View.OnClickListener {

    public final int kind;
    public final BaseActivity activity;

    /**
     * The argument order here is activity then kind, the reverse of the target-based listeners.
     */
    public BaseActivityClickListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DownActivity.onSwitchCancelClick((DownActivity) activity, view);
                break;
            }
            case 1: {
                SearchActivity.onSwitchLayoutClicked((SearchActivity) activity, view);
                break;
            }
            case 2: {
                ShortVideoActivity.onBackClick((ShortVideoActivity) activity, view);
                break;
            }
            // Any kind above 2, or below 0, treats the activity as a MusicActivity.
            default: {
                MusicActivity.onMusicNavClick((MusicActivity) activity, view);
                break;
            }
        }
    }
}
