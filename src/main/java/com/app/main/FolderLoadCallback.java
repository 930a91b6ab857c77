/*
 * Handles one page of a paged folder listing for LanzouFolderActivity. On success it parses the
 * JSON reply into a map, pulls one list out of it, appends that list to the activity's shown list
 * and reports the inserted range to the adapter. On failure it steps the page counter back and
 * ends load-more as failed. JSON syntax and null errors inside onSuccess are routed to onError, so
 * either path ends the load-more state.
 */
package com.app.main;

import android.view.Gravity;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import app.ui.ProxyTask;

import com.app.lxkd6.databinding.ActivityLanzouFolderBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class FolderLoadCallback extends ProxyTask {
	public final LanzouFolderActivity.FolderLoader host;
	
	public FolderLoadCallback(LanzouFolderActivity.FolderLoader host) {
		super(1);
		this.host = host;
	}
	
	@Override
	public final void onError(Exception e) {
		// the failed page is asked for again on the next load
		LanzouFolderActivity.setPg(host.activity, String.valueOf(Integer.parseInt(LanzouFolderActivity.getPg(host.activity)) - 1));
		((ActivityLanzouFolderBinding) host.activity.binding).srl.finishLoadMore(false);
	}
	@Override
	public final void onSuccess(int statusCode, Object response) {
		String response2 = (String) response;
		LanzouFolderActivity.FolderLoader host = this.host;
		try {
			LanzouFolderActivity outer = host.activity;
			LanzouFolderActivity.setMap1(outer, (HashMap) new Gson().fromJson(response2, new FolderResponseTypeToken().getType()));
			// The extracted value is serialized back to JSON and parsed again with
			// FolderPageTypeToken, which turns Gson's untyped object into the page list type.
			LanzouFolderActivity.setListmap1(outer, (ArrayList) new Gson().fromJson(new Gson().toJson(LanzouFolderActivity.getMap1(outer).get(decodeString())), new FolderPageTypeToken().getType()));
			TransitionManager.beginDelayedTransition(((ActivityLanzouFolderBinding) outer.binding).rv, new Slide(Gravity.BOTTOM).setDuration(400));
			LanzouFolderActivity.getListmap(outer).addAll(LanzouFolderActivity.getListmap1(outer));
			// Example: with 20 items shown and a page of 10 appended, the size becomes 30 and the
			// insert is reported from 30 - 10 = 20 for 10 items. This works only because the range
			// is computed after addAll.
			Objects.requireNonNull(((ActivityLanzouFolderBinding) outer.binding).rv.getAdapter()).notifyItemRangeInserted(LanzouFolderActivity.getListmap(outer).size() - LanzouFolderActivity.getListmap1(outer).size(), LanzouFolderActivity.getListmap1(outer).size());
			((ActivityLanzouFolderBinding) outer.binding).srl.finishLoadMore(true);
		} catch (JsonSyntaxException | NullPointerException e) {
			e.printStackTrace();
			onError(e);
		}
	}
	/**
	 * Builds the map key that onSuccess reads. Each pair of lowercase hex digits becomes one byte.
	 * The first byte is XORed with a constant, and each later byte is XORed with the already
	 * decoded byte before it and with 4, so the bytes must be processed in order. Any exception
	 * yields an empty string.
	 */
	public static String decodeString() {
		String ciphertext = "58151908";
		try {
			int length = ciphertext.length() / 2;
			byte[] bytes = new byte[length];
			for (int i = 0; i < length; i++) {
				bytes[i] = (byte) ("0123456789abcdef".indexOf(ciphertext.charAt(i * 2)) << 4 | "0123456789abcdef".indexOf(ciphertext.charAt(i * 2 + 1)));
			}
			int keyLength = 4;
			bytes[0] = (byte) (bytes[0] ^ (byte) 0x2c);
			for (int i = 1; i < length; ++i) {
				bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ keyLength);
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
