package com.app.main;

import com.app.movie.activity.MovieActivity;
import com.lxj.xpopup.impl.InputConfirmPopupView;

import java.util.Map;

import core.RequestBuilder;
import tabs.IndexCallback;
import tabs.TabManager;

public final class RunnableDispatcher2 implements Runnable {

	public final int kind;
	public final Object target;

	@Override
	public void run() {
		int i = this.kind;
		Object obj = this.target;
		// The kind decides the action and the type target must have. Any unlisted kind falls
		// through to the popup call.
		switch (i) {
		case 1:
			MovieActivity.refresh((com.app.movie.activity.MovieActivity) obj);
			return;
		case 2: {
			TabManager.TabState state = (TabManager.TabState) obj;
			// Runs the callback only once, then drops the state from its owner's pending set.
			if (!state.done) {
				IndexCallback callback = state.callback;
				if (callback != null) {
					// The callback runs before removal. If it throws, the state stays pending and
					// is not marked done.
					callback.onIndex(state.index);
				}
				state.this$0.pending.remove(state);
				state.done = true;
			}
			return;
		}
		case 3: {
			RequestBuilder builder = (RequestBuilder) obj;
			Map<String, String> headers = RequestBuilder.headers;
			builder.load();
			return;
		}
		case 0:
			GameSearchActivity.loadData((GameSearchActivity) obj);
			return;
		default:
			InputConfirmPopupView.ﻝبـق((InputConfirmPopupView) obj);
		}
	}

	public RunnableDispatcher2(int i, Object obj) {
		this.kind = i;
		this.target = obj;
	}
}
