/*
 * Handles a search response. onSuccess parses the JSON text into a map and then a list, appends
 * the list to the activity's shown list, and posts showResults to the UI thread. onError only
 * posts a DismissRunnable. Parsed data is stored on the SearchAppActivity reached through
 * source.outer, which showResults reads back.
 */
package com.app.main;

import android.view.Gravity;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.app.lxkd6.adapter.AppListAdapter;
import com.app.main.SearchAppActivity.SearchAppCallback;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import app.ui.AppUtils;
import app.ui.ProxyTask;

public final class ResultHandler extends ProxyTask {

	@Override
	public final void onSuccess(int proxy, Object request) {
		String asString = (String) request;
		SearchAppCallback callback = this.source;
		// The dismiss call comes first, so if it throws, nothing is parsed. A response without the
		// list key makes get return null; Gson writes that as "null" and reads it back as null,
		// and addAll(null) then throws the caught NullPointerException.
		try {
			AppUtils.dialog.dismiss();
			SearchAppActivity searchAppActivity = callback.outer;
			SearchAppActivity.setMap(
					searchAppActivity,
					(HashMap) new Gson()
							.fromJson(asString, new MapTypeToken().getType()));
			SearchAppActivity.setList(
					searchAppActivity,
					(ArrayList)
							new Gson()
									.fromJson(
											new Gson()
													.toJson(
															SearchAppActivity
																	.getMap(searchAppActivity)
																	.get(
																			decodeString(
																					"3f575b4a"))),
											new SearchAppListTypeToken().getType()));
			// The parsed items are added to the list that the screen shows.
			SearchAppActivity.getListmap(searchAppActivity)
					.addAll(SearchAppActivity.getList(searchAppActivity));
		} catch (JsonSyntaxException | NullPointerException e) {
			e.printStackTrace();
		}
		// This runs even after a caught failure, so the list is redrawn with whatever it already
		// held.
		callback.outer.runOnUiThread(this::showResults);
	}

	/** Shows the folder's items; a click opens the item's page, its folder or its details. */
	private void showResults() {
		SearchAppActivity activity = source.outer;
		// The transition starts before the adapter is set, so the new rows slide up from the
		// bottom over 400 ms.
		TransitionManager.beginDelayedTransition(activity.binding.rv, new Slide(Gravity.BOTTOM).setDuration(400));
		AppListAdapter adapter = new AppListAdapter(SearchAppActivity.getListmap(activity));
		adapter.setOnItemClickListener(new SearchResultClickListener(this));
		activity.binding.rv.setAdapter(adapter);
	}

	/**
	 * Reads lowercase hex pairs: a 9-character input yields 4 bytes and ignores the last
	 * character. The first byte is XORed with 75, and each later byte with 70 and the already
	 * decoded previous byte. An empty input fails at bytes[0] and returns "".
	 */
	public static String decodeString(String asString) {
		try {
			int length = asString.length() / 2;
			char[] charArray = asString.toCharArray();
			byte[] bytes = new byte[length];
			for (int i = 0; i < length; i++) {
				final int i2 = i * 2;
				bytes[i] =
						(byte)
								(("0123456789abcdef".indexOf(charArray[i2]) << 4)
										| "0123456789abcdef".indexOf(charArray[i2 + 1]));
			}
			bytes[0] = (byte) (bytes[0] ^ 75);
			for (int i = 1; i < length; i++) {
				bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ 70);
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public ResultHandler(SearchAppCallback searchAppCallback) {
		super(1);
		this.source = searchAppCallback;
	}

	@Override
	public final void onError(Exception exc) {
		this.source.outer.runOnUiThread(new DismissRunnable());
	}

	public final SearchAppCallback source;
}
