/*
 * Serves as one click listener for three screens: type picks the static handler to call and fixes
 * what target and extra must hold. Any other type makes the click do nothing.
 */
package com.app.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import fetcher.VideoInfo;

/**
 * Dispatches a click to the handler selected by {@code type}.
 */
public final class ClickHandler2 implements View.OnClickListener {
  public final int type;
  public final Object target;
  public final Object extra;

  public ClickHandler2(int type, Object target, Object extra) {
    this.type = type;
    this.target = target;
    this.extra = extra;
  }

  @Override
  public void onClick(View v) {
    // target and extra are cast without checks, so a mismatch between type and the objects passed
    // in throws ClassCastException on click.
    switch (type) {
      case 0:
        MainActivity.openLinkFromDialog((MainActivity) target,((BottomSheetDialog) extra),v);
        break;
      case 1:
        RandomBeautiesActivity.startDownload(((RandomBeautiesActivity) target),(AlertDialog) extra ,v);
        break;
      case 2: {
        VideoParseBrowserActivity.BrowserParseHandler callback = (VideoParseBrowserActivity.BrowserParseHandler) target;
        VideoInfo item = (VideoInfo) extra;
        // The intent's action and MIME type come from decryptString and its data from the video's
        // URL. A failure to start, such as no app handling the intent, is printed instead of
        // crashing.
        try {
          Intent intent = new Intent();
          intent.setAction(VideoParseBrowserActivity.BrowserParseHandler.decryptString(""));
          intent.setDataAndType(Uri.parse(item.getUrl()), VideoParseBrowserActivity.BrowserParseHandler.decryptString(""));
          callback.activity.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      }
    }
  }
}
