package com.app.main;

import android.view.View;
import android.widget.Toast;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.databinding.ActivityShortVideoBinding;

import text.TextDecoder;

/**
 * Plays a parse result. The constructor sets kind 0, the only kind run() acts on.
 */
public final class VideoPlayRunnable implements Runnable {
	public final int kind;
	public final Object owner;
	public final Object parts;

	public final String url;

	public VideoPlayRunnable(ParseResultCallback parseResultCallback, String[] parts, String url) {
		this.kind = 0;
		this.owner = parseResultCallback;
		this.parts = parts;
		this.url = url;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				ParseResultCallback parseResultCallback = (ParseResultCallback) this.owner;
				String[] parts = (String[]) this.parts;
				parseResultCallback.getClass();
				// parts must have at least one element. Nothing happens unless that first element
				// contains the marker.
				if (parts[0].contains(ParseResultCallback.decryptHexString("0206141813"))) {
					ApiResultCallback apiResultCallback = parseResultCallback.outer;
					// The transition is started before the visibility change so that the change is
					// animated.
					TransitionManager.beginDelayedTransition(
							((ActivityShortVideoBinding) apiResultCallback.activity.binding).getRoot(),
							new AutoTransition());
					// The played URL removes every occurrence of
					// a fixed substring from url, adds a prefix and normalizes it, the same way
					// DownloadClickListener builds its download URL.
					ShortVideoActivity shortVideoActivity = apiResultCallback.activity;
					((ActivityShortVideoBinding) shortVideoActivity.binding).linear.setVisibility(View.VISIBLE);
					// The two buttons are given the raw url, not
					// the normalized one.
					Toast.makeText(
									shortVideoActivity.context,
									ParseResultCallback.decryptHexString(
											"9c561d5c61176f77016c760c"),
									Toast.LENGTH_SHORT)
							.show();
					((ActivityShortVideoBinding) shortVideoActivity.binding)
							.videoview.setUrl(
									TextDecoder.decodeText(
											ParseResultCallback.decryptHexString("1c05191d")
													+ this.url.replace(
													ParseResultCallback.decryptHexString("28"), "")));
					((ActivityShortVideoBinding) shortVideoActivity.binding)
							.videoview.start();
					((ActivityShortVideoBinding) shortVideoActivity.binding)
							.button1.setOnClickListener(
									new ClipboardCopyListener(parseResultCallback, this.url));
					((ActivityShortVideoBinding) shortVideoActivity.binding)
							.button2.setOnClickListener(
									new InfoDialogClickListener(parseResultCallback, this.url));
					return;
				}
				return;
		}
	}
}
