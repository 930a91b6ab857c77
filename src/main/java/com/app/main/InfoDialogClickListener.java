/*
 * Opens an information dialog whose title and message come from a map stored in
 * FirstActivity.config. When the dialog is shown, it and the video URL go to DialogShowListener.
 * The config value is written back to JSON with Gson and read again through JsonUtils, which turns
 * whatever object was stored into a HashMap.
 */
package com.app.main;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;

import json.JsonUtils;
import com.google.gson.Gson;

public final class InfoDialogClickListener implements View.OnClickListener {
	public final String videoUrl;
	public final ParseResultCallback owner;

	public InfoDialogClickListener(ParseResultCallback parseResultCallback, String videoUrl) {
		this.owner = parseResultCallback;
		this.videoUrl = videoUrl;
	}

	@Override
	public final void onClick(View view) {
		ParseResultCallback parseResultCallback = this.owner;
		parseResultCallback.getClass();
		HashMap hashMap =
				(HashMap)
						JsonUtils.getInstance()
								.fromJson(
										new Gson()
												.toJson(
														FirstActivity.config.get(
																ParseResultCallback.decryptHexString(
																		"90452a7a4c1941401c475424"))),
										new InfoDialogTypeToken().getType());
		ApiResultCallback apiResultCallback = parseResultCallback.outer;
		MaterialAlertDialogBuilder builder =
				new MaterialAlertDialogBuilder(apiResultCallback.activity.context)
						.setPositiveButton(
								ParseResultCallback.decryptHexString("9263295060354d452a7a4c19"),
								null)
						.setNegativeButton(
								ParseResultCallback.decryptHexString(
										"924a237e563674652855452a7a4c19"),
								null)
						.setNeutralButton(
								ParseResultCallback.decryptHexString("915830717427466334417132"),
								null);
		AlertDialog dialog = builder.create();
		// String.valueOf turns a missing title or message entry into the text "null" instead of
		// failing.
		dialog.setTitle(
				String.valueOf(
						hashMap.get(ParseResultCallback.decryptHexString("91401c475424685f3e775223"))));
		dialog.setMessage(
				String.valueOf(
						hashMap.get(ParseResultCallback.decryptHexString("91401c4754246b7a1a79520e"))));
		// The listener is attached before show(), so it receives the first show event.
		dialog.setOnShowListener(new DialogShowListener(parseResultCallback, dialog, this.videoUrl));
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// The width is 90% of the screen, with the division done first: 1085 pixels gives 1085 /
		// 10 = 108, then 9 * 108 = 972.
		attributes.width = 9 * (apiResultCallback.activity.getResources().getDisplayMetrics().widthPixels / 10);
		window.setAttributes(attributes);
	}
}
