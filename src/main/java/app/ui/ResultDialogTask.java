package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

/**
 * The answer of requestUrl: the loading dialog closes and a dialog shows what the request answered
 * for the link, with a button that copies it; a failure is told in a Snackbar.
 */
public final class ResultDialogTask extends ProxyTask {
   private final Context context;
   private final String link;
   private final CoordinatorLayout coordinatorLayout;

   public ResultDialogTask(Context context, String link, CoordinatorLayout coordinatorLayout) {
      super(1);
      this.context = context;
      this.link = link;
      this.coordinatorLayout = coordinatorLayout;
   }

   @Override
   public void onSuccess(int code, Object result) {
      String text = (String) result;
      AppUtils.dialog.dismiss();
      AlertDialog alertDialog = new MaterialAlertDialogBuilder(context)
            .setTitle(link)
            .setMessage(text)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.copy, null)
            .create();
      alertDialog.show();
      alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CopyClickListener(alertDialog, context, text));
   }

   @Override
   public void onError(Exception e) {
      AppUtils.dialog.dismiss();
      Snackbar.make(coordinatorLayout, String.valueOf(e.getMessage()), Snackbar.LENGTH_LONG).show();
   }
}

