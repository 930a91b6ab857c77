package com.app.main;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.adapter.AppListAdapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ActivityAppDetailsBinding;
import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import json.JsonUtils;
import parse.HtmlParser;
import permission.PermissionRequester;
import request.ApiRequest;
import app.ui.AppUtils;
import app.ui.FileUtils;
import app.ui.ProxyTask;

/**
 * Details screen for one app entry, filled from intent extras: it shows the entry's fields,
 * fetches its web page for extra info, offers an options dialog (download, open, copy) and lists
 * up to five recommendations drawn at random from the list passed in the intent.
 */
public class AppDetailsActivity extends BaseActivity<ActivityAppDetailsBinding> {
	
	/**
	 * Full entry list parsed from the intent's JSON extra; kept so it can be passed on unchanged
	 * when a recommendation is opened.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * Recommendations built from list; the adapter shows this list and launchDetailInternal reads
	 * it by the clicked position.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * Last URL the web view reported as a download, set in onDownloadStarted.
	 */
	private String url;
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.transparentBar();
		immersionBar.statusBarColor(R.color.md_theme_background);
		immersionBar.fitsSystemWindows(true);
		immersionBar.statusBarDarkFont(false);
		immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
		immersionBar.init();
		binding.back.setOnClickListener(view -> {
			onBackPressedClicked(view);
		});
		
