/*
 * Adapts two callback interfaces to static methods: item clicks go to OneFragment.openToolItem and
 * load-more events go to LanzouFolderActivity.loadNextPage. target must therefore be the type
 * matching whichever callback it is registered for.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.fragment.OneFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;

/**
 * Forwards listener callbacks to the object passed in the constructor.
 */
public final class ToolItemClickListener implements OnLoadMoreListener, BaseAdapter.BaseItemCallback {
  public final Object target;

  public ToolItemClickListener(Object target) {
    this.target = target;
  }

  @Override
  public void onItemClick(View view, Object baseItem, int position) {
    // The item is cast unchecked to a string-keyed map, so a different item type fails only when
    // the map is used.
    OneFragment.openToolItem(((OneFragment) target), view, (HashMap<String, Object>) baseItem , position);
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    LanzouFolderActivity.loadNextPage(((LanzouFolderActivity) target), refreshLayout);
  }
}
