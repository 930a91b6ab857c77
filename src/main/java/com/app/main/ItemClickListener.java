/*
 * Handles a tap on one search result from SearchAppActivity. It checks whether a decoded field of
 * the tapped item contains a decoded marker: folders open LanzouFolderActivity and other items
 * open AppDetailsActivity. Both screens get a link rebuilt from the activity's current URL and an
 * identifier field of the item, plus the position this listener was created with.
 */
package com.app.main;

import android.content.Intent;
import android.view.View;

import app.ui.AppUtils;

import com.app.lxkd6.base.BaseAdapter;

import java.util.HashMap;

public final class ItemClickListener implements BaseAdapter.BaseItemCallback {
	public final SearchResultCallback owner;
	public final int position;
	
	public ItemClickListener(SearchResultCallback owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onItemClick(View view, Object appInfo, int index) {
		HashMap item = (HashMap) appInfo;
		SearchResultCallback callback = this.owner;
		// String.valueOf turns a missing field into the text "null", so a missing field does not
		// throw here.
		boolean isFolder = String.valueOf(item.get(SearchResultCallback.decodeString("7f213834"))).contains(SearchResultCallback.decodeString("ed4c2d5f63316f7d21"));
		// The position sent on is the one fixed at construction, not the index passed to this
		// call.
		int position = this.position;
		SearchAppActivity activity = callback.host.activity;
		if (isFolder) {
			Intent intent = new Intent(activity.context, LanzouFolderActivity.class);
			String folderKey = SearchResultCallback.decodeString("7e3b22");
			// The link keeps the part of the current URL that lies between two decoded markers,
			// puts both markers back around it and appends the item's identifier field.
			String folderLink = SearchResultCallback.decodeString("63203c38") + AppUtils.substringBetween(SearchAppActivity.getUrl(activity), SearchResultCallback.decodeString("63203c38"), SearchResultCallback.decodeString("2571303e7e")) + SearchResultCallback.decodeString("2571303e7e") + item.get(SearchResultCallback.decodeString("6231"));
			intent.putExtra(folderKey, folderLink);
			intent.putExtra(SearchResultCallback.decodeString("7b23202621213a3d"), position);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity.context, AppDetailsActivity.class);
			// This extra is an item field with every occurrence of a decoded substring removed. A
			// missing field becomes the text "null" rather than throwing.
			intent.putExtra(SearchResultCallback.decodeString("7f21212435"), String.valueOf(item.get(SearchResultCallback.decodeString("653330340602313c"))).replace(SearchResultCallback.decodeString("25732d27"), ""));
			intent.putExtra(SearchResultCallback.decodeString("78262f23"), String.valueOf(item.get(SearchResultCallback.decodeString("78262f23"))));
			intent.putExtra(SearchResultCallback.decodeString("7f213834"), String.valueOf(item.get(SearchResultCallback.decodeString("7f213834"))));
			// This extra is fixed decoded text followed directly by another item field, with no
			// separator between them.
			intent.putExtra(SearchResultCallback.decodeString("6238303a3e"), SearchResultCallback.decodeString("63203c383f75293c7a38303a3e7765243c29293c3c7d71303e7e7a38303a3e767a36307c") + item.get(SearchResultCallback.decodeString("623630")));
			
			String detailKey = SearchResultCallback.decodeString("7e3b22");
			// Unlike the folder branch, this reads the field from getListmap at index, not from
			// appInfo. The two agree only while that list matches the adapter's items.
			String detailLink = SearchResultCallback.decodeString("63203c38") + AppUtils.substringBetween(SearchAppActivity.getUrl(activity), SearchResultCallback.decodeString("63203c38"), SearchResultCallback.decodeString("2571303e7e")) + SearchResultCallback.decodeString("2571303e7e") + ((HashMap) SearchAppActivity.getListmap(activity).get(index)).get(SearchResultCallback.decodeString("6231"));
			intent.putExtra(detailKey, detailLink);
			intent.putExtra(SearchResultCallback.decodeString("7b23202621213a3d"), position);
			activity.startActivity(intent);
		}
	}
}
