/*
 * Shows a two-column grid of items that are scraped from HTML loaded into an `AppWebView`. The
 * constructor's string and the page number are placed into the URL, and a refresh loads that page.
 * The web view hands the HTML to `handleWallResult`, which rebuilds `listmap` from
 * marker-delimited pieces and installs a new `HcWallAdapter`. `lazyLoad` starts a refresh, which
 * relies on `onInitView` having already created the web view and set the listeners.
 */
package com.app.lxkd6.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.adapter.HcWallAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentWallBinding;
import com.google.gson.JsonSyntaxException;
import web.AppWebView;
import app.ui.AppUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class HcWallFragment extends BaseFragment<FragmentWallBinding> {

	/**
	 * Created in `onInitView` and never added to the view tree here; it loads pages and returns
	 * their HTML through `setHtmlCallback`.
	 */
	private AppWebView webView;
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();
	private int page = 1;
	/**
	 * Inserted between constant pieces of the page URL on every load.
	 */
	private String string;
	public HcWallFragment(String s) {
		this.string = s;
	}


	/**
	 * Only starts the load. The result arrives later, through the HTML callback, in
	 * `handleWallResult`.
	 */
	private void reloadPage(RefreshLayout refreshLayout) {
		page = 1;
		// For example, on page 1 the URL is the first piece, then `string`, then the middle piece,
		// then "1", then the last piece.
		webView.loadUrl(stringDecrypt("", 75) + string + stringDecrypt("", 75) + page + stringDecrypt("", 75));
	}

	public static void reload(HcWallFragment fragment, RefreshLayout refreshLayout) {
		fragment.reloadPage(refreshLayout);
	}

	@Override
	public void lazyLoad() {
		// Fires the refresh listener, which calls `reloadPage`.
		binding.srl.autoRefresh();
	}

	@Override
	public void onInitView(Bundle savedInstanceState, FragmentWallBinding viewBinding, FragmentActivity activity) {
		webView = new AppWebView(context);
		viewBinding.rv.setItemViewCacheSize(9999);
		viewBinding.srl.setOnRefreshListener(refreshLayout -> reloadPage(refreshLayout));
		// The HTML callback is registered once, and every load started by `reloadPage` reports its
		// result here.
		webView.setHtmlCallback(html -> handleWallResult(viewBinding, html));
	}

	/**
	 * Null or empty data ends the refresh as failed. Otherwise the list is rebuilt from scratch
	 * rather than appended to, and a new adapter replaces the old one. It returns true in both
	 * cases.
	 */
	private boolean handleWallResult(FragmentWallBinding viewBinding, String data) {
		if (TextUtils.isEmpty(data)) {
			viewBinding.srl.finishRefresh(false);
		} else {
			viewBinding.srl.finishRefresh(true);
			try {
				listmap.clear();

				// Cuts out the section after a start marker and splits it into one string per
				// item.
				String[] itemArray = AppUtils.substringBetween(data, stringDecrypt("", 75), "").split(stringDecrypt("", 75));
				if (itemArray.length != 0) {
					for (String item : itemArray) {
						HashMap<String, Object> map = new HashMap<>();
						map.put(stringDecrypt("", 75), AppUtils.substringBetween(item, stringDecrypt("", 75), stringDecrypt("", 75)));
						map.put(stringDecrypt("", 75), AppUtils.substringBetween(item, stringDecrypt("", 75), stringDecrypt("", 75)));
						map.put(stringDecrypt("", 75), AppUtils.substringBetween(item, stringDecrypt("", 75), stringDecrypt("", 75)));
						listmap.add(map);
					}
				}
				// Animates the grid's change when the new adapter and layout are set below.
				TransitionManager.beginDelayedTransition(viewBinding.rv, new AutoTransition());
				HcWallAdapter hcWallAdapter = new HcWallAdapter(listmap);
				// Item clicks are ignored
				hcWallAdapter.setOnItemClickListener((view, item, position) -> {});
				// Two vertical columns whose items can have different heights.
				StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

				// With no gap handling, the layout does not move items around to fill gaps left by
				// those different heights.
				layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
				viewBinding.rv.setLayoutManager(layoutManager);
				viewBinding.rv.setItemAnimator(new DefaultItemAnimator());
				viewBinding.rv.setAdapter(hcWallAdapter);
			} catch (JsonSyntaxException | NullPointerException err) {
				err.printStackTrace();
			}
		}
		return true;
	}

	// Decodes an obfuscated hex string with the given key
	public static String stringDecrypt(String encoded, int key) {
		try {
			int length = encoded.length() / 2;
			char[] chars = encoded.toCharArray();
			byte[] bytes = new byte[length];
			for (int index = 0; index < length; index++) {
				int pos = index * 2;
				int high = "".indexOf(chars[pos]) << 4;
				bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
			}
			// Key 75 (0x4B) gives mask 0x4B^0x17 = 0x5C. The first byte is XORed with 0x0f, and
			// each later byte with the previous output and the mask.
			byte mask = (byte) (key ^ 0x17);
			byte current = (byte) (bytes[0] ^ 0xf);
			bytes[0] = current;
			for (int index = 1; index < length; index++) {
				current = (byte) (current ^ bytes[index] ^ mask);
				bytes[index] = current;
			}
			return new String(bytes, "");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
