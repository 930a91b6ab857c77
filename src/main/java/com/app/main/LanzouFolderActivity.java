/*
 * Shows a shared file folder whose page address arrives in the launching Intent: the first load
 * fetches that page, reads form values out of its text and posts them to get the folder listing.
 * Further loads repeat the post with the page number raised. `initData` wires the refresh layout
 * so a pull-to-refresh runs `loadFirstPage` and a load-more runs `loadNextPage`, then starts a
 * refresh at once. The scraped values live in activity fields reached through static getters and
 * setters, so the callbacks can read and replace them. A notice block from the page can be opened
 * in a bottom sheet and copied to the clipboard.
 */
package com.app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.AppUtils;
import app.ui.ProxyTask;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityLanzouFolderBinding;
import com.app.lxkd6.databinding.DialogTextBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class LanzouFolderActivity extends BaseActivity<ActivityLanzouFolderBinding> {
	
	/**
	 * Exposed only through `getMap`/`setMap`; nothing shown in this class reads or writes it
	 * directly.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private String str;
	/**
	 * Rows for the list; `loadFirstPage` clears it, then appends the folder rows it parsed from
	 * the page.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * `lx` through `up` hold the form values scraped on the first load. Every later page request
	 * reuses them unchanged, apart from `pg`.
	 */
	private String lx;
	private String fid;
	private String uid;
	/**
	 * Page number kept as text. `loadNextPage` parses it, adds one and stores it back, so it must
	 * hold digits before a load-more runs.
	 */
	private String pg;
	private String rep;
	private String t;
	private String k;
	private String up;
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private String vip;
	/**
	 * Per-load folder rows, built in `loadFirstPage` before they are copied into `listmap`.
	 */
	private ArrayList<HashMap<String, Object>> folder = new ArrayList<>();
	private HashMap<String, Object> map1 = new HashMap<>();
	private ArrayList<HashMap<String, Object>> listmap1 = new ArrayList<>();
	
	@Override
	public void initActivity(Bundle bundle) {
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.statusBarColor(R.color.colorBackground);
		immersionBar.fitsSystemWindows(true);
		immersionBar.navigationBarEnable(false);
		// 33 is `UI_MODE_NIGHT_YES` (0x20) combined with `UI_MODE_TYPE_NORMAL` (0x01). Dark
		// status-bar icons are used for every mode except that exact pair.
		immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
		immersionBar.transparentBar();
		immersionBar.init();
		
		binding.back.setOnClickListener(
			view -> {
				onBackPressed();
			});
		
		AppUtils.setCornerRadii(context, binding.cardOne, 18, 18, 0, 0);
		AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);
		
		// Must run after the views are set up, because it starts an automatic refresh that fills
		// them.
		initData();
		
		binding.contentCard.setOnClickListener(view -> {
			showTextDialog(view);
		});
	}
	
	private void loadFirstPage(RefreshLayout refreshLayout) {
        // A full reload starts from empty lists so rows from an earlier load are not shown twice.
        listmap.clear();
        list.clear();
        folder.clear();
        try {
			request.ApiRequest apiRequest = new request.ApiRequest();
			// The page address comes from an Intent extra, and the request carries the WebView
			// default user agent as a header.
			apiRequest.url = getIntent().getStringExtra(stringDecrypt("", 86));
			apiRequest.addHeader(stringDecrypt("", 86), WebSettings.getDefaultUserAgent(context));
			apiRequest.prepare().enqueue(new FolderLoader() {
				@Override
				public void onSuccess(int code, Object result) {
					String response = (String) result;
					LanzouFolderActivity activity = LanzouFolderActivity.this;
					try {
						// `dist` is one slice of the response between two markers; most form
						// values below are read from inside this slice.
						String dist = AppUtils.substringBetween(response, decrypt(""), decrypt(""));
						setLx(activity, AppUtils.substringBetween(dist, decrypt(""), decrypt("")));
						setFid(activity, AppUtils.substringBetween(dist, decrypt(""), decrypt("")));
						setUid(activity, AppUtils.substringBetween(dist, decrypt(""), decrypt("")));
						// Two-step lookup: a name is first read from `dist`, then a suffix is
						// appended and the value following that text is searched for in the whole
						// response. `t` and `k` are found the same way.
						setPg(activity, AppUtils.substringBetween(response, AppUtils.substringBetween(dist, decrypt(""), decrypt("")) + decrypt(""), decrypt("")));
						setRep(activity, AppUtils.substringBetween(dist, decrypt(""), decrypt("")));
						setT(activity, AppUtils.substringBetween(response, AppUtils.substringBetween(dist, decrypt(""), decrypt("")) + decrypt(""), decrypt("")));
						setK(activity, AppUtils.substringBetween(response, AppUtils.substringBetween(dist, decrypt(""), decrypt("")) + decrypt(""), decrypt("")));
						setUp(activity, AppUtils.substringBetween(dist, decrypt(""), decrypt("")));
						
						// When the notice marker is present, the card is faded in over 400 ms and
						// shows the text between the two markers; otherwise it is hidden.
						if (response.contains(decrypt(""))) {
							TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition().setDuration(400));
							binding.contentCard.setVisibility(View.VISIBLE);
							binding.content.setText(AppUtils.substringBetween(response, decrypt(""), decrypt("")));
						} else {
							binding.contentCard.setVisibility(View.GONE);
						}
						
						// The folder rows are parsed in their own try, so a malformed row section
						// is only logged and the listing request below still goes out.
						try {
                            if (response.contains(decrypt(""))) {
                                String[] split = AppUtils.substringBetween(response, decrypt(""), "")
										.split(decrypt(""));
								// `String.split` returns an empty array when the text holds
								// nothing but separators; in that case no rows are added.
								if (split.length != 0) {
									for (String item : split) {
										// Each piece becomes one row with three values cut from
										// the piece and a fourth fixed value that marks it the
										// same way for every row.
										HashMap<String, Object> itemMap = new HashMap<>();
										itemMap.put(decrypt(""), AppUtils.substringBetween(item, decrypt(""), decrypt("")));
										itemMap.put(decrypt(""), AppUtils.substringBetween(item, decrypt(""), decrypt("")));
										itemMap.put(decrypt(""), AppUtils.substringBetween(item, decrypt(""), decrypt("")));
										itemMap.put(decrypt(""), decrypt(""));
										getFolder(activity).add(itemMap);
									}
									// Rows are copied only after the loop, so they land in
									// `listmap` together and in page order.
									getListmap(activity).addAll(getFolder(activity));
								}
							}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
						
						request.FormRequest formRequest = new request.FormRequest();
						// The post address joins a decoded prefix, a piece of the Intent extra and
						// a piece of `dist`. A missing extra makes `requireNonNull` throw, which
						// the outer catch turns into `onError`.
						formRequest.url = decrypt("") + AppUtils.substringBetween(Objects.requireNonNull(activity.getIntent().getStringExtra(decrypt(""))), decrypt(""), decrypt("")) + decrypt("") + AppUtils.substringBetween(dist, decrypt(""), decrypt(""));
						formRequest.addHeader(decrypt(""), WebSettings.getDefaultUserAgent(context));
						formRequest.addParam(decrypt(""), getLx(activity));
						formRequest.addParam(decrypt(""), getFid(activity));
						formRequest.addParam(decrypt(""), getUid(activity));
						formRequest.addParam(decrypt(""), getPg(activity));
						formRequest.addParam(decrypt(""), getRep(activity));
						formRequest.addParam(decrypt(""), getT(activity));
						formRequest.addParam(decrypt(""), getK(activity));
						formRequest.addParam(decrypt(""), getUp(activity));
						// The callback gets the loader itself, not the activity; it can reach the
						// activity through the loader's public `activity` field.
						formRequest.build().enqueue(new LanzouFolderCallback(this));
					} catch (Exception e) {
						e.printStackTrace();
						onError(e);
					}
				}
				
				// Decodes an obfuscated hex string
				public static String decrypt(String s) {
					try {
						int length = s.length() / 2;
						char[] chars = s.toCharArray();
						byte[] bytes = new byte[length];
						for (int i = 0; i < length; i++) {
							int pos = i * 2;
							int high = "".indexOf(chars[pos]) << 4;
							bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
						}
						byte key = (byte) 86;
						// Chained unmasking: the first byte is XORed with a constant, and each
						// later byte is XORed with the previous decoded byte and the key. For
						// example, a previous byte 0x20, a raw byte 0x10 and key 86 (0x56) give
						// 0x20^0x10^0x56 = 0x66.
						byte last = (byte) (bytes[0] ^ 0x2c);
						bytes[0] = last;
						for (int i = 1; i < length; i++) {
							last = (byte) (last ^ bytes[i] ^ key);
							bytes[i] = last;
						}
						return new String(bytes, "");
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				}
				
				@Override
				public void onError(Exception error) {
					// Ends the refresh animation in its failed state.
					binding.srl.finishRefresh(false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike `loadFirstPage`, this keeps the current lists, so the next page's rows can be added
	 * after the ones already shown.
	 */
	private void loadNextPage(RefreshLayout refreshLayout) {
        try {
            // If `pg` was never set, `Integer.parseInt(null)` throws `NumberFormatException`,
            // which the catch below turns into a failed load-more.
            int page = Integer.parseInt(pg) + 1;
            setPg(this, String.valueOf(page));
			
			request.ApiRequest apiRequest = new request.ApiRequest();
			apiRequest.url = getIntent().getStringExtra(stringDecrypt("", 86));
			apiRequest.addHeader(stringDecrypt("", 86), WebSettings.getDefaultUserAgent(context));
			apiRequest.prepare().enqueue(new FolderLoader() {
				@Override
				public void onSuccess(int code, Object result) {
					String response = (String) result;
					LanzouFolderActivity activity = LanzouFolderActivity.this;
					try {
						// The page is fetched again only to get a fresh `dist` for the post
						// address; all form values except `pg` come from the first load.
						String dist = AppUtils.substringBetween(response, decrypt(""), decrypt(""));
						request.FormRequest formRequest = new request.FormRequest();
						formRequest.url = decrypt("") + AppUtils.substringBetween(Objects.requireNonNull(activity.getIntent().getStringExtra(decrypt(""))), decrypt(""), decrypt("")) + decrypt("") + AppUtils.substringBetween(dist, decrypt(""), decrypt(""));
						formRequest.addHeader(decrypt(""), WebSettings.getDefaultUserAgent(context));
						formRequest.addParam(decrypt(""), getLx(activity));
						formRequest.addParam(decrypt(""), getFid(activity));
						formRequest.addParam(decrypt(""), getUid(activity));
						formRequest.addParam(decrypt(""), getPg(activity));
						formRequest.addParam(decrypt(""), getRep(activity));
						formRequest.addParam(decrypt(""), getT(activity));
						formRequest.addParam(decrypt(""), getK(activity));
						formRequest.addParam(decrypt(""), getUp(activity));
						formRequest.build().enqueue(new FolderLoadCallback(this));
					} catch (Exception e) {
						e.printStackTrace();
						onError(e);
					}
				}
				
				// Decodes an obfuscated hex string
				public static String decrypt(String s) {
					try {
						int length = s.length() / 2;
						char[] chars = s.toCharArray();
						byte[] bytes = new byte[length];
						for (int i = 0; i < length; i++) {
							int pos = i * 2;
							int high = "".indexOf(chars[pos]) << 4;
							bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
						}
						// Same decoding steps as the first loader's helper, but with key 127 and
						// first-byte constant 0x50, so the two helpers cannot decode each other's
						// input.
						byte key = (byte) 127;
						byte last = (byte) (bytes[0] ^ 0x50);
						bytes[0] = last;
						for (int i = 1; i < length; i++) {
							last = (byte) (last ^ bytes[i] ^ key);
							bytes[i] = last;
						}
						return new String(bytes, "");
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				}
				
				@Override
				public void onError(Exception error) {
					// the failed page is asked for again on the next load
					pg = String.valueOf(Integer.parseInt(pg)-1);
					binding.srl.finishLoadMore(false);
				}
			});
		} catch (NumberFormatException e) {
			e.printStackTrace();
			binding.srl.finishLoadMore(false);
		}
	}
	
	private void initData() {
		// The listeners are set before `autoRefresh` so that the refresh it starts already has a
		// handler.
		binding.srl.setOnRefreshListener(this::loadFirstPage);
		binding.srl.setOnLoadMoreListener(this::loadNextPage);
		binding.srl.autoRefresh();
	}
	
	private void showTextDialog(View view) {
		DialogTextBinding dialogBinding = DialogTextBinding.inflate(LayoutInflater.from(context));
		BottomSheetDialog dialog = new BottomSheetDialog(
			context, R.style.MyBottomSheetDialogTheme
		);
		dialog.setContentView(dialogBinding.getRoot());
		dialog.setOnShowListener(dialog1 -> setupBottomSheet(dialog, dialogBinding, dialog1));
		dialog.show();
		// The window exists only after `show()`, so the animation style is set afterwards.
		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		AppUtils.setCornerRadii(context, dialogBinding.getRoot(), 24, 24, 0, 0);
		// The sheet repeats the text of the notice card.
		dialogBinding.subTitle.setText(String.valueOf(binding.content.getText()));
		
		dialogBinding.button1.setOnClickListener(btnView -> {
			dismissSheet(dialog, btnView);
		});
		
		dialogBinding.button2.setOnClickListener(btnView -> {
			copyContent(dialog, btnView);
		});
	}
	
	private void setupBottomSheet(BottomSheetDialog dialog, DialogTextBinding dialogBinding, DialogInterface dialog1) {
		FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
		// `requireNonNull` throws if the dialog layout lacks the standard bottom-sheet container.
		BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(Objects.requireNonNull(bottomSheet));
		// Opens fully expanded instead of in the default collapsed state.
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
			}
			
			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
				ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialogBinding.line.getLayoutParams();
				// `slideOffset` runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), so
				// the handle line grows from 0 to 40 to 80 dp. At offset 0.5 it is 60 dp wide.
				layoutParams.width = AppUtils.dpToPx(context, (slideOffset + 1.0F) * 40.0F);
				dialogBinding.line.setLayoutParams(layoutParams);
			}
		});
	}
	
	private static void dismissSheet(BottomSheetDialog dialog, View view) {
		dialog.dismiss();
	}
	
	private void copyContent(BottomSheetDialog dialog, View view) {
		// Closes the sheet first, then copies the notice text as a plain-text clip and confirms
		// with a short toast.
		dialog.dismiss();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(stringDecrypt("", 86));
		ClipData clip = ClipData.newPlainText(stringDecrypt("", 86), String.valueOf(binding.content.getText()));
		clipboard.setPrimaryClip(clip);
		Toast.makeText(context, stringDecrypt("", 86), Toast.LENGTH_SHORT).show();
	}
	
	/** The answer of the folder's first page, or of its next page when more files are asked for. */
	public abstract class FolderLoader extends ProxyTask {
		/**
		 * Keeps the enclosing activity reachable from code that only holds the loader, such as the
		 * callbacks it is passed to.
		 */
		public final LanzouFolderActivity activity = LanzouFolderActivity.this;
		
		FolderLoader() {
			super(1);
		}
	}
	
	/**
	 * Static forwarders to the private instance methods, with the same effect as the listeners set
	 * in `initActivity` and `initData`.
	 */
	public static void onBackClick(LanzouFolderActivity activity, View view) {
		activity.onBackPressed();
	}
	
	public static void onContentClick(LanzouFolderActivity activity, View view) {
		activity.showTextDialog(view);
	}
	
	public static void onSheetButtonClick(LanzouFolderActivity activity, BottomSheetDialog dialog, View view) {
		activity.copyContent(dialog, view);
	}
	
	public static void onDialogClick(BottomSheetDialog dialog, View view) {
		dismissSheet(dialog, view);
	}
	
	public static void onTextDialogShow(LanzouFolderActivity activity, BottomSheetDialog dialog, DialogTextBinding dialogBinding, DialogInterface dialog1) {
		activity.setupBottomSheet(dialog, dialogBinding, dialog1);
	}
	
	public static void refreshFolder(LanzouFolderActivity activity, RefreshLayout refreshLayout) {
		activity.loadFirstPage(refreshLayout);
	}
	
	public static void loadNextPage(LanzouFolderActivity activity, RefreshLayout refreshLayout) {
		activity.loadNextPage(refreshLayout);
	}
	
	// Decodes an obfuscated hex string with the given key
	public static String stringDecrypt(String s, int key) {
		try {
			int length = s.length() / 2;
			char[] chars = s.toCharArray();
			byte[] bytes = new byte[length];
			for (int i = 0; i < length; i++) {
				int pos = i * 2;
				int high = "".indexOf(chars[pos]) << 4;
				bytes[i] = (byte) ("".indexOf(chars[pos + 1]) | high);
			}
			byte mask = (byte) (key ^ 0x2d);
			byte last = (byte) (bytes[0] ^ 0x4b);
			bytes[0] = last;
			for (int i = 1; i < length; i++) {
				last = (byte) (last ^ bytes[i] ^ mask);
				bytes[i] = last;
			}
			return new String(bytes, "");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * The static accessors below read or replace the private state for callbacks declared outside
	 * this class. The setters replace a whole list, so a caller that kept the old one no longer
	 * sees it change.
	 */
	public static HashMap<String, Object> getMap(LanzouFolderActivity activity) {
		return activity.map;
	}
	
	public static void setMap(LanzouFolderActivity activity, HashMap<String, Object> map) {
		activity.map = map;
	}
	
	public static ArrayList<HashMap<String, Object>> getListmap(LanzouFolderActivity activity) {
		return activity.listmap;
	}
	
	public static void setList(LanzouFolderActivity activity, ArrayList<HashMap<String, Object>> list) {
		activity.list = list;
	}
	
	public static ArrayList<HashMap<String, Object>> getList(LanzouFolderActivity activity) {
		return activity.list;
	}
	
	public static String getLx(LanzouFolderActivity activity) {
		return activity.lx;
	}
	
	public static void setLx(LanzouFolderActivity activity, String lx) {
		activity.lx = lx;
	}
	
	public static String getFid(LanzouFolderActivity activity) {
		return activity.fid;
	}
	
	public static void setFid(LanzouFolderActivity activity, String fid) {
		activity.fid = fid;
	}
	
	public static String getUid(LanzouFolderActivity activity) {
		return activity.uid;
	}
	
	public static void setUid(LanzouFolderActivity activity, String uid) {
		activity.uid = uid;
	}
	
	/**
	 * `pg` must stay numeric text for `loadNextPage` to parse it.
	 */
	public static void setPg(LanzouFolderActivity activity, String pg) {
		activity.pg = pg;
	}
	
	public static String getPg(LanzouFolderActivity activity) {
		return activity.pg;
	}
	
	public static void setRep(LanzouFolderActivity activity, String rep) {
		activity.rep = rep;
	}
	
	public static String getRep(LanzouFolderActivity activity) {
		return activity.rep;
	}
	
	public static void setT(LanzouFolderActivity activity, String t) {
		activity.t = t;
	}
	
	public static String getT(LanzouFolderActivity activity) {
		return activity.t;
	}
	
	public static void setK(LanzouFolderActivity activity, String k) {
		activity.k = k;
	}
	
	public static String getK(LanzouFolderActivity activity) {
		return activity.k;
	}
	
	public static void setUp(LanzouFolderActivity activity, String up) {
		activity.up = up;
	}
	
	public static String getUp(LanzouFolderActivity activity) {
		return activity.up;
	}
	
	/**
	 * Returns the live list, so rows added through it show up in the activity's state.
	 */
	public static ArrayList<HashMap<String, Object>> getFolder(LanzouFolderActivity activity) {
		return activity.folder;
	}
	
	public static HashMap<String, Object> getMap1(LanzouFolderActivity activity) {
		return activity.map1;
	}
	
	public static void setMap1(LanzouFolderActivity activity, HashMap<String, Object> map1) {
		activity.map1 = map1;
	}
	
	public static void setListmap1(LanzouFolderActivity activity, ArrayList<HashMap<String, Object>> listmap1) {
		activity.listmap1 = listmap1;
	}
	
	/**
	 * Returns the live list rather than a copy.
	 */
	public static ArrayList<HashMap<String, Object>> getListmap1(LanzouFolderActivity activity) {
		return activity.listmap1;
	}
}
