package com.app.main;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import callback.ResultHandler;
import request.ApiRequest;
import urlutil.UrlParser;

import com.app.lxkd6.adapter.GameAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.FragmentMovieBinding;
import com.app.lxkd6.fragment.GameFragment;
import com.app.lxkd6.fragment.GameFragment$2;

/**
 * One runnable serving three unrelated jobs. The type value picks the branch, and target and
 * argument must have the classes that branch casts to, or run() throws ClassCastException.
 */
public final class DispatchRunnable2 implements Runnable {
	public final int type;
	public final Object target;
	public final Object argument;
	
	public DispatchRunnable2(int type, Object target, Object argument) {
		this.type = type;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void run() {
		int type = this.type;
		Object argument = this.argument;
		Object target = this.target;
		switch (type) {
			case 0: {
				AtlasActivity$1 atlasCallback = (AtlasActivity$1) target;
				String input = (String) argument;
				ApiRequest request = new ApiRequest();
				// The URL is a fixed prefix plus the input with one fixed substring removed, so
				// input must be non-null.
				request.url = UrlParser.parse(AtlasActivity$1.decodeString("0b031f1b")
						+ input.replace(AtlasActivity$1.decodeString("3f"), ""));
				// The callback gets both the caller and the original input, so the response can be
				// matched to what was asked.
				request.build().enqueue(new AtlasRequestCallback(atlasCallback, input));
				break;
			}
			case 1: {
				GameFragment$2 fragmentCallback = (GameFragment$2) target;
				FragmentMovieBinding binding = (FragmentMovieBinding) argument;
				BaseAdapter adapter = new GameAdapter(GameFragment.getGameList(fragmentCallback.this$0));
				adapter.setOnItemClickListener(new androidx.core.view.inputmethod.ufeddu628u640u642_2(2, fragmentCallback));
				// The transition starts before the layout manager and adapter are swapped, so that
				// change is animated.
				TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
				// Three spans, and 1 is the vertical orientation constant.
				binding.rv.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
				binding.rv.setAdapter(adapter);
				break;
			}
			// Any type other than 0 or 1 lands here.
			default:
				ResultHandler.DispatchRunnable d = (ResultHandler.DispatchRunnable) target;
				ResultHandler h = (ResultHandler) argument;
				h.handle(d.key, d.value);
		}
	}
}
