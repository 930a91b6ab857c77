/*
 * Type 0 builds an HTTP request and enqueues it with an AtlasFileCallback. Type 1 fills a game
 * fragment's RecyclerView with a staggered grid of games.
 */
package com.app.main;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import request.ApiRequest;
import text.TextDecoder;

import com.app.lxkd6.adapter.GameAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.FragmentMovieBinding;
import com.app.lxkd6.fragment.GameFragment;

import java.util.HashMap;

/**
 * One runnable serving two unrelated jobs. The type value picks the branch, and target and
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
		// There is no default branch, so any type other than 0 or 1 does nothing.
		switch (type) {
			case 0: {
				AtlasActivity.AtlasActivityCallback atlasCallback = (AtlasActivity.AtlasActivityCallback) target;
				String input = (String) argument;
				ApiRequest request = new ApiRequest();
				// The URL joins a decoded prefix with the input after every occurrence of a
				// decoded substring is removed. The whole result then passes through
				// TextDecoder.decodeText.
				request.url = TextDecoder.decodeText(AtlasActivity.AtlasActivityCallback.decryptString("0b031f1b")
						+ input.replace(AtlasActivity.AtlasActivityCallback.decryptString("3f"), ""));
				// The callback receives the unedited input, not the stripped one, together with
				// the owning callback.
				request.build().enqueue(new AtlasFileCallback(atlasCallback, input));
				break;
			}
			case 1: {
				GameFragment.GameFragmentCallback fragmentCallback = (GameFragment.GameFragmentCallback) target;
				FragmentMovieBinding binding = (FragmentMovieBinding) argument;
				BaseAdapter adapter = new GameAdapter(GameFragment.getGameList(fragmentCallback.fragment));
				// Each item click is forwarded to GameFragment.onGameItemClick with its view, item
				// map and position, resolved against the fragment held by the callback.
				adapter.setOnItemClickListener((view, item, position) -> GameFragment.onGameItemClick(fragmentCallback.fragment, view, (HashMap) item, position));
				// The transition begins before the layout manager and adapter are set, so those
				// changes run as an automatic transition.
				TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
				// Three spans.
				binding.rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
				binding.rv.setAdapter(adapter);
				break;
			}
		}
	}
}
