/*
 * Puts the given text on the system clipboard as a plain-text clip, with the text as both label
 * and content, then dismisses the dialog whose button this listens on.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** A dialog button that copies its text to the clipboard and closes the dialog. */
public final class CopyClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final Context context;
    private final String text;

    public CopyClickListener(AlertDialog dialog, Context context, String text) {
        this.dialog = dialog;
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        // If setPrimaryClip throws, this line is not reached and the dialog stays open.
        dialog.dismiss();
    }
}
