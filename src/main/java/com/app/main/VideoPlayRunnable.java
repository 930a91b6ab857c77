package com.app.main;

import android.widget.Toast;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.databinding.ActivityShortVideoBinding;
import com.google.android.exoplayer2.source.rtsp.ufeb5ufeb1ufeedu639_2;

import links.UrlUtils;

/**
 * One runnable with two behaviours. The first constructor sets kind 0, the second sets kind 1, and
 * run() treats every non-zero kind like 1.
 */
public final class VideoPlayRunnable implements Runnable {
	public final int kind;
	public final Object payload;
	public final Object extra;

	public final String url;

	public VideoPlayRunnable(ParseResultCallback parseResultCallback, String[] strArr, String str) {
		this.kind = 0;
		this.payload = parseResultCallback;
		this.extra = strArr;
		this.url = str;
	}

	public VideoPlayRunnable(
			com.google.android.exoplayer2.source.rtsp.ufeafufeb5u62aufedd_2 source,
			String str,
			com.google.android.exoplayer2.source.rtsp.ufeddu628u640u642_2 message) {
		this.kind = 1;
		this.payload = source;
		this.url = str;
		this.extra = message;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				ParseResultCallback parseResultCallback = (ParseResultCallback) this.payload;
				String[] strArr = (String[]) this.extra;
				parseResultCallback.getClass();
				// strArr must have at least one element. Nothing happens unless that first element
				// contains the marker.
				if (strArr[0].contains(ParseResultCallback.decryptHexString("0206141813"))) {
					ShortVideoCallback shortVideoCallback = parseResultCallback.outer;
					// The transition is started before the visibility change so that the change is
					// animated.
					TransitionManager.beginDelayedTransition(
							((ActivityShortVideoBinding) shortVideoCallback.outer.binding).getRoot(),
							new AutoTransition());
					// setVisibility(0) is View.VISIBLE. The played URL removes every occurrence of
					// a fixed substring from url, adds a prefix and normalizes it, the same way
					// DownloadClickListener builds its download URL.
					ShortVideoActivity shortVideoActivity = shortVideoCallback.outer;
					((ActivityShortVideoBinding) shortVideoActivity.binding).linear.setVisibility(0);
					// Duration 0 is Toast.LENGTH_SHORT. The two buttons are given the raw url, not
					// the normalized one.
					Toast.makeText(
									shortVideoActivity.context,
									ParseResultCallback.decryptHexString(
											"9c561d5c61176f77016c760c"),
									0)
							.show();
					((ActivityShortVideoBinding) shortVideoActivity.binding)
							.videoview.setUrl(
									UrlUtils.normalizeUrl(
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
			default:
				// The listener's field is set from url before the entry check, so it is set
				// whether or not an entry exists.
				com.google.android.exoplayer2.source.rtsp.ufeafufeb5u62aufedd_2 source =
						(com.google.android.exoplayer2.source.rtsp.ufeafufeb5u62aufedd_2) this.payload;
				com.google.android.exoplayer2.source.rtsp.ufeddu628u640u642_2 message =
						(com.google.android.exoplayer2.source.rtsp.ufeddu628u640u642_2) this.extra;
				com.google.android.exoplayer2.source.rtsp.ufe99u644ufea9u62c_2.u628ufe99u630u646_2 listener =
						(com.google.android.exoplayer2.source.rtsp.ufe99u644ufea9u62c_2.u628ufe99u630u646_2)
								((ListenerHolder) source.بﺙذن).listener;
				listener.بﺙذن = this.url;
				com.google.android.exoplayer2.source.rtsp.ufeddu62cufeedu642_2.ufeddu628u640u642_2 entry =
						message.ﻝجﻭق();
				com.google.android.exoplayer2.source.rtsp.ufe99u644ufea9u62c_2 client = listener.this$0;
				if (entry != null) {
					ufeb5ufeb1ufeedu639_2 state = client.ﺯكعض;
					int index = message.بﺙذن();
					state.سيقﻉ.فﻍﺥﻙ.put(index, entry);
					client.وكﺝﺭ = true;
				}
				// This call runs in every case, even when no entry was stored.
				client.ﻭﻍﺫﻉ();
				return;
		}
	}
}
