/*
 * Runs a deferred UI change chosen by kind. Only kind 0 is handled: it sets a bitmap on the image
 * view of the buyer welfare binding, which is reached through the target's outer activity. Other
 * kinds do nothing.
 */
package com.app.main;

import android.graphics.Bitmap;

import com.app.lxkd6.databinding.ActivityBuyerWeifareBinding;

public final class UiUpdateRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final Object argument;
	
	public UiUpdateRunnable(int kind, Object target, Object argument) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				// target must be a BitmapTransitionTarget and argument a Bitmap, or these casts
				// throw ClassCastException.
				BitmapTransitionTarget t = (BitmapTransitionTarget) target;
				Bitmap bitmap = (Bitmap) argument;
				((ActivityBuyerWeifareBinding) t.outer.activity.binding).img.setImageBitmap(bitmap);
				break;
			}
		}
	}
}
