/*
 * Handles a task's result. On success it parses the JSON payload into a map, pulls one entry out
 * as a list of row maps, and shows that list in the activity's RecyclerView with a slide-in
 * transition. The shared dialog is dismissed on both success and error. Both parsed values are
 * stored on the activity through its setters before the adapter reads the list back.
 */
package com.app.main;

import android.view.Gravity;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.app.lxkd6.adapter.AppListAdapter;
import com.app.lxkd6.databinding.ActivitySearchAppBinding;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.Gson;
import app.ui.AppUtils;
import app.ui.ProxyTask;

public final class SearchResultCallback extends ProxyTask {

	public final SearchAppActivity.SearchCallback host;

	public SearchResultCallback(SearchAppActivity.SearchCallback host) {
		super(1);
		this.host = host;
	}

	@Override
	public void onSuccess(int taskType, Object payload) {
		String raw = (String) payload;
		AppUtils.dialog.dismiss();
		SearchAppActivity.setMap(
				host.activity,
				(HashMap) new Gson().fromJson(
						raw,
						new SearchAppResponseTypeToken().getType()));
		// The entry is turned back into JSON and parsed again with a list token, so each element
		// ends up as a HashMap rather than the map type Gson chose for the outer parse.
		SearchAppActivity.setListmap(
				host.activity,
				(ArrayList) new Gson().fromJson(
						new Gson().toJson(SearchAppActivity.getMap(host.activity)
								.get(SearchResultCallback.decodeString("62212d34"))),
						new HashMapListTypeToken().getType()));
		TransitionManager
				.beginDelayedTransition(
						((ActivitySearchAppBinding) host.activity.binding).rv,
						new Slide(Gravity.BOTTOM).setDuration(400));
		// The adapter reads the list back from the activity, so both setters above must run first.
		AppListAdapter adapter = new AppListAdapter(SearchAppActivity.getListmap(host.activity));
		adapter.setOnItemClickListener(new ItemClickListener(this,
				host.index));
		((ActivitySearchAppBinding) host.activity.binding).rv.setAdapter(adapter);
	}

	// Turns a hex string into bytes and undoes the chained XOR over them.
	public static String decodeString(String encoded) {
        try {
            // Each pair of hex characters makes one byte, and an odd trailing character is
            // dropped. Only lowercase hex digits are recognized.
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[len];
            String hex = "0123456789abcdef";
            for (int i = 0; i < len; i++) {
                int high = hex.indexOf(chars[i*2]);
                int low = hex.indexOf(chars[i*2+1]);
                bytes[i] = (byte)((high << 4) | low);
            }
            // The first byte is XORed with 0x0B, and each later byte with the previous decoded
            // byte and 0x3C. Bytes must therefore be decoded in order from the start.
            byte k = (byte) (bytes[0] ^ 0x0B);
            bytes[0] = k;
            for (int i = 1; i < len; i++) {
                k = (byte)(bytes[i] ^ k ^ (byte)(0x3C));
                bytes[i] = k;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // An empty input makes bytes[0] throw, which lands here and yields the empty string.
            e.printStackTrace();
            return "";
        }
    }

	@Override
	public void onError(Exception error) {
		AppUtils.dialog.dismiss();
	}
}
