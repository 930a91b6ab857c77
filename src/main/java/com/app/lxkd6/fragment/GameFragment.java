/*
 * Shows a paged list of items fetched over HTTP and cut out of the response text by marker
 * strings, then opens a browser activity for the item that is tapped. Pull-to-refresh resets
 * `page` to 1 and requests on a fresh single-thread executor; the first page is parsed by
 * `FirstPageParseTask` on that same executor. Load-more increments `page`, parses the reply in its
 * callback, appends to `listmap` and posts the update to the UI thread. `onInitView` must set
 * `url` before `autoRefresh` fires, because every request builds its address from it.
 */
package com.app.lxkd6.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentMovieBinding;
import com.app.main.DispatchRunnable2;
import com.app.main.GameBrowserActivity;
import listener.FirstPageParseTask;
import listener.RetryAction;
import request.ApiRequest;
import app.ui.AppUtils;
import app.ui.ProxyTask;
import com.google.android.material.snackbar.Snackbar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameFragment extends BaseFragment<FragmentMovieBinding> {

	/**
	 * Every item shown so far. `onItemClicked` indexes into it by adapter position, and other
	 * classes read it through `getGameList`.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * Items from the most recent next-page reply only. It is cleared before each parse and
	 * appended to `listmap` once the whole page has parsed.
	 */
	private ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
	/**
	 * Page number written into the request address. Refresh resets it to 1, load-more increments
	 * it before sending, and a failed load-more decrements it again so a retry asks for the same
	 * page.
	 */
	private int page = 1;
	private String url;

	@Override
	public void lazyLoad() {

	}

	@Override
	public void onInitView(Bundle savedInstanceState, FragmentMovieBinding viewBinding, FragmentActivity context) {
		// Keeps up to 9999 off-screen item views cached, so they are not rebound while scrolling
		// back.
		viewBinding.rv.setItemViewCacheSize(9999);
		if (getArguments() != null) {
			url =  getArguments().getString(stringDecrypt("", 52));
		}
		viewBinding.srl.setOnRefreshListener(refreshLayout -> reloadFirstPage(viewBinding, refreshLayout));
		viewBinding.srl.setOnLoadMoreListener(refreshLayout -> requestNextPage(viewBinding, refreshLayout));
		// A zero delay starts the refresh at once, which runs `reloadFirstPage`.
		viewBinding.srl.autoRefresh(0);
	}

	private void reloadFirstPage(FragmentMovieBinding viewBinding, RefreshLayout refreshLayout) {
		page = 1;
		// Each refresh gets its own executor, which is passed on so the parse task runs on the
		// same thread and the executor is shut down when the request ends.
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.execute(() -> requestFirstPage(viewBinding, executorService));
	}

	private void requestFirstPage(FragmentMovieBinding viewBinding, ExecutorService executorService) {
		ApiRequest apiRequest = new ApiRequest();
		// A marker token in the address template is replaced by the page number; for example, on
		// refresh it becomes "1".
		apiRequest.url = url.replace(stringDecrypt("", 52), String.valueOf(page));
		apiRequest.addParam(stringDecrypt("", 52), stringDecrypt("", 52));
		apiRequest.addParam(stringDecrypt("", 52), stringDecrypt("", 52));
		apiRequest.send().setCallback(new GameFragmentCallback() {
			@Override
			public void onSuccess(int id, Object data) {
				String instr = (String) data;
				// The spinner is stopped before parsing starts, so it does not wait for
				// `FirstPageParseTask`.
				viewBinding.srl.finishRefresh(true);
				executorService.execute(new FirstPageParseTask(this, instr, viewBinding));
				// `shutdown` still runs the parse task queued just before it, but accepts no
				// further work.
				executorService.shutdown();
			}

			// Decodes an obfuscated hex string
			public static String decodeString(String encoded) {
				// Each pair of characters becomes one byte: the first character's lookup index
				// gives the high four bits and the second's gives the low four. An odd trailing
				// character is dropped, and any exception yields an empty string.
				try {
					int length = encoded.length() / 2;
					char[] chars = encoded.toCharArray();
					byte[] bytes = new byte[length];
					for (int index = 0; index < length; index++) {
						int pos = index * 2;
						int high = "".indexOf(chars[pos]) << 4;
						bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
					}
					byte mask = (byte) 40;
					// The first byte is XORed with 0x33, and each later byte with the previous
					// output and mask 40 (0x28). For example, previous 0x41 and input 0x10 give
					// 0x41^0x10^0x28 = 0x79, so each output byte depends on all earlier ones.
					byte current = (byte) (bytes[0] ^ 0x33);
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

			@Override
			public void onError(Exception err) {
				viewBinding.srl.finishRefresh(false);
				// No parse task is queued on failure, so the executor is shut down here.
				executorService.shutdown();
			}
		});
	}

	private void requestNextPage(FragmentMovieBinding viewBinding, RefreshLayout refreshLayout) {
		page++;
		ApiRequest apiRequest = new ApiRequest();
		apiRequest.url = url.replace(stringDecrypt("", 52), String.valueOf(page));
		apiRequest.addParam(stringDecrypt("", 52), stringDecrypt("", 52));
		apiRequest.addParam(stringDecrypt("", 52), stringDecrypt("", 52));
		apiRequest.send().setCallback(new GameFragmentCallback() {
			@Override
			public void onSuccess(int id, Object data) {
				String instr = (String)data;
				viewBinding.getRoot().finishLoadMore(true);
				try {
					morelistmap.clear();
					// Cuts an outer section, then an inner section from it, and splits that into
					// one string per item.
					for (String li : AppUtils.substringBetween(AppUtils.substringBetween(instr, decodeString(""), decodeString("")), decodeString(""), decodeString("")).split(decodeString(""))) {
						HashMap<String, Object> lm = new HashMap<>();
						// Each item map gets three fields, each cut from between markers; the
						// second is also passed through a `replace`.
						lm.put(decodeString(""), AppUtils.substringBetween(li, decodeString(""), decodeString("")));
						lm.put(decodeString(""), AppUtils.substringBetween(AppUtils.substringBetween(li, decodeString(""), decodeString("")), decodeString(""), decodeString("")).replace(decodeString(""), decodeString("")));
						lm.put(decodeString(""), AppUtils.substringBetween(AppUtils.substringBetween(li, decodeString(""), decodeString("")), decodeString(""), decodeString("")));
						morelistmap.add(lm);
					}
					// Appending only after the loop means that a parse failure midway adds nothing
					// to `listmap`.
					listmap.addAll(morelistmap);
					// The list update is handed to `DispatchRunnable2` with code 1 on the main
					// thread; it runs at once if this is already the main thread.
					context.runOnUiThread(new DispatchRunnable2(1, this, viewBinding));
				} catch (Exception err) {
					err.printStackTrace();
					// The page is rolled back so that the Snackbar's retry, or the next load-more,
					// requests the same page.
					page--;
					Snackbar.make(viewBinding.getRoot(), decodeString(""), Snackbar.LENGTH_LONG).setAction(decodeString(""), new RetryAction()).show();
				}
			}

			// Decodes an obfuscated hex string
			public static String decodeString(String encoded) {
				try {
					int length = encoded.length() / 2;
					char[] chars = encoded.toCharArray();
					byte[] bytes = new byte[length];
					for (int index = 0; index < length; index++) {
						int pos = index * 2;
						int high = "".indexOf(chars[pos]) << 4;
						bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
					}
					// Mask 30 and first-byte key 0x32 differ from the copy in `requestFirstPage`,
					// so the two methods give different output for the same input.
					byte mask = (byte) 30;
					byte current = (byte) (bytes[0] ^ 0x32);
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

			@Override
			public void onError(Exception err) {
				// The page is rolled back, as in the parse-failure path, so load-more retries the
				// same page.
				page--;
				viewBinding.getRoot().finishLoadMore(false);

			}
		});
	}

	/** The answer of a page of the game list. */
	public class GameFragmentCallback extends ProxyTask {
		/**
		 * Lets code that holds only the callback reach the enclosing fragment.
		 */
		public final GameFragment fragment = GameFragment.this;

		GameFragmentCallback() {
			super(1);
		}
	}

	private void onItemClicked(View view, HashMap map, int i) {
		// The item is taken from `listmap` by position `i`, and one of its fields, after a
		// constant prefix, is sent as the extra to `GameBrowserActivity`.
		Intent intent = new Intent();
		intent.putExtra(stringDecrypt("", 52), stringDecrypt("", 52) + listmap.get(i).get(stringDecrypt("", 52)));
		intent.setClass(context, GameBrowserActivity.class);
		startActivity(intent);
	}

	/**
	 * This static bridge and `getGameList` let code outside the class reach the private click
	 * handler and list.
	 */
	public static void onGameItemClick(GameFragment fragment, View view, HashMap map, int i) {
		fragment.onItemClicked(view, map, i);
	}

	public static ArrayList<HashMap<String, Object>> getGameList(GameFragment fragment) {
		return fragment.listmap;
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
			// Key 52 (0x34) gives mask 0x34^0x64 = 0x50. The first byte is XORed with 0x5c, and
			// the rest are chained with the previous output as in the other decoders.
			byte mask = (byte) (key ^ 0x64);
			byte current = (byte) (bytes[0] ^ 0x5c);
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
