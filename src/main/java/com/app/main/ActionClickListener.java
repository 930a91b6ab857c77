/*
 * One click listener shared by three unrelated actions. The kind value picks the branch, and
 * target and data must be of the classes that branch casts to, or onClick throws
 * ClassCastException. Kind 0 hands a song map to MusicKgActivity.openDetail, kind 1 calls
 * RandomBeautiesActivity.copyUrl with a dialog, and any other kind opens the video item's URL
 * through an implicit intent.
 */
package com.app.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import fetcher.VideoInfo;

import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;
	public final Object data;
	
	public ActionClickListener(int kind, Object target, Object data) {
		this.kind = kind;
		this.target = target;
		this.data = data;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				MusicKgActivity.openDetail(((KgSongPlayCallback) target).owner.outer, (HashMap<String, Object>) data);
				break;
			case 1:
				RandomBeautiesActivity.copyUrl((RandomBeautiesActivity) target, (AlertDialog) data, view);
				break;
			default: {
				VideoParseActivity.VideoParseCallback parseCallback = (VideoParseActivity.VideoParseCallback) target;
				VideoInfo item = (VideoInfo) data;
				// If starting the activity fails, for example because no app handles the intent,
				// the exception is only logged and the click has no visible effect.
				try {
					Intent intent = new Intent();
					intent.setAction(VideoParseActivity.decryptString("3d212438332823646929343f253474612c3933282f6e5631223c"));
					intent.setData(Uri.parse(item.getUrl()));
					parseCallback.outer.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
