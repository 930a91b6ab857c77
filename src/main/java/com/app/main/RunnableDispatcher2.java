package com.app.main;

import com.app.movie.activity.MovieActivity;

public final class RunnableDispatcher2 implements Runnable {

	public final int kind;
	public final Object target;

	@Override
	public void run() {
		int i = this.kind;
		Object obj = this.target;
		// The kind decides the action and the type target must have. Any unlisted kind does
		// nothing.
		switch (i) {
		case 1:
			MovieActivity.refresh((com.app.movie.activity.MovieActivity) obj);
			return;
		case 0:
			GameSearchActivity.loadData((GameSearchActivity) obj);
			return;
		}
	}

	public RunnableDispatcher2(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
}
