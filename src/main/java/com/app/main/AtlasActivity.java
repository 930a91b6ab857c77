/*
 * Shows a list filled from one entry of FirstActivity.atlas_api, chosen by an int intent extra.
 * initActivity styles the bars and cards and sets up the RecyclerView, whose ShortVideoAdapter
 * shares listmap. initData then reads the entry and a string extra and passes them to getVideoUrl.
 * getVideoUrl sends an ApiRequest or FormRequest, each behind its own type check. On a response
 * holding the expected marker, it reveals the list and floating button, splits the marked section
 * into items and starts one background task per item.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.app.lxkd6.adapter.ShortVideoAdapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityAtlasBinding;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import codec.UrlCodec;

import com.google.gson.Gson;

import request.ApiRequest;
import request.FormRequest;

import com.google.gson.reflect.TypeToken;

import app.ui.AppUtils;
import app.ui.ProxyTask;

public class AtlasActivity extends BaseActivity<ActivityAtlasBinding> {

    /**
     * Backing list shared by reference with shortVideoAdapter, so items added here are what the
     * adapter shows.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

    private ShortVideoAdapter shortVideoAdapter;

    @Override
    public void initActivity(Bundle _savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        
        immersionBar.transparentBar();
        immersionBar.statusBarColor(R.color.md_theme_background);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        binding.back.setOnClickListener(new ViewClickDispatcher2(0, this));
        AppUtils.setCornerRadii(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);
        // A cache size of 9999 keeps almost every item view cached, so scrolled-off rows are kept
        // rather than rebound.
        binding.rv.setItemViewCacheSize(9999);
        shortVideoAdapter = new ShortVideoAdapter(listmap);
        // The adapter takes the static dispatchItemClick because onItemClicked is private.
        shortVideoAdapter.setOnItemClickListener(AtlasActivity::dispatchItemClick);
        SlideInUpAnimator itemAnimator = new SlideInUpAnimator();
        // New items slide in over 200 ms as the background tasks add them.
        itemAnimator.setAddDuration(200);
        binding.rv.setItemAnimator(itemAnimator);
        binding.rv.setAdapter(shortVideoAdapter);
        initData();
    }

    private void initData() {
        // The extra defaults to 0, so a missing extra selects the first entry.
        int extra = getIntent().getIntExtra(stringDecrypt("", 94), 0);
        // Every argument comes from the selected entry through a decoded key. The fourth map is
        // parsed only after a placeholder in its JSON is replaced by the URL-encoded string extra,
        // so that value ends up inside the map.
        getVideoUrl(String.valueOf(FirstActivity.atlas_api.get(extra).get(stringDecrypt("", 94))), 
        String.valueOf(FirstActivity.atlas_api.get(extra).get(stringDecrypt("", 94))), 
        new Gson().fromJson(String.valueOf(FirstActivity.atlas_api.get(extra).get(stringDecrypt("", 94))), new TypeToken<HashMap<String, String>>(){}.getType()), 
        new Gson().fromJson(String.valueOf(FirstActivity.atlas_api.get(extra).get(stringDecrypt("", 94))).replace(stringDecrypt("", 94), UrlCodec.urlEncode(getIntent().getStringExtra(stringDecrypt("", 94)))), new TypeToken<HashMap<String, String>>(){}.getType()), 
        getIntent().getStringExtra(stringDecrypt("", 94)));
    }

    private void onBackClicked(View _view) {
        onBackPressed();
    }

    private static void onItemClicked(View _view, HashMap _data, int _position) {
    }

    // Decodes a hex string and unrolls its chained XOR.
    public static String stringDecrypt(String str, int pass) {

        String result = "";
        try {
        
            // Two hex characters make one byte, so an odd trailing character is ignored.
            int len = str.length() / 2;
            char[] hex = str.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                // Each character's position in the lookup alphabet gives one nibble. The first is
                // shifted into the high half of the byte.
                int first = "".indexOf(hex[2 * i]) << 4;
                int second = "".indexOf(hex[2 * i + 1]);
                bytes[i] = (byte) (first | second);
            }
        
            // key1 depends on pass. For example, pass 94 (0x5E) gives 0x5E ^ 0x51 = 0x0F.
            byte key1 = (byte) (pass ^ 0x51);
            byte key2 = (byte) (bytes[0] ^ 0x29);
            bytes[0] = key2;
            for (int i = 1; i < len; i++) {
                // Each output byte is the previous output XOR the current input XOR key1, so
                // decoding must run left to right. For example, inputs {0x29, 0x10} with key1 0x0F
                // give 0x00, then 0x00 ^ 0x10 ^ 0x0F = 0x1F.
                key2 = (byte) (key2 ^ bytes[i] ^ key1);
                bytes[i] = key2;
            }
        
            // Empty input fails at bytes[0], and a bad charset fails here. Both are caught, so the
            // initial result is returned.
            result = new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    // Entry point used by the back button listener.
    public static void dispatchBackClick(AtlasActivity activity, View view) {
        activity.onBackClicked(view);
    }

    /**
     * Gives code outside the class the same list object the adapter was built with.
     */
    public static ArrayList getListmap(AtlasActivity activity) {
        return activity.listmap;
    }

    public static ShortVideoAdapter getShortVideoAdapter(AtlasActivity activity) {
        return activity.shortVideoAdapter;
    }

    // Entry point used by the adapter's item click listener.
    public static void dispatchItemClick(View view, HashMap data, int position) {
        onItemClicked(view, data, position);
    }

    /**
     * _api is the base address. The ApiRequest branch appends the URL-encoded _url to it; the
     * FormRequest branch sends to _api alone and does not use _url.
     */
    private void getVideoUrl(final String _api, String _type, HashMap<String, String> param, HashMap<String, String> header, String _url) {
        if (_type.equals(stringDecrypt("", 94))) {
            ApiRequest con = new ApiRequest();
            con.url = _api + UrlCodec.urlEncode(_url);
            con.params = param;
            con.headers = header;
            // Inside this anonymous callback, decryptString resolves to the version declared in
            // AtlasActivityCallback, which uses key1 31 and first-byte mask 0x63.
            con.send().setCallback(new AtlasActivityCallback() {
                    
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onSuccess(int res, Object response) {
                        String _response = (String) response;
                        try {
                            // Nothing happens unless the response holds the marker, and onError
                            // ignores failures, so on failure the list stays hidden.
                            if (_response.contains(decryptString(""))) {
                                // The transition must begin before the visibility changes so that
                                // those changes animate as a 400 ms slide from the bottom.
                                TransitionManager.beginDelayedTransition(binding.getRoot(), new Slide(Gravity.BOTTOM).setDuration(400));
                                binding.rv.setVisibility(View.VISIBLE);
                                binding.fab.setVisibility(View.VISIBLE);
                                // Only the text between the two markers is kept. It is then split
                                // into one string per item.
                                String[] items = AppUtils.substringBetween(_response, decryptString(""), "").split(decryptString(""));
                                for (final String item : items) {
                                    DispatchRunnable2 runnable = new DispatchRunnable2(0, this, item);
                                    // Each item gets its own runnable holding this callback and
                                    // the item. A new cached pool is created for each item.
                                    Executors.newCachedThreadPool().execute(runnable);
                                }
                                // The floating button's listener is attached only after every item
                                // task has started.
                                binding.fab.setOnClickListener(new MultiActionClickListener(0, this));
                            }
                        } catch (Exception e) {
                            // A non-String response or a failed parse ends up here and is printed.
                            // The list keeps whatever state it had reached.
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onError(Exception e) {
                    
                    }
                });}
        
        if (_type.equals(stringDecrypt("", 94))) {
            FormRequest con = new FormRequest();
            con.url = _api;
            con.params = param;
            con.headers = header;
            // Calls to decryptString inside this callback resolve to the version it declares
            // below, which uses key1 9 and mask 0x74. They do not use the inherited one.
            con.send().setCallback(new AtlasActivityCallback() {
                    
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onSuccess(int res, Object response) {
                        String _response = (String) response;
                        try {
                            if (_response.contains(decryptString(""))) {
                                TransitionManager.beginDelayedTransition(binding.getRoot(), new Slide(Gravity.BOTTOM).setDuration(400));
                                binding.rv.setVisibility(View.VISIBLE);
                                binding.fab.setVisibility(View.VISIBLE);
                                String[] items = AppUtils.substringBetween(_response, decryptString(""), "").split(decryptString(""));
                                for (final String item : items) {
                                    // The form branch hands items to AsyncActionRunnable instead
                                    // of DispatchRunnable2.
                                    AsyncActionRunnable runnable = new AsyncActionRunnable(0, this, item);
                                    Executors.newCachedThreadPool().execute(runnable);
                                }
                                binding.fab.setOnClickListener(new MultiActionClickListener(0, this));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    @Override
                    public void onError(Exception e) {
                    
                    }
                    
                    // Uses the same hex and chained-XOR steps as stringDecrypt, but with a fixed
                    // key1 of 9. Inside this callback it hides the inherited decryptString.
                    public static String decryptString(String str) {

	String result = "";
	try {

	    int len = str.length() / 2;
	    char[] hex = str.toCharArray();
	    byte[] bytes = new byte[len];
	    for (int i = 0; i < len; i++) {
	        int first = "".indexOf(hex[2 * i]) << 4;
	        int second = "".indexOf(hex[2 * i + 1]);
	        bytes[i] = (byte) (first | second);
	    }

	    byte key1 = (byte) 9;
	    byte key2 = (byte) (bytes[0] ^ 0x74);
	    bytes[0] = key2;
	    for (int i = 1; i < len; i++) {
	        key2 = (byte) (key2 ^ bytes[i] ^ key1);
	        bytes[i] = key2;
	    }

	    result = new String(bytes, "");
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return result;
}
                });}
        
    }

    /** The answer of an atlas source: its items are fetched one by one into the list. */
    public class AtlasActivityCallback extends ProxyTask {
        /**
         * Holds the enclosing activity, so code given only the callback can reach its binding,
         * list and adapter.
         */
        public final AtlasActivity activity = AtlasActivity.this;

        AtlasActivityCallback() {
            super(1);
        }

    /**
     * Uses the same hex and chained-XOR steps as stringDecrypt, with fixed keys 31 and 0x63. Empty
     * or malformed input falls through to the initial result.
     */
    public static String decryptString(String str) {

	String result = "";
	try {

	    int len = str.length() / 2;
	    char[] hex = str.toCharArray();
	    byte[] bytes = new byte[len];
	    for (int i = 0; i < len; i++) {
	        int first = "".indexOf(hex[2 * i]) << 4;
	        int second = "".indexOf(hex[2 * i + 1]);
	        bytes[i] = (byte) (first | second);
	    }

	    byte key1 = (byte) 31;
	    byte key2 = (byte) (bytes[0] ^ 0x63);
	    bytes[0] = key2;
	    for (int i = 1; i < len; i++) {
	        key2 = (byte) (key2 ^ bytes[i] ^ key1);
	        bytes[i] = key2;
	    }

	    result = new String(bytes, "");
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return result;
}
    }
}
