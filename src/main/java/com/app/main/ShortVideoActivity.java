/*
 * Screen where the user pastes or types text, picks one of the sources listed in
 * FirstActivity.shortvideo_api, and sends a request whose result is played in an embedded video
 * view. The selected source is kept as an index plus its URL, and search reads that entry's
 * method, headers JSON and params JSON, putting the URL-encoded input into the params. The request
 * is sent as an ApiRequest or a FormRequest, and its response goes to ApiResultCallback or
 * FormResultCallback, which use this activity's binding and context. Lifecycle callbacks pause,
 * resume and release the player, and displayed texts and map keys come from stringDecrypt.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityShortVideoBinding;
import com.gyf.immersionbar.ImmersionBar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;

import app.ui.AppUtils;
import codec.UrlCodec;
import json.JsonUtils;
import request.ApiRequest;
import request.FormRequest;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class ShortVideoActivity extends BaseActivity<ActivityShortVideoBinding> {
	
	/**
	 * URL of the selected source passed to getVideoUrl; it stays null if the source list was empty
	 * at start-up.
	 */
	private String api;
	private StandardVideoController controller;
	/**
	 * Index of the selected source in shortvideo_api; the source dialog updates it together with
	 * api, so the two refer to the same entry.
	 */
	private int position = 0;
	
	@SuppressLint("RestrictedApi")
	@Override
	public void initActivity(Bundle _savedInstanceState) {
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.transparentStatusBar();
		immersionBar.titleBar(binding.toolbar);
		// uiMode 33 is UI_MODE_NIGHT_YES | UI_MODE_TYPE_NORMAL, so dark status and navigation
		// icons are used unless the device is in night mode with the normal UI type.
		immersionBar.statusBarDarkFont(!(getResources().getConfiguration().uiMode == 33));
		immersionBar.navigationBarDarkIcon(!(getResources().getConfiguration().uiMode == 33));
		immersionBar.init();
		setSupportActionBar(binding.toolbar);
		binding.ctl.setTitle(stringDecrypt("", 100));
		binding.ctl.setSubtitle(stringDecrypt("", 100));
		binding.toolbar.setNavigationOnClickListener(v -> onBackClick(v));
		binding.videoview.setPlayerFactory(ExoMediaPlayerFactory.create());
		controller = new StandardVideoController(this);
		controller.addControlComponent(new TitleView(this));
		controller.addControlComponent(new CompleteView(this));
		controller.addControlComponent(new ErrorView(this));
		controller.addControlComponent(new GestureView(this));
		controller.addControlComponent(new VodControlView(this));
		controller.addControlComponent(new PrepareView(this));
		binding.videoview.setVideoController(controller);
		
		try {
			// Defaults to the first source; with an empty list the exception is caught and api is
			// left unset.
			api = String.valueOf(FirstActivity.shortvideo_api.get(0).get(stringDecrypt("", 100)));
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			
		}
		binding.textInputEditText.addTextChangedListener(new TextWatcher(){
		
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				// Typing clears any "empty input" error set by onSearchClick.
				binding.textInputLayout1.setErrorEnabled(false);
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
			}
		});
		binding.fab.setOnClickListener(v -> onSearchClick(v));
		binding.textInputLayout1.setEndIconOnClickListener(v -> onPasteClick(v));
	}
	
	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public void onBackPressed() {
		// Outside fullscreen, back closes the screen; in fullscreen it only drops back to portrait
		// and leaves fullscreen.
		if (!binding.videoview.isFullScreen()) {
			super.onBackPressed();
			supportFinishAfterTransition();
		}
		else {
			Activity _activity = PlayerUtils.scanForActivity(context);
			if (_activity != null && binding.videoview.isFullScreen()) {			_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				binding.videoview.stopFullScreen();
			
			}
		}
	}
	
	private void getVideoUrl(String _url, String _method, HashMap<String, String> _headers, HashMap<String, String> _params, String _key) {
		// Releasing first stops any video still playing before the new request starts.
		binding.videoview.release();
		AppUtils.showLoadingDialog(context);
		// Each method branch is tested on its own, and the loading dialog shown above is dismissed
		// by the callbacks.
		if (_method.equals(stringDecrypt("", 100))) {
			ApiRequest apiRequest = new ApiRequest();
			apiRequest.headers = _headers;
			apiRequest.params = _params;
			// For this branch the user text is URL-encoded and appended directly to the source
			// URL.
			apiRequest.url = new StringBuilder().append(_url).append(UrlCodec.urlEncode(_key)).toString();
			apiRequest.build().execute(new ApiResultCallback(this));
		}
		if (_method.equals(stringDecrypt("", 100))) {
			FormRequest formRequest = new FormRequest();
			formRequest.headers = _headers;
			formRequest.params = _params;
			// The form branch leaves the URL unchanged; the input reaches the server only through
			// the params substituted in onSearchClick.
			formRequest.url = _url;
			formRequest.build().execute(new FormResultCallback(this));
		}
	}
	
	
	
	/**
	 * Static entry points that forward to the private click handlers of the given activity.
	 */
	public static void onPasteClick(ShortVideoActivity activity, View view) {
		activity.onPasteClick(view);
	}
	
	public static void onBackClick(ShortVideoActivity activity, View view) {
		activity.onBackClick(view);
	}
	
	public static void onSearchClick(ShortVideoActivity activity, View view) {
		activity.onSearchClick(view);
	}
	
	private void onPasteClick(View _v) {
		binding.textInputEditText.setText(AppUtils.getClipboardText(context));
	}
	
	
	private void onBackClick(View _v) {
		onBackPressed();
	}
	
	
	
	private void onSearchClick(View _v) {
		// An empty field shows an error on the input layout instead of sending a request.
		if (!TextUtils.isEmpty(String.valueOf((binding.textInputEditText.getText())))) {
			// The entry at position supplies the method, the headers JSON and the params JSON; the
			// placeholder in the params JSON is replaced with the URL-encoded input before Gson
			// parses it, and the raw input is passed as the key.
			getVideoUrl(api, String.valueOf(FirstActivity.shortvideo_api.get(position).get(stringDecrypt("", 100))), JsonUtils.getInstance().fromJson(String.valueOf(FirstActivity.shortvideo_api.get(position).get(stringDecrypt("", 100))), new HeadersTypeToken().getType()), JsonUtils.getInstance().fromJson(String.valueOf(FirstActivity.shortvideo_api.get(position).get(stringDecrypt("", 100)))
					.replace(stringDecrypt("", 100), UrlCodec.urlEncode(String.valueOf(binding.textInputEditText.getText()))), new ParamsTypeToken().getType()), String.valueOf(binding.textInputEditText.getText()));
		}
		else {
			binding.textInputLayout1.setErrorEnabled(true);
			binding.textInputLayout1.setError(stringDecrypt("", 100));
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu _menu) {
		// Item id 0 opens the source chooser and id 1 opens the download screen; both are always
		// shown in the toolbar.
		_menu.add(0, 0, 0, stringDecrypt("", 100)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		_menu.add(0, 1, 0, stringDecrypt("", 100)).setIcon(com.app.main.R.drawable.ic_download_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(_menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem _menuItem) {
		int _id = _menuItem.getItemId();
		if (_id == 0) {
			// Builds the chooser labels from every entry, in list order, so a checked index maps
			// straight back to shortvideo_api.
			String[] apiNames = new String[FirstActivity.shortvideo_api.size()];
			for(int i = 0; i<FirstActivity.shortvideo_api.size(); i++) {
				apiNames[i] = String.valueOf(FirstActivity.shortvideo_api.get(i).get(stringDecrypt("", 100)));
			}
			AlertDialog sourceDialog = new MaterialAlertDialogBuilder(context)
			.setPositiveButton(stringDecrypt("", 100), (DialogInterface dialog, int which) -> {
				AlertDialog alertDialog = (AlertDialog) dialog;
				ListView lw = alertDialog.getListView();
				// The single-choice listener is null, so the choice is read only when the positive
				// button is pressed; -1 means nothing is checked and the selection is kept.
				int checkedItem = lw.getCheckedItemPosition();
				if (checkedItem != -1) {
					api = String.valueOf(FirstActivity.shortvideo_api.get(checkedItem).get(stringDecrypt("", 100)));
					position = checkedItem;
					Toast.makeText(this, stringDecrypt("", 100), Toast.LENGTH_SHORT).show();
				}
			})
			.setNegativeButton(stringDecrypt("", 100), null)
			.setSingleChoiceItems(apiNames, position, null).create();
			sourceDialog.setTitle(stringDecrypt("", 100));
			sourceDialog.show();
		}
		if (_id == 1) {
			startActivity(new Intent(context, DownActivity.class));
		}
		return super.onOptionsItemSelected(_menuItem);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pausing the player with the activity stops playback while the screen is hidden.
		binding.videoview.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		binding.videoview.resume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is released after the superclass tears down the activity.
		binding.videoview.release();
	}
	
	// Decodes a hex string and undoes its chained XOR obfuscation.
	public static String stringDecrypt(final String content, final int key)
    {
		try {
			int hexLen = content.length() / 2;
			char[] hexChar = content.toCharArray();
			byte[] bytes = new byte[hexLen];
			for (int i = 0; i < hexLen; i++) {
				
				int pos = i * 2;
			
				// Each hex pair forms one byte: the index of the first char in the alphabet string
				// is the high nibble and the index of the second is the low nibble.
				bytes[i] = (byte) (((("".indexOf(hexChar[pos]) << 4) | "".indexOf(hexChar[pos + 1]))));
			}
			
			
			// The key is mixed with 0x2B; every call here passes 100, giving 0x64^0x2B = 0x4F.
			byte xorKey = ((byte)(key ^ 0x2B));
			// The first byte is XORed with 0x39, and each later byte with the previous decoded
			// byte and xorKey.
			byte lead = ((byte)(((int)bytes[0]) ^ 0x39));
			bytes[0] = lead;
			for (int i = 1; i < bytes.length; i++)
			{
				
				lead = (byte)((bytes[i] ^ lead) ^ xorKey);
				bytes[i] = lead;
			}
			return new String(bytes,"");
			
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		// A failure anywhere in decoding returns an empty string.
		return "";
	}
	
}
