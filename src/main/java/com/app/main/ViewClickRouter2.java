/*
 * Single click listener that dispatches by kind to one of seven screen handlers and passes the
 * clicked view through. Most cases call a static method on an activity. Case 4 starts the download
 * screen from a parse result callback.
 */
package com.app.main;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The kind value picks the handler and fixes the type of target. Values 0 to 6 each map to one
 * screen callback.
 */
public final class ViewClickRouter2 implements View.OnClickListener {
    /**
     * Kinds outside 0 to 6 make onClick do nothing.
     */
    public final int kind;

    public final Object target;

    public ViewClickRouter2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BrowserDownActivity.hideSwitchLayout((BrowserDownActivity) this.target, view);
                return;
            }
            case 1: {
                // Here target is the bottom sheet itself, not the folder activity.
                LanzouFolderActivity.onDialogClick((BottomSheetDialog) this.target, view);
                return;
            }
            case 2: {
                MusicKgActivity.onActionClick((MusicKgActivity) this.target, view);
                return;
            }
            case 3: {
                QqBindingActivity.onBindClick((QqBindingActivity) this.target, view);
                return;
            }
            case 4: {
                ParseResultCallback parseResultCallback = (ParseResultCallback) this.target;
                // The context must be an Activity for this cast to succeed; the transition name is
                // a decoded string.
                ActivityOptions.makeSceneTransitionAnimation((Activity) parseResultCallback.outer.activity.context, view, ParseResultCallback.decryptHexString("001f0a16040304041f18"));
                // DownActivity is started from the parse activity, whose context serves as the
                // Intent source.
                parseResultCallback.outer.activity.startActivity(new Intent(parseResultCallback.outer.activity.context, DownActivity.class));
                return;
            }
            case 5: {
                VideoParseActivity.onNavigationClick((VideoParseActivity) this.target, view);
                return;
            }
            case 6: {
                VideoParseBrowserActivity.onFinishClick((VideoParseBrowserActivity) this.target, view);
                return;
            }
        }
    }
}
