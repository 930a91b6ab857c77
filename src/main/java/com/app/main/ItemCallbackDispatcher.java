/*
 * Serves as both an adapter item callback and a permission callback. Item clicks go to
 * DownActivity when the selector is 0, with extra as a String array, and to SearchActivity for any
 * other value, with extra as a SwitchListAdapter; both receive the row's map and position. A
 * permission grant ignores the selector and calls MusicActivity.downloadPlayingSong, so an
 * instance used for permissions must hold a MusicActivity and a BottomSheetDialog.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.adapter.SwitchListAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.music.activity.MusicActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

import permission.PermissionCallback;

/**
 * One object serves two callback interfaces. onItemClick uses selector 0 versus any other value,
 * and the owner and extra types must match the selected branch.
 */
public final class ItemCallbackDispatcher implements BaseAdapter.BaseItemCallback, PermissionCallback {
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
                DownActivity.onSwitchItemClick((DownActivity) owner, (String[]) extra, view, (HashMap<String, Object>) db, position);
                break;
            }
            default: {
                SearchActivity.onSwitchItemSelected((SearchActivity) owner, (SwitchListAdapter) extra, view, (HashMap<String, Object>) db, position);
                break;
            }
        }
    }

    @Override
    public final void onDenied(ArrayList list, boolean success) {

    }

    @Override
    public final void onGranted(ArrayList list, boolean success) {
        MusicActivity.downloadPlayingSong((MusicActivity) owner, (BottomSheetDialog) extra, list, success);
    }
}
