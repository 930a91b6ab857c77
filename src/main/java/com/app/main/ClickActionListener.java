/*
 * Handles a click in one of two ways chosen by kind. Kind 0 passes the view, an activity and a
 * dialog to RandomBeautiesActivity.openUrlInBrowser. Every other kind copies a parse result's URL
 * to the clipboard and shows a short toast. The two Object fields hold different types for each
 * kind, so the constructor arguments must match the kind, or the casts in onClick throw
 * ClassCastException.
 */
package com.app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import fetcher.VideoInfo;

public final class ClickActionListener implements View.OnClickListener {

	public final Object first;

	public final Object second;

	public final int kind;

	public ClickActionListener(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
				RandomBeautiesActivity.openUrlInBrowser(
						(RandomBeautiesActivity) first, (AlertDialog) this.second, view);
				return;
			default:
				final VideoParseActivity.VideoParseCallback videoParseCallback = (VideoParseActivity.VideoParseCallback) first;
				final VideoInfo parseResult =
						(VideoInfo) this.second;
				videoParseCallback.getClass();
				// Any exception here, for example from a null parse result, is printed and the
				// toast is skipped. The clip label is the same decoded string used as the service
				// name.
				try {
					((ClipboardManager)
							view.getContext()
									.getSystemService(
											VideoParseActivity.decryptString(
													"3f212b373c23203d38")))
							.setPrimaryClip(
									ClipData.newPlainText(
											VideoParseActivity.decryptString(
													"3f212b373c23203d38"),
											parseResult.getUrl()));
					Toast.makeText(
							videoParseCallback
									.outer
									.context,
							VideoParseActivity.decryptString("b96f074643107e40365b413b"),
							Toast.LENGTH_SHORT)
							.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
		}
	}
}
