/*
 * Closes the parse result dialog and starts PlayerActivity with three extras: the result's URL,
 * the browser activity's current toolbar title, and a boolean set to false. The extra keys are
 * decoded on each click, so PlayerActivity must read the same key strings. The activity reached
 * through owner supplies the binding, the context and the startActivity call.
 */
package com.app.main;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.lxkd6.databinding.ActivityVideoParseBrowserBinding;
import com.app.movie.activity.PlayerActivity;

import fetcher.VideoInfo;

public final class PlayResultClickListener implements View.OnClickListener {

	public final AlertDialog dialog;

	public final VideoParseBrowserActivity.BrowserParseHandler owner;

	public final VideoInfo result;

	public PlayResultClickListener(VideoParseBrowserActivity.BrowserParseHandler videoParseBrowserCallback, AlertDialog alertDialog, VideoInfo parseResult) {
		this.owner = videoParseBrowserCallback;
		this.dialog = alertDialog;
		this.result = parseResult;
	}

	@Override
	public final void onClick(View view) {
		VideoParseBrowserActivity.BrowserParseHandler videoParseBrowserCallback = this.owner;
		videoParseBrowserCallback.getClass();
		this.dialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra(
				VideoParseBrowserActivity.BrowserParseHandler.decryptString("727960"),
				this.result.getUrl());
		// The title is read at click time, so it matches whatever the toolbar shows at that
		// moment.
		intent.putExtra(
				VideoParseBrowserActivity.BrowserParseHandler.decryptString("7363636677"),
				((ActivityVideoParseBrowserBinding)
						videoParseBrowserCallback.activity.binding)
						.toolbar.getTitle());
		intent.putExtra(
				VideoParseBrowserActivity.BrowserParseHandler.decryptString("6e64617b616d"), false);
		intent.setClass(
				videoParseBrowserCallback
						.activity
						.context,
				PlayerActivity.class);
		videoParseBrowserCallback.activity.startActivity(intent);
	}
}