		AppUtils.setCornerRadii(context, binding.cardOne, 18, 18, 0, 0);
		AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);
		AppUtils.setCornerRadii(context, binding.bottom, 24, 24, 0, 0);
		
		initData();
		
		// Downloads the web view starts end up in onDownloadStarted, which queues them with Aria
		// instead of leaving them to the page.
		binding.webview.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimeType, contentLength) -> onDownloadStarted(downloadUrl, userAgent, contentDisposition, mimeType, contentLength));
		binding.webview.setWebViewClient(new WebViewClient() {
			@Override
			public final boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		binding.download.setOnClickListener(view -> {
			showOptionsDialog(view);
		});
		
		// Gson returns null for a null string, so a missing extra leaves list null; the try block
		// below turns that into a hidden recommendation section.
		list = new Gson().fromJson(getIntent().getStringExtra(stringDecrypt("", 44)), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		
		try {
			// pick up to five random entries as recommendations
			if (list.size() < 5) {
				int[] indexes = new int[list.size()];
				indexes[0] = 0;
				for (int i = 0; i < list.size(); i++) {
					// Draws a random index in [0, size); for size 3, Math.random() of 0.7 gives
					// (int) 2.1 = 2.
					final int random = (int) (Math.random() * list.size());
					for (int j = 0; j <= i; j++) {
						// Only earlier slots (j < i) are checked for a repeat; on a repeat i is
						// decremented so the loop's i++ draws the same slot again, so the slots
						// end up holding distinct indexes.
						if (j < i && indexes[j] == random) {
							// drawn already: draw this slot again
							i--;
							break;
						} else {
							// Reached for each j with no repeat so far, including j == i, so slot
							// i takes the draw even when i is 0.
							indexes[i] = random;
						}
					}
				}
				for (int i = 0; i < list.size(); i++) {
					HashMap<String, Object> map = new HashMap<>();
					// Five fields of the chosen entry are copied into a fresh map, so each
					// recommendation holds only those fields.
					map.put(stringDecrypt("", 44), list.get(indexes[i]).get(stringDecrypt("", 44)));
					map.put(stringDecrypt("", 44), list.get(indexes[i]).get(stringDecrypt("", 44)));
					map.put(stringDecrypt("", 44), list.get(indexes[i]).get(stringDecrypt("", 44)));
					map.put(stringDecrypt("", 44), list.get(indexes[i]).get(stringDecrypt("", 44)));
					map.put(stringDecrypt("", 44), list.get(indexes[i]).get(stringDecrypt("", 44)));
					listmap.add(map);
				}
			} else {
				// Example with 8 entries: draws of 3, 6, 3, 0, 7, 5 give [3, 6, 0, 7, 5], the
				// second 3 being redrawn.
				int[] indexes = new int[5];
				indexes[0] = 0;
				for (int i = 0; i < 5; i++) {
					final int random = (int) (Math.random() * list.size());
					for (int j = 0; j <= i; j++) {
						if (j < i && indexes[j] == random) {
							// drawn already: draw this slot again
							i--;
							break;
						} else {
							indexes[i] = random;
						}
					}
				}
				for (int i = 0; i < 5; i++) {
					HashMap<String, Object> map = new HashMap<>();
					map.put(stringDecrypt("", 44), list.get(indexes[i]).get(stringDecrypt("", 44)));
					map.put(stringDecrypt("", 44), list.get(indexes[i]).get(stringDecrypt("", 44)));
					map.put(stringDecrypt("", 44), list.get(indexes[i]).get(stringDecrypt("", 44)));
					map.put(stringDecrypt("", 44), list.get(indexes[i]).get(stringDecrypt("", 44)));
					map.put(stringDecrypt("", 44), list.get(indexes[i]).get(stringDecrypt("", 44)));
					listmap.add(map);
				}
			}
		} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			binding.hot.setVisibility(View.GONE);
		}
		AppListAdapter adapter = new AppListAdapter(listmap);
		adapter.setOnItemClickListener((view, map, position) -> {
			launchDetailInternal(view, map, position);
		});
		binding.rv.setAdapter(adapter);
	}
	
	/**
	 * Fills the header from intent extras right away, then asks for the entry's page and fills the
	 * info area only when the answer arrives.
	 */
	private void initData() {
		binding.name.setText(getIntent().getStringExtra(stringDecrypt("", 44)));
		binding.content.setText(getIntent().getStringExtra(stringDecrypt("", 44)));
		binding.size.setText(getIntent().getStringExtra(stringDecrypt("", 44)));
		// Integer.MIN_VALUE for both sizes is Glide's original-size value, so the image is decoded
		// at full size before centerCrop.
		Glide.with(context).load(getIntent().getStringExtra(stringDecrypt("", 44))).centerCrop()
						.override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE)
				.transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
				.into(binding.image);
		
		ApiRequest request = new ApiRequest();
		request.url = getIntent().getStringExtra(stringDecrypt("", 44));
		// The request carries the web view's default user agent as a header, so the server gets
		// the same value a browser page would send.
		request.addHeader(stringDecrypt("", 44), WebSettings.getDefaultUserAgent(context));
		request.build().enqueue(new ProxyTask(1) {
			@Override
			@SuppressLint("")
			public final void onSuccess(int code, Object result) {
				String html = (String) result;
				// Animates whatever view changes the parsing below makes.
				TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
				try {
					if (html.contains(decrypt(""))) {
						// The info block is the text between two markers; its image tag is removed
						// first and the remaining text after a further marker is rendered as
						// compact HTML.
						String section = AppUtils.substringBetween(html, decrypt(""), decrypt(""));
						binding.info.setText(HtmlCompat.fromHtml(AppUtils.substringBetween(section.replace(HtmlParser.getImageTag(section), "").trim(), decrypt(""), ""), HtmlCompat.FROM_HTML_MODE_COMPACT));
						// If the block's image tag has the marker, the image URL is cut from the
						// start of the tag up to that marker; otherwise the image stored in
						// FirstActivity.lanzou at the intent's index (0 if absent) is used.
						if (HtmlParser.getImageTag(section).contains(decrypt(""))) {
							Glide.with(AppDetailsActivity.this).load(AppUtils.substringBetween(HtmlParser.getImageTag(section), "", decrypt(""))).centerCrop().priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.infoImage);
						} else {
							RequestManager requestManager = Glide.with(AppDetailsActivity.this);
							Object image = FirstActivity.lanzou.get(getIntent().getIntExtra(decrypt(""), 0)).get(decrypt(""));
							requestManager.asDrawable().load(image).centerCrop().priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.infoImage);
						}
					} else {
						RequestManager requestManager = Glide.with(AppDetailsActivity.this);
						Object image = FirstActivity.lanzou.get(getIntent().getIntExtra(decrypt(""), 0)).get(decrypt(""));
						requestManager.asDrawable().load(image).centerCrop().priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.infoImage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Same scheme as stringDecrypt but with fixed constants: the first byte is XORed with
			// 6, each later byte with the already-decoded previous byte and 21.
			private String decrypt(String s) {
				try {
					byte[] B = new byte[s.length() / 2];
					int len = B.length;
					char[] A = s.toCharArray();
					for (int k = 0; k < len; k++) {
						B[k] = (byte) (("".indexOf(A[k * 2]) << 4) | "".indexOf(A[k * 2 + 1]));
					}
					B[0] = (byte) (B[0] ^ 6);
					for (int i = 1; i < len; i++) {
						B[i] = (byte) (B[i] ^ B[i - 1] ^ 21);
					}
					return new String(B, "");
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
			}
			
			// Failures are ignored, so the info area stays as set by initData.
			@Override
			public final void onError(Exception e) {
				
			}
		});
	}
	
	private void onDownloadStarted(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
		this.url = url;
		try {
			// Closes the loading dialog that onDownloadClicked opens; the catch covers the case
			// where no dialog was ever shown.
			AppUtils.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The target path joins the storage root, the app's name and the entry name shown on
		// screen; ignoreFilePathOccupy lets an existing file at that path not block the task.
		Aria.download(context).load(url).ignoreCheckPermissions().ignoreFilePathOccupy().setExtendField(getIntent().getStringExtra(stringDecrypt("", 44))).setFilePath(FileUtils.getStoragePath() + stringDecrypt("", 44) + getString(R.string.app_name) + stringDecrypt("", 44) + binding.name.getText()).create();
		// Opens the download list as soon as the task is created.
		startActivity(new Intent(context, DownActivity.class));
	}
	
	private void showOptionsDialog(View view) {
		// For entries whose stored field matches a given value, a file named in
		// FirstActivity.config must exist in the app's files dir; if it is missing or not a
		// regular file, TaskActivity opens and no dialog appears.
		if (stringDecrypt("", 44).equals(FirstActivity.lanzou.get(getIntent().getIntExtra(stringDecrypt("", 44), 0)).get(stringDecrypt("", 44)))) {
			String path = context.getFilesDir() + stringDecrypt("", 44) + FirstActivity.config.get(stringDecrypt("", 44));
			if (!new File(path).exists() || !new File(path).isFile()) {
				startActivity(new Intent(context, TaskActivity.class));
				return;
			}
		}
		// Round-trips the config value through JSON to get it as a HashMap whatever type it was
		// parsed into.
		HashMap map = JsonUtils.getInstance().fromJson(new Gson().toJson(FirstActivity.config.get(stringDecrypt("", 44))), new TypeToken<HashMap<String, Object>>(){}.getType());
		// Buttons get null listeners here; real handlers are set in onDialogShown, where each
		// handler dismisses the dialog itself.
		AlertDialog dialog = new MaterialAlertDialogBuilder(this)
				.setPositiveButton(stringDecrypt("", 44), null)
				.setNegativeButton(stringDecrypt("", 44), null)
				.setNeutralButton(stringDecrypt("", 44), null).create();
		dialog.setTitle(String.valueOf(map.get(stringDecrypt("", 44))));
		dialog.setMessage(String.valueOf(map.get(stringDecrypt("", 44))));
		dialog.setOnShowListener(dialogInterface -> onDialogShown(dialog, dialogInterface));
		dialog.show();
		// Window attributes are changed after show(); width is computed before multiplying, so
		// 1085 px gives 1085 / 10 * 9 = 972.
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
		dialog.getWindow().setAttributes(attributes);
	}
	
	/**
	 * Without the permission it only asks for it and returns, so the user taps again once granted.
	 */
	private void onDownloadClicked(AlertDialog dialog, View view) {
		dialog.dismiss();
		if (!PermissionRequester.isGranted(context, stringDecrypt("", 44))) {
			MainActivity.getPermission(context);
		} else {
			// The loading dialog opened here is closed in onError or, after a successful chain, in
			// onDownloadStarted.
			AppUtils.showLoadingDialog(this);
			ApiRequest request = new ApiRequest();
			request.url = getIntent().getStringExtra(stringDecrypt("", 44));
			request.addHeader(stringDecrypt("", 44), WebSettings.getDefaultUserAgent(this));
			request.build().enqueue(new AppDetailsActivityCallback() {
				@Override
				@SuppressLint("")
				public final void onSuccess(int code, Object result) {
					String html = (String) result;
					ApiRequest linkRequest = new ApiRequest();
					StringBuilder builder = new StringBuilder();
					String link = getIntent().getStringExtra(decrypt(""));
					// If the regex matches the intent's link, only its first group is kept as the
					// base URL.
					if (link != null) {
						Matcher matcher = Pattern.compile(AppUtils.decrypt("")).matcher(link);
						if (matcher.find()) {
							link = matcher.group(1);
						}
					}
					// The second request's URL is the base link plus a value cut from an inner
					// section of the fetched page.
					linkRequest.url = builder.append(link).append(AppUtils.substringBetween(AppUtils.substringBetween(html, decrypt(""), decrypt("")), decrypt(""), decrypt(""))).toString();
					linkRequest.addHeader(decrypt(""), WebSettings.getDefaultUserAgent(AppDetailsActivity.this));
					linkRequest.build().enqueue(new AppDetailsCallback(this));
				}
				
				// Same scheme as stringDecrypt, with 0x4f for the first byte and 41 for the chain.
				private String decrypt(String s) {
					try {
						byte[] B = new byte[s.length() / 2];
						int len = B.length;
						char[] A = s.toCharArray();
						for (int k = 0; k < len; k++) {
							B[k] = (byte) (("".indexOf(A[k * 2]) << 4) | "".indexOf(A[k * 2 + 1]));
						}
						B[0] = (byte) (B[0] ^ 0x4f);
						for (int i = 1; i < len; i++) {
							B[i] = (byte) (B[i] ^ B[i - 1] ^ 41);
						}
						return new String(B, "");
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				}
				
				// Only this first request closes the dialog on failure.
				@Override
				public final void onError(Exception e) {
					AppUtils.dialog.dismiss();
				}
			});
		}
	}
	
	private void openInBrowserInternal(AlertDialog dialog, View view) {
		dialog.dismiss();
		// Hands the page URI from the intent to whichever activity handles the action set below.
		Uri uri = Uri.parse(getIntent().getStringExtra(stringDecrypt("", 44)));
		Intent intent = new Intent();
		intent.setAction(stringDecrypt("", 44));
		intent.setData(uri);
		startActivity(intent);
	}
	
	private void copyLinkInternal(AlertDialog dialog, View view) {
		dialog.dismiss();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(stringDecrypt("", 44));
		// Copies the intent's link as plain text, then confirms with a short toast.
		ClipData clip = ClipData.newPlainText(stringDecrypt("", 44), getIntent().getStringExtra(stringDecrypt("", 44)));
		clipboard.setPrimaryClip(clip);
		Toast.makeText(context, stringDecrypt("", 44), Toast.LENGTH_SHORT).show();
	}
	
	private void onBackPressedClicked(View view) {
		onBackPressed();
	}
	
	/**
	 * Buttons exist only once the dialog is shown, which is why the handlers are attached here.
	 */
	private void onDialogShown(AlertDialog dialog, DialogInterface dialogInterface) {
		View positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		View negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		View neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		positive.setOnClickListener(view -> {
			onDownloadClicked(dialog, view);
		});
		negative.setOnClickListener(view -> {
			openInBrowserInternal(dialog, view);
		});
		neutral.setOnClickListener(view -> {
			copyLinkInternal(dialog, view);
		});
	}
	
	/**
	 * Starts a new details screen for the tapped recommendation, passing on the full list so that
	 * screen can draw its own recommendations.
	 */
	private void launchDetailInternal(View view, HashMap<String, Object> data, int position) {
		Intent intent = new Intent(context, AppDetailsActivity.class);
		intent.putExtra(stringDecrypt("", 44), String.valueOf(data.get(stringDecrypt("", 44))));
		intent.putExtra(stringDecrypt("", 44), String.valueOf(data.get(stringDecrypt("", 44))));
		intent.putExtra(stringDecrypt("", 44), String.valueOf(data.get(stringDecrypt("", 44))));
		intent.putExtra(stringDecrypt("", 44), stringDecrypt("", 44) + data.get(stringDecrypt("", 44)));
		// Builds a URL from the part of this screen's link between two markers plus a field of the
		// entry at the clicked position in listmap.
		intent.putExtra(stringDecrypt("", 44), stringDecrypt("", 44) + AppUtils.substringBetween(getIntent().getStringExtra(stringDecrypt("", 44)), stringDecrypt("", 44), stringDecrypt("", 44)) + stringDecrypt("", 44) + listmap.get(position).get(stringDecrypt("", 44)));
		intent.putExtra(stringDecrypt("", 44), new Gson().toJson(list));
		startActivity(intent);
	}
	/** The answer of the app's page, whose download link AppDetailsCallback loads into the web view. */
	public abstract class AppDetailsActivityCallback extends ProxyTask {
		/**
		 * Gives callbacks built on this class, such as the one passed to AppDetailsCallback, a
		 * reference to the activity.
		 */
		public final AppDetailsActivity activity = AppDetailsActivity.this;
		
		AppDetailsActivityCallback() {
			super(1);
		}
	}
	
	/**
	 * Static wrappers that let code holding an activity instance call its private handlers.
	 */
	public static void onBackClicked(AppDetailsActivity activity, View view) {
		activity.onBackPressedClicked(view);
	}
	
	public static void showOptionsDialog(AppDetailsActivity activity, View view) {
		activity.showOptionsDialog(view);
	}
	
	public static void openInBrowser(AppDetailsActivity activity, AlertDialog dialog, View view) {
		activity.openInBrowserInternal(dialog, view);
	}
	
	public static void launchDetail(AppDetailsActivity activity, View view, HashMap<String, Object> data, int position) {
		activity.launchDetailInternal(view, data, position);
	}
	
	/**
	 * Turns a hex string into bytes using a lookup string for each digit, then undoes a chained
	 * XOR: the first byte is XORed with 92, each later byte with the previous decoded byte and key
	 * ^ 0x78 (44 gives 0x54), then the bytes are decoded as text.
	 */
	public static String stringDecrypt(String s, int key) {
		try {
			byte[] B = new byte[s.length() / 2];
			int len = B.length;
			char[] A = s.toCharArray();
			for (int k = 0; k < len; k++) {
				// An odd length drops the last character, since len is s.length() / 2.
				B[k] = (byte) (("".indexOf(A[k * 2]) << 4) | "".indexOf(A[k * 2 + 1]));
			}
			byte mask = (byte) (key ^ 0x78);
			B[0] = (byte) (B[0] ^ 92);
			for (int i = 1; i < len; i++) {
				B[i] = (byte) (B[i] ^ B[i - 1] ^ mask);
			}
			return new String(B, "");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
