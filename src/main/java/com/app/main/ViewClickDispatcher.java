/*
 * One click listener class serves many screens: onClick casts target to the type its selected
 * handler expects and passes it, with the clicked view, to that class's static handler. Because
 * target is a plain Object, a selector and target that do not match fail only when the view is
 * clicked, with ClassCastException, and a selector outside the handled cases makes the click do
 * nothing.
 */
package com.app.main;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.lxkd6.fragment.OneFragment;
import com.app.movie.activity.MovieDetailsActivity;
import com.app.music.adapter.MusicPlayListAdapter;

/**
 * Dispatches the OnClickListener.onClick() methods across several app classes.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Values 0 to 10 each route to a handler.
     */
    public final int selector;
    /**
     * Its type depends on selector: case 3 expects an AlertDialog, not an activity.
     */
    public final Object target;

    /**
     * No check ties target to selector here; the pairing is verified only by the cast in onClick.
     */
    public ViewClickDispatcher(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: {
                BrowserDownActivity.onBackClicked((BrowserDownActivity) target, view); return;
            }
            case 1: {
                DownActivity.onSwitchOpenClick((DownActivity) target, view); return;
            }
            case 2: {
                LanzouFolderActivity.onBackClick((LanzouFolderActivity) target, view); return;
            }
            case 3: {
                MainActivity.dismissAlert((AlertDialog) target, view); return;
            }
            case 4: {
                NewsActivity.openDownloads((NewsActivity) target, view); return;
            }
            case 5: {
                SearchActivity.onSwitchButtonClicked((SearchActivity) target, view); return;
            }
            case 6: {
                ShortVideoActivity.onSearchClick((ShortVideoActivity) target, view); return;
            }
            case 7: {
                TaskActivity.onBackClick((TaskActivity) target, view); return;
            }
            case 8: {
                // Cases 8 and 10 pass a fragment and an adapter rather than an activity.
                OneFragment.shareApp((OneFragment) target, view); return;
            }
            case 9: {
                MovieDetailsActivity.handleClick((MovieDetailsActivity) target, view); return;
            }
            case 10: {
                MusicPlayListAdapter.handleClick((MusicPlayListAdapter) target, view); return;
            }
        }
    }
}
