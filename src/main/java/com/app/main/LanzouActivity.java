/*
 * Shows a tabbed pager with one AppListFragment page per entry in the shared FirstActivity.lanzou
 * list, after styling the system bars and the two cards. initActivity sets up the window, the back
 * button and the corners, then calls initData. initData fills mFragments and titles side by side,
 * so tab i, page i and title i always refer to the same entry. The static helpers reuse that
 * titles list or hand back presses to the activity.
 */
package com.app.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.adapter.ViewPager2Adapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityLanzouBinding;
import com.app.lxkd6.fragment.AppListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import app.ui.AppUtils;

public class LanzouActivity extends BaseActivity<ActivityLanzouBinding> {

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ViewPager2Adapter mAdapter;

    @Override
    public void initActivity(Bundle savedInstanceState) {

        var ab = ImmersionBar.with(LanzouActivity.this);
        ab.transparentBar();
        ab.statusBarColor(R.color.fullTrans);
        ab.fitsSystemWindows(true);
        ab.statusBarDarkFont(false);
        // Navigation icons are dark whenever the configuration's uiMode is anything other than
        // exactly 33.
        ab.navigationBarDarkIcon((getResources().getConfiguration().uiMode != 33));
        ab.init();

        binding.back.setOnClickListener(v -> onBackPressed());

        AppUtils.setCornerRadii(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);

        initData();
    }

    private void initData() {
        for (int i = 0; i < FirstActivity.lanzou.size(); i++) {
            // Each entry is read under the same key three times: once as the page's label, once as
            // a Gson round trip (serialise, then parse into the MapListTypeToken type) to give the
            // fragment its data, and once for the tab title below; the index i is also passed.
            mFragments.add(new AppListFragment(String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("", 4))), i, new Gson().fromJson(new Gson().toJson(FirstActivity.lanzou.get(i).get(stringDecrypt("", 4))), new MapListTypeToken().getType())));
            titles.add(String.valueOf(FirstActivity.lanzou.get(i).get(stringDecrypt("", 4))));
        }
        mAdapter = new ViewPager2Adapter((FragmentActivity) context, mFragments);
        binding.viewpager.setAdapter(mAdapter);
        // The off-screen limit equals the page count, so the pager keeps every page alive instead
        // of recreating fragments while swiping.
        binding.viewpager.setOffscreenPageLimit(mFragments.size());
        // attach() must come after setAdapter, because the mediator builds one tab per adapter
        // item and labels it from titles at the same position.
        new TabLayoutMediator(binding.tabs, binding.viewpager, (tab, position) -> tab.setText(titles.get(position))).attach();
    }


    /**
     * Does the same labelling as the mediator lambda; position must be within titles, or get
     * throws.
     */
    public static void configureTab(LanzouActivity activity, TabLayout.Tab tab, int position) {
        tab.setText(activity.titles.get(position));
    }

    public static void onBackClick(LanzouActivity activity, android.view.View view) {
        activity.onBackPressed();
    }

    /**
     * Turns each pair of characters into one byte by looking up each character's index in a lookup
     * string as a high and low nibble. The first byte is XORed with a fixed constant, and every
     * later byte is XORed with the already decoded previous byte and a byte derived from key. The
     * bytes are then decoded with a named charset.
     */
    public static String stringDecrypt(String string, int key) {
        try {
            char[] data = string.toCharArray();
            byte[] buffer = new byte[string.length() / 2];
            for (int i = 0; i < buffer.length; i++) {
                int itemp = ("".indexOf(data[i * 2]) << 4) | "".indexOf(data[i * 2 + 1]);
                buffer[i] = (byte) itemp;
            }
            // Only the low eight bits of key ^ 0x70 survive the cast, so keys that differ only
            // above bit 7 give the same mask.
            byte key_byte = (byte)(key ^ 0x70);
            buffer[0] = (byte) (buffer[0] ^ 0x10);
            for (int i = 1; i < buffer.length; i++) {
                buffer[i] = (byte) (buffer[i - 1] ^ buffer[i] ^ key_byte);
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a bad charset name or an index out of range, is printed and turns
        // into an empty string, so callers never receive null.
        return "";
    }
}
