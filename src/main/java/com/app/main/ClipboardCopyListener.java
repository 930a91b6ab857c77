/*
 * On click, puts videoInfo, prefixed with a decoded string and passed through
 * TextDecoder.decodeText, on the system clipboard, then shows a short toast. Any exception, such
 * as a failed cast or a null service, is only printed.
 */
package com.app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import text.TextDecoder;

/** Click listener that copies the given text to the clipboard and shows a toast. */
@SuppressWarnings("all")
public final class ClipboardCopyListener implements View.OnClickListener {

    public final ParseResultCallback owner;
    public final String videoInfo;

    public ClipboardCopyListener(ParseResultCallback owner, String videoInfo) {
        this.owner = owner;
        this.videoInfo = videoInfo;
    }

    @Override
    public final void onClick(View v) {
        try {
            // One decoded string serves both as the system service name and as the clip label.
            ClipboardManager cm = (ClipboardManager)
                    v.getContext().getSystemService(ParseResultCallback.decryptHexString("17161c000b14170a0f"));
            ClipData clip = ClipData.newPlainText(
                    ParseResultCallback.decryptHexString("17161c000b14170a0f"),
                    TextDecoder.decodeText(
                            ParseResultCallback.decryptHexString("1c05191d") + videoInfo));
            cm.setPrimaryClip(clip);
            // The toast uses the owner's activity context rather than the clicked view's context.
            Toast.makeText(owner.outer.activity.context,
                    ParseResultCallback.decryptHexString("9158307174274977016c760c"),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
