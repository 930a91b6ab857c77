/*
 * Click handler shared by two dialogs, where kind picks the case and fixes the types of target and
 * payload. Kind 0 opens a link built from the parse result text in another activity. Every other
 * kind copies a video's URL to the clipboard and shows a toast.
 */
package com.app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import fetcher.VideoInfo;
import text.TextDecoder;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * Target and payload must match the chosen case, or the casts in onClick throw
     * ClassCastException.
     */
    public final int kind;

    public final Object target;

    public final AlertDialog dialog;

    public final Object payload;

    public DialogButtonListener(Object target, AlertDialog dialog, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = dialog;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ParseResultCallback parseResultCallback = (ParseResultCallback) this.target;
                String text = (String) this.payload;
                this.dialog.dismiss();
                Intent intent = new Intent();
                // The action and the URI are both built from decoded strings. The URI uses the
                // same prefix, marker removal and TextDecoder step as CopyLinkClickListener, so
                // the open and copy buttons act on the same address.
                intent.setAction(ParseResultCallback.decryptHexString("1516130f041f14535e1e0308120343561b0e041f18596106150b"));
                intent.setData(Uri.parse(TextDecoder.decodeText(ParseResultCallback.decryptHexString("1c05191d") + text.replace(ParseResultCallback.decryptHexString("28"), ""))));
                parseResultCallback.outer.activity.startActivity(intent);
                break;
            }
            // Any kind other than 0 lands here.
            default: {
                VideoParseBrowserActivity.BrowserParseHandler parseHandler = (VideoParseBrowserActivity.BrowserParseHandler) this.target;
                VideoInfo textResult = (VideoInfo) this.payload;
                this.dialog.dismiss();
                // The clip holds getUrl() unchanged, unlike case 0, which decodes its text.
                VideoParseBrowserActivity videoParseBrowserActivity = parseHandler.activity;
                ((ClipboardManager) videoParseBrowserActivity.context.getSystemService(VideoParseBrowserActivity.BrowserParseHandler.decryptString("64717b676c73706d68"))).setPrimaryClip(ClipData.newPlainText(VideoParseBrowserActivity.BrowserParseHandler.decryptString("64717b676c73706d68"), textResult.getUrl()));
                Toast.makeText(videoParseBrowserActivity.context, VideoParseBrowserActivity.BrowserParseHandler.decryptString("e23f571613402e10660b116b"), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
