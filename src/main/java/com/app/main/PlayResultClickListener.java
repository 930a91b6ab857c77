package com.app.main;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.lxkd6.databinding.ActivityVideoParseBrowserBinding;
import com.app.movie.activity.PlayerActivity;

import model.ParseResult;

/**
 * Closes the dialog, then starts PlayerActivity with the URL, the toolbar title and a false flag.
 */
public final class PlayResultClickListener implements View.OnClickListener {

	public final AlertDialog dialog;

	public final VideoParseBrowserCallback owner;

	public final ParseResult result;

	public PlayResultClickListener(VideoParseBrowserCallback videoParseBrowserCallback, AlertDialog alertDialog, ParseResult parseResult) {
		this.owner = videoParseBrowserCallback;
		this.dialog = alertDialog;
		this.result = parseResult;
	}

	@Override
	public final void onClick(View view) {
		VideoParseBrowserCallback videoParseBrowserCallback = this.owner;
		videoParseBrowserCallback.getClass();
		this.dialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra(
				VideoParseBrowserCallback.decryptString("727960"),
				this.result.getUrl());
		// The toolbar title is read at click time, not when the listener is built.
		intent.putExtra(
				VideoParseBrowserCallback.decryptString("7363636677"),
				((ActivityVideoParseBrowserBinding)
						videoParseBrowserCallback.outer.binding)
						.toolbar.getTitle());
		// The flag is stored as a boolean extra, not a string.
		intent.putExtra(
				VideoParseBrowserCallback.decryptString("6e64617b616d"), false);
		// setClass makes the intent explicit, using the activity's context.
		intent.setClass(
				videoParseBrowserCallback
						.outer
						.context,
				PlayerActivity.class);
		videoParseBrowserCallback.outer.startActivity(intent);
	}
}
