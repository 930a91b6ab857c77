/*
 * Routes view clicks to one of seven handlers, picked by kind, and passes arg and the clicked view
 * to it. Both fields are set once in the constructor. Arg must be the type that kind's case casts
 * to, or the click fails with ClassCastException. A kind outside 0 to 6 makes the click do
 * nothing.
 */
package com.app.main;

import android.content.Intent;
import android.view.View;

import com.app.lxkd6.fragment.PagedAppListFragment;
import com.app.lxkd6.fragment.FourFragment;
import com.app.movie.activity.MovieActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ClickDispatcher
implements View.OnClickListener {
    /**
     * Selects the case in onClick; only the values 0 to 6 have handlers.
     */
    public final int kind;
    public final Object arg;

    public ClickDispatcher(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AppDetailsActivity.onBackClicked((AppDetailsActivity) arg, view);
                return;
            case 1:
                MainActivity.closeBottomSheet((BottomSheetDialog) arg, view);
                return;
            case 2:
                {
                    // Kind 2 expects a KgSongDownloadCallback and follows two outer links to the
                    // activity that launches DownActivity with its own context.
                    MusicKgActivity.SearchCallback callback = ((KgSongDownloadCallback) arg).outer;
                    callback.outer.startActivity(new Intent(callback.outer.context, DownActivity.class));
                    return;
                }
            case 3:
                RandomBeautiesActivity.onVideoButtonClicked((RandomBeautiesActivity) arg, view);
                return;
            case 4:
                PagedAppListFragment.onSettingsClick((PagedAppListFragment) arg, view);
                return;
            case 5:
                FourFragment.onItemOneClick((FourFragment) arg, view);
                return;
            case 6:
                MovieActivity.onViewClicked((MovieActivity) arg, view);
                return;
        }
    }
}
