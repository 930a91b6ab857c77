/*
 * Dispatches a click by kind to one of eight actions, most forwarding to a static handler on the
 * activity, fragment or binding held in target. Two kinds act inline: kind 0 queues an Aria
 * download for every entry of an AtlasActivity list and then opens DownActivity, and kind 2 starts
 * an activity for a URI read from FirstActivity's static config. Every case casts target, so the
 * caller must pair each kind with the matching target type.
 */
package com.app.main;

import com.app.main.AtlasActivity.AtlasActivityCallback;
import com.app.main.FirstActivity.FirstActivityCallback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.lxkd6.databinding.FragmentAppListBinding;
import com.app.lxkd6.fragment.AppListFragment;
import com.app.movie.activity.MovieSearchActivity;
import com.arialyy.aria.core.Aria;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.ui.FileUtils;

/**
 * Generic click listener bound to one of several action targets.
 * The `kind` selects which object and handler to use.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public MultiActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // AtlasActivity: queue a download for every item, then open DownActivity
                AtlasActivity activity = ((AtlasActivityCallback) target).activity;
                // getListmap is called afresh on each pass and for each field. An empty list
                // queues nothing but still opens DownActivity.
                for (int j = 0; j < AtlasActivity.getListmap(activity).size(); j++) {
                    // One decoded key supplies both the download URL and the extend field. The
                    // file path joins the storage root, decoded separators, the app name, the
                    // current time formatted with a decoded pattern, the index j and a decoded
                    // suffix. Because new Date() may format to the same text for every item, j
                    // keeps the names distinct within one click.
                    Aria.download(activity.context)
                            .load(String.valueOf(((HashMap) AtlasActivity.getListmap(activity).get(j)).get(
                                    AtlasActivityCallback.decryptString("161801"))))
                            .ignoreCheckPermissions()
                            .ignoreFilePathOccupy()
                            .setExtendField(String.valueOf(((HashMap) AtlasActivity.getListmap(activity).get(j)).get(
                                    AtlasActivityCallback.decryptString("161801"))))
                            .setFilePath(FileUtils.getStoragePath() +
                                    AtlasActivityCallback.decryptString("4c") +
                                    activity.getString(R.string.app_name) +
                                    AtlasActivityCallback.decryptString("4cd5613a467111b7793b13191d57") +
                                    new SimpleDateFormat(AtlasActivityCallback.decryptString("2b1f7a5f1f5f411f"))
                                            .format(new Date()) +
                                    j +
                                    AtlasActivityCallback.decryptString("4d410116"))
                            .create();
                }
                // Runs after the loop, so the download screen opens only once every task has been
                // created.
                activity.startActivity(new Intent(activity.context, DownActivity.class));
                break;
            }
            case 1: {
                BrowserDownActivity.showSwitchLayout((BrowserDownActivity) target, view);
                break;
            }
            case 2: {
                FirstActivityCallback callback = (FirstActivityCallback) target;
                try {
                    // A missing config entry becomes the text "null" through String.valueOf.
                    // Failures in parsing or in startActivity, such as no matching activity, are
                    // caught and only printed.
                    Uri uri = Uri.parse(String.valueOf(
                            FirstActivity.config.get(FirstActivityCallback
                                    .decodeString("b3703a4f6a27444d11585a015e5014"))));
                    Intent i = new Intent();
                    i.setAction(FirstActivityCallback
                                    .decodeString("370a0f131803084f42021f140e1f5f4a0712180304457d1a0917"));
                    i.setData(uri);
                    callback.activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                QqBindingActivity.onBindClick((QqBindingActivity) target, view);
                break;
            }
            case 4: {
                VideoParseActivity.showSpeedDrawer((VideoParseActivity) target, view);
                break;
            }
            case 5: {
                VideoParseBrowserActivity.hideTip((VideoParseBrowserActivity) target, view);
                break;
            }
            case 6: {
                // Unlike the other cases, target here is a view binding, not an activity or
                // fragment.
                AppListFragment.onResetClick((FragmentAppListBinding) target, view);
                break;
            }
            // Any kind above 6, or below 0, goes to the movie search handler.
            default: {
                MovieSearchActivity.onSearchClick((MovieSearchActivity) target, view);
                break;
            }
        }
    }
}
