/*
 * Shows a web page in an AgentWeb view and turns each download the page starts into a user choice.
 * initActivity styles the system bars and reads the title and start URL from intent extras. It
 * then installs a download listener whose three-button dialog either queues the file with Aria and
 * opens DownActivity, passes the URL to another app through an Intent, or copies it to the
 * clipboard. A three-item switch panel is built from maps and shown or hidden with a
 * container-transform animation. Back navigation walks the WebView history before the activity
 * finishes. Intent keys, labels and path separators all come from stringDecrypt at run time.
 */
package com.app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ui.AppUtils;
import app.ui.FileUtils;
import com.app.lxkd6.adapter.SwitchListAdapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityBrowserBinding;
import com.arialyy.aria.core.Aria;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class BrowserActivity extends BaseActivity<ActivityBrowserBinding> {
	private WebViewClient mWebViewClient =
	new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return super.shouldOverrideUrlLoading(view, request);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
		}
	};
	
	private WebChromeClient mWebChromeClient =
	new WebChromeClient(){
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	};
	
	/**
	 * Assigned once in initActivity; onBackPressed reads it with no null check, so back handling
	 * relies on initActivity having run first.
	 */
	public AgentWeb mAgentWeb;
	@Override
	public void initActivity(Bundle savedInstanceState) {
		
		final ImmersionBar mImmersionBar = ImmersionBar.with(this);
		
		mImmersionBar.transparentBar();
		mImmersionBar.statusBarColor(R.color.page_bg);
		
		mImmersionBar.fitsSystemWindows(true);
		mImmersionBar.statusBarDarkFont(false);
		// 33 is UI_MODE_TYPE_NORMAL (1) plus UI_MODE_NIGHT_YES (32), so navigation icons are dark
		// unless the whole uiMode equals exactly that value.
		mImmersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
		mImmersionBar.init();
		
		binding.back.setOnClickListener(this::onBackClicked);
		AppUtils.setCornerRadii(context, binding.cardOne, 18, 18, 0, 0);
		AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);
		
		binding.title.setText(getIntent().getStringExtra(stringDecrypt("",96)));
		// The WebView fills binding.scroll, its progress bar is tinted with R.color.tint, and the
		// two client fields above are installed before the first load.
		mAgentWeb = AgentWeb.with(this)
		.setAgentWebParent(binding.scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
		.useDefaultIndicator(getResources().getColor(R.color.tint))
		.setWebChromeClient(mWebChromeClient)
		.setWebViewClient(mWebViewClient)
		.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
		.interceptUnkownUrl()
		.createAgentWeb()
		.ready()
		.go(getIntent().getStringExtra(stringDecrypt("",96)));
		mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		// The listener does not download anything itself; it keeps url, contentDisposition and
		// mimetype for the button handlers below.
		mAgentWeb.getWebCreator().getWebView().setDownloadListener(
		(url,userAgent,contentDisposition,mimetype,contentLength)->{
			// The buttons get null listeners here and real handlers in the show listener, which
			// replace the default auto-dismiss, so each handler calls dismiss itself.
			AlertDialog dialog = new MaterialAlertDialogBuilder(context)
			.setPositiveButton(stringDecrypt("",96), null)
			.setNegativeButton(stringDecrypt("",96), null)
			.setNeutralButton(stringDecrypt("",96), null)
			.create();
			dialog.setTitle(stringDecrypt("",96));
			dialog.setMessage(stringDecrypt("",96));
			// getButton returns null until the dialog is shown, so the handlers can only be
			// attached from here.
			dialog.setOnShowListener((dialogInterface)->{
				View positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				View negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				View neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				
				positive.setOnClickListener((view)->{
					dialog.dismiss();
					// The target path is storage path, separator, app name, separator, then the
					// name guessed from URL, Content-Disposition and MIME type and cleaned by
					// decodeFileName.
					Aria.download(context)
					.load(url)
					.ignoreCheckPermissions()
					.ignoreFilePathOccupy()
					.setExtendField(getIntent().getStringExtra(stringDecrypt("",96)))
					.setFilePath(FileUtils.getStoragePath()+stringDecrypt("",96)+getString(R.string.app_name)+stringDecrypt("",96)+decodeFileName(URLUtil.guessFileName(url,contentDisposition,mimetype)))
					.create();
					startActivity(new Intent(context,DownActivity.class));
				});
				negative.setOnClickListener((view)->{
					dialog.dismiss();
					// startActivity throws when no app handles the intent; the catch only logs, so
					// the tap just closes the dialog.
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent();
						intent.setAction(stringDecrypt("",96));
						intent.setData(uri);
						startActivity(intent);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				});
				neutral.setOnClickListener((view)->copyToClipboard(dialog,url,view));
			});
			dialog.show();
			// The window attributes are changed after show(). The width is set to nine tenths of
			// the screen, with integer division first: 1080 px gives 108*9 = 972, and 1085 px
			// gives 972 as well.
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = getResources().getDisplayMetrics().widthPixels /10*9;
			dialog.getWindow().setAttributes(layoutParams);
		});
		// Each item is a map with a title key and a content key. Contents are empty strings, and
		// the titles array is kept so clicks can be matched by title.
		String[] titles = new String[]{stringDecrypt("",96),stringDecrypt("",96),stringDecrypt("",96)};
		String[] contents = new String[]{"","",""};
		ArrayList<HashMap<String, Object>> switchItems = new ArrayList();
		for (int i = 0; i < 3 ; i++) {
			HashMap<String, Object> map = new HashMap<>();
			map.put(stringDecrypt("",96), titles[i]);
			map.put(stringDecrypt("",96), contents[i]);
			switchItems.add(map);
		}
		SwitchListAdapter switchListAdapter = new SwitchListAdapter(switchItems);
		switchListAdapter.setOnItemClickListener((view, map, position) -> onSwitchItemClick(titles, view, map, position));
		binding.switchRv.setAdapter(switchListAdapter);
		// Tapping the backdrop layout hides the panel, and tapping the icon card opens it.
		binding.switchLayout.setOnClickListener(this::hideSwitchLayout);
		binding.iconCard.setOnClickListener(this::showSwitchLayout);
		
		initData();
	}

	@Override
	public void onBackPressed() {
		if (mAgentWeb.getWebCreator().getWebView().canGoBack()){
			mAgentWeb.getWebCreator().getWebView().goBack();
		} else {
			finish();
		}
	}
	
	private void initData() {
		
	}
	
	private void onBackClicked(View view) {
		onBackPressed();
	}
	
	/**
	 * URL-decodes a guessed file name and keeps only its last path segment. For example,
	 * "docs%2Fa%20b.pdf" decodes to "docs/a b.pdf", the cut lands at index 4, and the result is "a
	 * b.pdf". The one-argument URLDecoder.decode also turns '+' into a space.
	 */
	private static String decodeFileName(String name) {
		String decoded;
		try {
			decoded = URLDecoder.decode(name);
		} catch (IllegalArgumentException e) {
			// not a valid escape ("%" without two hex digits): keep the name as guessed
			return name;
		}
		// Both separators are checked, so an encoded '/' or '\' cannot place the file outside the
		// app folder; with neither present the cut is -1 and the whole string is kept.
		int cut = Math.max(decoded.lastIndexOf('/'), decoded.lastIndexOf('\\'));
		decoded = decoded.substring(cut + 1);
		// "..%2F.." decodes to "../..", which leaves "..". That and an empty or "." segment fall
		// back to the undecoded name.
		if (decoded.isEmpty() || decoded.equals(".") || decoded.equals("..")) {
			return name;
		}
		return decoded;
	}
	
	/**
	 * Called from the neutral button; it closes the dialog, puts the URL on the primary clip as
	 * plain text and shows a short toast.
	 */
	private void copyToClipboard(AlertDialog dialog,String url,View v) {
		dialog.dismiss();
		ClipboardManager cm = (ClipboardManager) context.getSystemService(stringDecrypt("",96));
		ClipData clipData = ClipData.newPlainText(stringDecrypt("",96), url);
		cm.setPrimaryClip(clipData);
		Toast.makeText(context,stringDecrypt("",96),Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Hiding runs the transform from switchCard back to iconCard; showSwitchLayout runs the same
	 * call with the two views swapped.
	 */
	private void hideSwitchLayout(View v) {
		binding.switchLayout.setVisibility(View.INVISIBLE);
		AppUtils.animateContainerTransform(binding.getRoot(), binding.switchCard, binding.iconCard);
	}

	private void showSwitchLayout(View v) {
		binding.switchLayout.setVisibility(View.VISIBLE);
		AppUtils.animateContainerTransform(binding.getRoot(), binding.iconCard, binding.switchCard);
	}
	
	/**
	 * Closes the panel the same way hideSwitchLayout does, then compares the clicked map's title
	 * with the first two titles.
	 */
	private void onSwitchItemClick(String[] d,View v,HashMap<String, Object> m,int p) {
		binding.switchLayout.setVisibility(View.INVISIBLE);
		AppUtils.animateContainerTransform(binding.getRoot(), binding.switchCard, binding.iconCard);
		if ((d[0]).equals(m.get(stringDecrypt("",96)))){
			
		}
		if ((d[1]).equals(m.get(stringDecrypt("",96)))){
			
		}
	}
	
	/**
	 * The static forwarders give outside code that holds the activity access to the private
	 * handlers.
	 */
	public static void onSwitchItemClick(BrowserActivity activity, String[] d, View v, HashMap<String, Object> m, int p) {
		activity.onSwitchItemClick(d, v, m, p);
	}
	
	public static void copyToClipboard(BrowserActivity activity, AlertDialog dialog, String url, View v) {
		activity.copyToClipboard(dialog, url, v);
	}
	
	public static void hideSwitchLayout(BrowserActivity activity, View v) {
		activity.hideSwitchLayout(v);
	}
	
	public static void showSwitchLayout(BrowserActivity activity, View v) {
		activity.showSwitchLayout(v);
	}
	
	// Decodes a hex string whose bytes are chained with XOR.
	public static String stringDecrypt(String encodedString, int keyNum){
		try{
			
			String key1 = "";
			String key2 = "";
			
			// The key is one byte: with keyNum 96 it is 96 ^ 48 = 80.
			byte[] key = new byte[]{(byte) (keyNum ^ 48)};
			// Every two characters make one byte, and an odd trailing character is dropped by the
			// integer division.
			byte[] enc = new byte[encodedString.length() / 2];
			char[] array = encodedString.toCharArray();
			for (int i = 0; i < enc.length; i++) {
				// Each character's position in key1 supplies one 4-bit nibble, high nibble first.
				enc[i] = (byte)((key1.indexOf(array[i * 2]) << 4 | key1.indexOf(array[i * 2 + 1])));
			}
			enc[0] = (byte) (enc[0] ^ 25);
			for (int i = 1; i < enc.length; i++) {
				// Each byte is unmixed with the already-decoded byte before it, so the loop must
				// run from left to right.
				enc[i] = (byte) (enc[i - 1] ^ enc[i] ^ key[0]);
			}
			return new String(enc, key2);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
