/*
 * Sends a view click to one of five static handlers, chosen by selector, passing target and the
 * clicked view. Each case casts target to the type that owns its handler. A selector paired with
 * the wrong target type therefore throws ClassCastException only when the click fires, not when
 * the router is built.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.fragment.FourFragment;
import com.app.movie.activity.MovieActivity;

public final class ClickRouter implements View.OnClickListener {
   public final int selector;
   public final Object target;

   public ClickRouter(int selector, Object target) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // Selectors 0 to 3 name their handlers explicitly. Any other value, negative ones included,
      // reaches the MovieActivity menu handler.
      switch (this.selector) {
         case 0:
            AppDetailsActivity.showOptionsDialog(
               (AppDetailsActivity)this.target,
               view
            );
            return;
         case 1:
            BrowserActivity.showSwitchLayout(
               (BrowserActivity)this.target,
               view
            );
            return;
         case 2:
            LanzouActivity.onBackClick((LanzouActivity)this.target, view);
            return;
         case 3:
            FourFragment.onItemThreeClick((FourFragment)this.target, view);
            return;
         default:
            MovieActivity.onMenuClicked((MovieActivity)this.target, view);
      }
   }
}
