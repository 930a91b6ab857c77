package com.app.main;

import android.view.View;

import com.app.lxkd6.adapter.SwitchListAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.music.activity.MusicActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

import callback.Action;

import data.ResultData;

import loader.ImageViewTarget;

import events.ActionListenerSet;

/**
 * One object serves three callback interfaces. onItemClick uses selector 0 versus any other value,
 * invoke uses 3, 4 or any other, and the owner and extra types must match the selected branch.
 */
public final class ItemCallbackDispatcher implements BaseAdapter.BaseItemCallback, Action, ActionListenerSet.ActionListener {
    public final int selector;
    public final Object owner;
    public final Object extra;

    public ItemCallbackDispatcher(int selector, Object owner, Object extra) {
        this.selector = selector;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onItemClick(View view, Object db, int position) {
        switch (selector) {
            case 0: {
                // db is the clicked row's map.
                DownActivity.onListItemClick((DownActivity) owner, (String[]) extra, view, (HashMap<String, Object>) db, position);
                break;
            }
            default: {
                SearchActivity.onSwitchItemSelected((SearchActivity) owner, (SwitchListAdapter) extra, view, (HashMap<String, Object>) db, position);
                break;
            }
        }
    }

    @Override
    public final void onListChanged(ArrayList list, boolean success) {

    }

    @Override
    public final void onListReady(ArrayList list, boolean success) {
        // Ignores selector and always routes to MusicActivity.
        MusicActivity.onListLoaded((MusicActivity) owner, (BottomSheetDialog) extra, list, success);
    }

    @Override
    public final void invoke(Object db) {
        ImageViewTarget imageView = (ImageViewTarget) db;
        switch (selector) {
            case 3: {
                imageView.release();
                break;
            }
            case 4: {
                // The result is delivered before finish is called; keep this order.
                imageView.deliverResult((ImageViewTarget.Callback) owner, (ResultData) extra);
                imageView.finish();
                break;
            }
            default: {
                imageView.deliverError((ImageViewTarget.Callback) owner, (Exception) extra);
                break;
            }
        }
    }
}
