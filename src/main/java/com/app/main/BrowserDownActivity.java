/*
 * Loads a page into an AgentWeb view from intent extras and queues every download the page starts
 * straight into Aria, with no prompt, before opening DownActivity. The saved file name is taken
 * from an intent extra and not from the URL. The layout, back navigation, switch panel and static
 * forwarders work as in BrowserActivity. Its stringDecrypt differs only in the key mask and the
 * first-byte constant.
 */
package com.app.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.ui.AppUtils;
import app.ui.FileUtils;
import com.app.lxkd6.adapter.SwitchListAdapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityBrowserBinding;
import com.arialyy.aria.core.Aria;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;

public class BrowserDownActivity extends BaseActivity<ActivityBrowserBinding> {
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
	 * Set once in initActivity; onBackPressed uses it without a null check.
	 */
	public AgentWeb mAgentWeb;
	@Override
	public void initActivity(Bundle savedInstanceState) {
		
		final ImmersionBar mImmersionBar = ImmersionBar.with(this);
		
		mImmersionBar.transparentBar();
		mImmersionBar.statusBarColor(R.color.page_bg);
		
		mImmersionBar.fitsSystemWindows(true);
		mImmersionBar.statusBarDarkFont(false);
		// Dark navigation icons unless uiMode is exactly 33, normal type (1) plus night (32).
		mImmersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
		mImmersionBar.init();
		
		binding.back.setOnClickListener(this::onBackClicked);
		AppUtils.setCornerRadii(context, binding.cardOne, 18, 18, 0, 0);
		AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);
		
		binding.title.setText(getIntent().getStringExtra(stringDecrypt("",15)));
		// The title and the start URL are read from intent extras, and the client fields are
		// attached before go() loads the page.
		mAgentWeb = AgentWeb.with(this)
		.setAgentWebParent(binding.scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
		.useDefaultIndicator(getResources().getColor(R.color.tint))
		.setWebChromeClient(mWebChromeClient)
		.setWebViewClient(mWebViewClient)
		.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
		.interceptUnkownUrl()
		.createAgentWeb()
		.ready()
		.go(getIntent().getStringExtra(stringDecrypt("",15)));
		mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		// Each download callback queues a task at once, so a page that starts several downloads
		// queues several tasks and opens DownActivity each time.
		mAgentWeb.getWebCreator().getWebView().setDownloadListener(
		(url,userAgent,contentDisposition,mimetype,contentLength)->{
			// The path is storage path, separator, app name, separator and an intent extra used as
			// the file name. It is used as given, without the segment stripping BrowserActivity
			// applies to guessed names.
			Aria.download(context)
			.load(url)
			.ignoreCheckPermissions()
			.ignoreFilePathOccupy()
			.setExtendField(getIntent().getStringExtra(stringDecrypt("",15)))
			.setFilePath(FileUtils.getStoragePath()+stringDecrypt("",15)+getString(R.string.app_name)+stringDecrypt("",15)+getIntent().getStringExtra(stringDecrypt("",15)))
			.create();
			startActivity(new Intent(context,DownActivity.class));
		});
		// Builds three maps, each with a title and an empty content, for the switch panel; the
		// titles array is kept for click matching.
		String[] titles = new String[]{stringDecrypt("",15),stringDecrypt("",15),stringDecrypt("",15)};
		String[] contents = new String[]{"","",""};
		ArrayList<HashMap<String, Object>> switchItems = new ArrayList();
		for (int i = 0; i < 3 ; i++) {
			HashMap<String, Object> map = new HashMap<>();
			map.put(stringDecrypt("",15), titles[i]);
			map.put(stringDecrypt("",15), contents[i]);
			switchItems.add(map);
		}
		SwitchListAdapter switchListAdapter = new SwitchListAdapter(switchItems);
		switchListAdapter.setOnItemClickListener((view, map, position) -> onSwitchItemClick(titles, view, map, position));
		binding.switchRv.setAdapter(switchListAdapter);
		binding.switchLayout.setOnClickListener(this::hideSwitchLayout);
		binding.iconCard.setOnClickListener(this::showSwitchLayout);
		
		initData();
	}

	@Override
	public void onBackPressed() {
		// A back press first steps back through the page history and finishes only when no earlier
		// page remains.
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
	
	private void hideSwitchLayout(View v) {
		binding.switchLayout.setVisibility(View.INVISIBLE);
		AppUtils.animateContainerTransform(binding.getRoot(), binding.switchCard, binding.iconCard);
	}

	/**
	 * Showing animates from iconCard to switchCard, and hideSwitchLayout reverses the two.
	 */
	private void showSwitchLayout(View v) {
		binding.switchLayout.setVisibility(View.VISIBLE);
		AppUtils.animateContainerTransform(binding.getRoot(), binding.iconCard, binding.switchCard);
	}
	
	/**
	 * Hides the panel like hideSwitchLayout, then compares the clicked item's title with the first
	 * two titles.
	 */
	private void onSwitchItemClick(String[] d,View v,HashMap<String, Object> m,int p) {
		binding.switchLayout.setVisibility(View.INVISIBLE);
		AppUtils.animateContainerTransform(binding.getRoot(), binding.switchCard, binding.iconCard);
		if ((d[0]).equals(m.get(stringDecrypt("",15)))){
			
		}
		if ((d[1]).equals(m.get(stringDecrypt("",15)))){
			
		}
	}
	
	/**
	 * The static forwarders let code that holds the activity invoke its private handlers.
	 */
	public static void onSwitchItemClick(BrowserDownActivity activity, String[] d, View v, HashMap<String, Object> m, int p) {
		activity.onSwitchItemClick(d, v, m, p);
	}
	
	public static void onBackClicked(BrowserDownActivity activity, View view) {
		activity.onBackClicked(view);
	}
	
	public static void hideSwitchLayout(BrowserDownActivity activity, View v) {
		activity.hideSwitchLayout(v);
	}
	
	public static void showSwitchLayout(BrowserDownActivity activity, View v) {
		activity.showSwitchLayout(v);
	}
	
	// Decodes a hex string whose bytes are chained with XOR.
	public static String stringDecrypt(String encodedString, int keyNum){
		try{
			
			String key1 = "";
			String key2 = "";
			
			// With the calls here keyNum is 15, so the key byte is 15 ^ 15 = 0 and chaining mixes
			// each byte only with the previous decoded byte.
			byte[] key = new byte[]{(byte) (keyNum ^ 15)};
			byte[] enc = new byte[encodedString.length() / 2];
			char[] array = encodedString.toCharArray();
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (byte)((key1.indexOf(array[i * 2]) << 4 | key1.indexOf(array[i * 2 + 1])));
			}
			// Only the first byte uses the fixed constant; every later byte is unmixed from its
			// predecessor, so the order matters.
			enc[0] = (byte) (enc[0] ^ 23);
			for (int i = 1; i < enc.length; i++) {
				enc[i] = (byte) (enc[i - 1] ^ enc[i] ^ key[0]);
			}
			return new String(enc, key2);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
