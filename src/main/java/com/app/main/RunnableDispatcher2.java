package com.app.main;

import com.app.movie.activity.MovieActivity;

public final class RunnableDispatcher2 implements Runnable {

	public final int kind;
	public final Object target;

	@Override
	public void run() {
		// The kind decides the action and the type target must have. Any unlisted kind does
		// nothing.
		switch (kind) {
		case 1:
			MovieActivity.refresh((MovieActivity) target);
			return;
		case 0:
			GameSearchActivity.showResults((GameSearchActivity) target);
			return;
		}
	}

	public RunnableDispatcher2(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
}
