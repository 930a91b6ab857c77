/*
 * Builds a tabbed screen of six GameFragment pages, each given one URL as an argument, with tab
 * captions taken from a parallel list of titles. initActivity styles the system bars and toolbar,
 * fills titles and urls, creates one fragment per URL, and hands the fragments to a
 * ViewPager2Adapter. A TabLayoutMediator then asks configureTab for each tab's caption by
 * position. The toolbar's navigation icon goes back, and a search action that stays in the toolbar
 * opens GameSearchActivity.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.lxkd6.adapter.ViewPager2Adapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityGameBinding;
import com.app.lxkd6.fragment.GameFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends BaseActivity<ActivityGameBinding> {
    /**
     * Pages in tab order, filled in initActivity and handed to the pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab captions, where index i labels page i, so this list needs at least as many entries as
     * fragments or configureTab throws IndexOutOfBoundsException.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * One URL per page; the loop in initActivity makes exactly one fragment for each entry, so
     * this list's size sets the tab count.
     */
    private List<String> urls = new ArrayList<>();
    private void onBackNavigate(View view) {
        onBackPressed();
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }
    /**
     * Static forwarders that run the private handlers on an explicitly passed activity.
     */
    public static void onViewClicked(GameActivity activity, View view) {
        activity.onBackNavigate(view);
    }

    public static void configureTab(GameActivity activity, TabLayout.Tab tab, int position) {
        activity.configureTab(tab, position);
    }

    // Decodes a hex string whose bytes are chained with an XOR key.
    public static String stringDecrypt(String hex, int key) {
        try {
            // Two hex characters make one byte, so a trailing odd character is ignored.
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];
            // A character's position in the alphabet string gives its 4-bit value; the first
            // character of each pair is the high nibble and the second the low nibble.
            for(int i = 0; i < len; i++) data[i] = (byte)(("". indexOf(chars[i*2]) << 4) | "". indexOf(chars[i*2+1]));
            // With key 8, which every call in this class passes, kb is 8 ^ 42 = 34.
            byte kb = (byte)(key ^ 42);
            data[0] ^= 3;
            // Each byte is XORed with kb and with the byte before it, which has already been
            // restored, so the loop must run upward from index 1.
            for(int i = 1; i < len; i++) data[i] = (byte)(data[i] ^ data[i-1] ^ kb);
            return new String(data, "");
        } catch(Exception e) { e.printStackTrace(); }
        // Any exception is printed and an empty string comes back instead, so callers never see a
        // failure.
        return "";
    }
    @Override
    @SuppressLint("ResourceAsColor")
    public void initActivity(Bundle bundle) {
        com.gyf.immersionbar.ImmersionBar immersiveBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersiveBar.transparentStatusBar();
        immersiveBar.titleBar(binding.toolbar);
        // Dark status-bar text and dark navigation icons are used unless uiMode is exactly 33,
        // which is UI_MODE_NIGHT_YES combined with UI_MODE_TYPE_NORMAL.
        immersiveBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersiveBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersiveBar.init();
        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(stringDecrypt("", 8));
        binding.toolbar.setNavigationOnClickListener(view -> onBackNavigate(view));
        titles.add(stringDecrypt("", 8));
        titles.add(stringDecrypt("", 8));
        titles.add(stringDecrypt("", 8));
        titles.add(stringDecrypt("", 8));
        titles.add(stringDecrypt("", 8));
        titles.add(stringDecrypt("", 8));
        urls.add(stringDecrypt("", 8));
        urls.add(stringDecrypt("", 8));
        urls.add(stringDecrypt("", 8));
        urls.add(stringDecrypt("", 8));
        urls.add(stringDecrypt("", 8));
        urls.add(stringDecrypt("", 8));
        for (int index = 0; index < urls.size(); index++) {
            // Each page gets a fresh Bundle that holds its own URL under one key.
            Bundle bundle_result = new Bundle();
            bundle_result.putString(stringDecrypt("", 8), urls.get(index));
            GameFragment fragment = new GameFragment();
            fragment.setArguments(bundle_result);
            fragments.add(fragment);
        }
        ViewPager2Adapter adapter = new ViewPager2Adapter(this, fragments);
        // An offscreen limit equal to the fragment count keeps every page alive while swiping, so
        // pages are not recreated when the user returns to them.
        binding.viewpager.setOffscreenPageLimit(fragments.size());
        binding.viewpager.setAdapter(adapter);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(binding.tab, binding.viewpager, (tab, position) -> {
            configureTab(tab, position);
        });
        // attach needs the adapter set first, as done above; the mediator then creates one tab per
        // page and calls configureTab for each.
        tabLayoutMediator.attach();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id onOptionsItemSelected checks, and SHOW_AS_ACTION_ALWAYS keeps the
        // search icon in the toolbar instead of the overflow menu.
        menu.add(0, 0, 0, stringDecrypt("",8) ).
            setIcon(R.drawable.ic_search).
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other ids go to the superclass unchanged.
        if ((item.getItemId() == 0)) {
            startActivity(new Intent(context, GameSearchActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
