/*
 * Forwards adapter item clicks to GameSearchActivity.onGameItemClick, casting target to that
 * activity and the item data to a raw HashMap.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;

import java.util.HashMap;

/** Item click callback that forwards to GameSearchActivity. */
public final class GameSearchItemListener
        implements BaseAdapter.BaseItemCallback {

    public final Object target;

    public GameSearchItemListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onItemClick(View itemView, Object data, int position) {
        GameSearchActivity.onGameItemClick((GameSearchActivity) target, itemView, (HashMap) data, position);
    }
}
