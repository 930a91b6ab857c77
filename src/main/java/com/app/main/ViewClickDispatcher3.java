/*
 * Routes a view click by type: 0 goes back in DownActivity, 1 opens MainActivity's config link, 2
 * opens DownActivity with a shared-element transition, and 3 handles a FourFragment item click.
 * Any other value dismisses a BottomSheetDialog held in target.
 */
package com.app.main;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.app.lxkd6.fragment.FourFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Dispatches a click to the handler selected by {@code type}.
 */
public final class ViewClickDispatcher3 implements View.OnClickListener {
  public final int type;
  public final Object target;

  public ViewClickDispatcher3(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public void onClick(View v) {
    switch (type) {
      case 0:
        DownActivity.onBackClick(((DownActivity) target), v);
        break;
      case 1:
        MainActivity.openConfigLinkFromView(((MainActivity) target), v);
        break;
      case 2:
        var formCallback = ((ShortVideoCallback) target).handler;
        // The handler's context must be an Activity for the scene transition. The clicked view is
        // the shared element under a decoded transition name, and the options bundle goes with the
        // start of DownActivity.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(((Activity) formCallback.activity.context), v, ShortVideoCallback.decode(""));
        formCallback.activity.startActivity(new Intent(formCallback.activity.context, DownActivity.class), options.toBundle());
        break;
      case 3:
        FourFragment.onItemFourClick(((FourFragment) target), v);
        break;
      default:
        ((BottomSheetDialog) target).dismiss();
    }
  }
}
