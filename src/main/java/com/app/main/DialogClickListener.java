/*
 * Forwards a dialog button click to a static handler on the activity held in target, passing the
 * dialog and the clicked index unchanged. Selector 0 picks the QqBindingActivity handler and any
 * other value the VideoParseBrowserActivity one.
 */
package com.app.main;

import android.content.DialogInterface;

import com.app.lxkd6.base.BaseActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

   public final int selector;
   public final BaseActivity target;

   /**
    * Unlike the other routers here, the constructor takes target before selector.
    */
   public DialogClickListener(BaseActivity target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The subclass cast happens only here, so a mismatched target fails at click time.
      switch (this.selector) {
         case 0:
            QqBindingActivity.handleDialogClick(
               (QqBindingActivity)this.target,
               dialog,
               which
            );
            return;
         default:
            VideoParseBrowserActivity.onApiSelected(
               (VideoParseBrowserActivity)this.target,
               dialog,
               which
            );
      }
   }
}
