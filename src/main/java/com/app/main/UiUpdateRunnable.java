package com.app.main;

import android.graphics.Bitmap;

import config.Defaults;
import params.PlayerParam;
import player.PlayerImpl;
import player.ProgressListener;
import store.Store;
import timeline.Timeline;

import com.app.lxkd6.databinding.ActivityBuyerWeifareBinding;

/**
 * kind picks the branch, and target and argument must have the classes that branch casts to.
 */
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
		int kind = this.kind;
		Object argument = this.argument;
		Object target = this.target;
		int kind2;
		switch (kind) {
			case 0: {
				BitmapTransitionTarget1 t = (BitmapTransitionTarget1) target;
				Bitmap bitmap = (Bitmap) argument;
				((ActivityBuyerWeifareBinding) t.outer.this$0.binding).img.setImageBitmap(bitmap);
				break;
			} case 1: {
				Store.Entry e = (Store.Entry) target;
				PlayerParam param = (PlayerParam) argument;
				synchronized (param) {}
				Store store = e.store;
				int level = Defaults.LEVEL;
				store.updateCache(param);
				break;
			} default: {
				PlayerImpl player = (PlayerImpl) target;
				Timeline timeline2 = (Timeline) argument;
				Timeline timeline0;
				// While a position is pending, the stored timeline is a placeholder holding the
				// sentinel tested below. Duration still comes from timeline2.
				if (player.pendingPosition == null) {
					timeline0 = timeline2;
				} else {
					timeline0 = new Timeline.TimePosition(-9223372036854775807L);
				}
				player.timeline = timeline0;
				player.durationUs = timeline2.getDurationUs();
				// Duration counts as unset only for a non-dynamic player whose timeline reports
				// the sentinel. That sets refreshMode to 7, otherwise 1.
				player.durationUnset = !player.dynamic && timeline2.getDurationUs() == -9223372036854775807L;
				if (player.durationUnset) {
					kind2 = 7;
				} else {
					kind2 = 1;
				}
				player.refreshMode = kind2;
				ProgressListener listener = (ProgressListener) player.listener;
				long durationUs = player.durationUs;
				boolean hasModal = timeline2.isLive();
				boolean statusBarColor = player.durationUnset;
				listener.onProgress(durationUs, hasModal, statusBarColor);
				// The updateScheduled flag keeps a second update from being scheduled while one is
				// marked pending.
				if (!player.updateScheduled) {
					player.scheduleUpdate();
				}
				break;
			}
		}
	}
}
