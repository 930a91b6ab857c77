package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.fragment.OneFragment;

import java.util.HashMap;
import java.util.List;

import event.ActionListenerSet;
import listener.RefreshCallback;
import player.PlayerListenerSet;
import refresh.RefreshLayout;

/**
 * Forwards listener callbacks to the object passed in the constructor.
 */
public final class ToolItemClickListener implements RefreshCallback, BaseAdapter.BaseItemCallback,
        ActionListenerSet.ActionListener {
  public final Object target;

  public ToolItemClickListener(Object target) {
    this.target = target;
  }

  @Override
  public void invoke(Object it) {
    ((PlayerListenerSet.PlayerListener) it).onCues((List) target);
  }

  @Override
  public void onItemChildClick(View view, int position, Object baseItem) {
    OneFragment.openBannerItem(((OneFragment) target), view, (HashMap<String, Object>) baseItem , position);
  }

  @Override
  public void onItemSelected(RefreshLayout refreshLayout) {
    LanzouFolderActivity.handleItemSelected(((LanzouFolderActivity) target), refreshLayout);
  }
}
