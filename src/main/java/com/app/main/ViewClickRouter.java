/*
 * Sends view clicks by selector. Value 0 calls TaskActivity.openUrlClick and any other value calls
 * FourFragment.shareApp, in each case with target cast to that handler's type and the clicked
 * view.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.fragment.FourFragment;

public final class ViewClickRouter implements View.OnClickListener {
   public final int selector;
   public final Object target;

   public ViewClickRouter(int selector, Object target) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (this.selector) {
         case 0:
            TaskActivity.openUrlClick((TaskActivity)this.target, view);
            return;
         default:
            FourFragment.shareApp((FourFragment)this.target, view);
      }
   }
}
