/*
 * Handles a click in one of two ways chosen by mode. Mode 0 passes the click and a bottom sheet
 * dialog to MainActivity. Any other mode starts an Aria HTTP download of a decoded address built
 * from second and saves it into a time-stamped file under the storage path. It then shows a
 * snackbar whose action is a ViewClickDispatcher3 bound to the same callback.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.databinding.ActivityShortVideoBinding;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.target.HttpBuilderTarget;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;

import text.TextDecoder;

import app.ui.FileUtils;

public final class ShortVideoClickListener
			implements View.OnClickListener {

	public final int mode;

	public final Object first;

	public final Object second;

	@Override
	public void onClick(View view) {
		switch (mode) {
		case 0:
			 MainActivity.openLinkDismissOnError((MainActivity) first, (BottomSheetDialog) second, view);
			return;
		default:
			ShortVideoCallback callback = (ShortVideoCallback) first;
			String checked = (String) second;
			ShortVideoActivity shortVideoActivity =  callback.handler.activity;

			// One decoded fragment is stripped from second before decoding. The ignore flags skip
			// Aria's permission check and its check that the file path is already in use.
			HttpBuilderTarget checkedTarget =
					Aria.download(shortVideoActivity.context).load(TextDecoder.decodeText(ShortVideoCallback.decode("747e6266") + checked.replace(ShortVideoCallback.decode("40"), "")))
		.ignoreCheckPermissions()
		.ignoreFilePathOccupy()
		.setExtendField(ShortVideoCallback.decode("f42d430d2951"));

			// The current time, formatted with the decoded pattern, is part of the name, so clicks
			// that format to the same time would reuse one path.
			String filePath = FileUtils.getStoragePath()
					+ ShortVideoCallback.decode("33")
					+ shortVideoActivity.getString(R.string.music_des) + ShortVideoCallback.decode("33a52d430d2951dc1b5d6f636820")
					+ new SimpleDateFormat(ShortVideoCallback.decode("5462072262223c62")).format(new Date()) + ShortVideoCallback.decode("32217f26");

			// create() queues the download, and the snackbar then shows right away rather than
			// after the download finishes.
			checkedTarget.setFilePath(filePath).create();
			Snackbar snackbar = Snackbar.make(((ActivityShortVideoBinding) shortVideoActivity.binding).getRoot(), ShortVideoCallback.decode("f9306736336e3c0d48270f5a363e510137623a0f7d1d2b6b"), Snackbar.LENGTH_LONG);
			snackbar.setAction(ShortVideoCallback.decode("f90e660a395c"), new ViewClickDispatcher3(2, callback));
			snackbar.show();
		}
	}

	public ShortVideoClickListener(int mode, Object first, Object second) {
		this.mode = mode;
		this.first = first;
		this.second = second;
	}
}
