/*
 * Sets up a page with a header, tabbed app lists and two action cards. Header text comes from
 * FirstActivity.config, and each entry of FirstActivity.lanzou becomes one PagedAppListFragment
 * page, with its tab titled from that entry. A page loads only when it is selected. One card opens
 * DownActivity, and the other runs ApkShareRunnable on a new thread. Static methods let outside
 * code call the private click handlers.
 */
package com.app.lxkd6.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.main.ApkShareRunnable;
import com.app.main.DownActivity;
import com.app.main.FirstActivity;
import com.app.lxkd6.adapter.ViewPager2Adapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentTwoBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TwoFragment extends BaseFragment<FragmentTwoBinding> {
    private ViewPager2Adapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Intentionally empty; each page loads on selection instead.
     */
    @Override
    public void lazyLoad() {

    }

    private void onDownClick(View v) {
        startActivity(new Intent(context, DownActivity.class));
    }

    private void onIconCardClick(View v) {
        // A new thread is started on every tap and no reference is kept, so repeated taps run
        // several ApkShareRunnable instances at once.
        new Thread(new ApkShareRunnable(1, context)).start();
    }

    public static void onDownClick(TwoFragment fragment, View v) {
        fragment.onDownClick(v);
    }

    /**
     * Forwards to onIconCardClick, despite the different name.
     */
    public static void onViewClicked(TwoFragment fragment, View v) {
        fragment.onIconCardClick(v);
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentTwoBinding binding, FragmentActivity activity) {
        // String.valueOf shows a missing config value as the text "null" instead of throwing.
        binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 69))));
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 69))));
        AppUtils.setCornerRadii(context, binding.cardOne, 12, 12, 0, 0);
        AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);

        try {
            // Each entry's field is serialized to JSON by Gson and parsed back into the needed
            // generic type: a string list and a map list for the page, and a plain string for the
            // tab title.
            for (int position = 0; position < FirstActivity.lanzou.size(); position++) {
                ArrayList<String> list = new Gson().fromJson(new Gson().toJson(FirstActivity.lanzou.get(position).get(stringDecrypt("", 69))), new TypeToken<ArrayList<String>>() {
                }.getType());
                ArrayList<HashMap<String, Object>> mapList = new Gson().fromJson(new Gson().toJson(FirstActivity.lanzou.get(position).get(stringDecrypt("", 69))), new TypeToken<ArrayList<HashMap<String, Object>>>() {
                }.getType());
                // Pages and titles are appended together, so titles.get(i) always labels
                // mFragments.get(i).
                mFragments.add(new PagedAppListFragment(list, position, mapList));
                titles.add(String.valueOf(FirstActivity.lanzou.get(position).get(stringDecrypt("", 69))));
            }

            mAdapter = new ViewPager2Adapter(
                    context,
                    mFragments
            );
            binding.viewpager.setAdapter(mAdapter);
            // The limit equals the page count, so every page stays alive once it is created. With
            // no entries the limit is 0, ViewPager2 throws IllegalArgumentException, and the catch
            // skips the tabs and the page callback.
            binding.viewpager.setOffscreenPageLimit(mFragments.size());

            // attach links the tabs to the pager and asks setTabTitle for each position's label.
            new TabLayoutMediator(binding.tabs, binding.viewpager, (tab, position) -> {
                setTabTitle(tab, position);
            }).attach();
            binding.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public final void onPageSelected(int position) {
                    super.onPageSelected(position);
                    ((PagedAppListFragment) mFragments.get(position)).lazyLoad();
                }
            });
        } catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The listeners are set outside the try, so both cards still work when building the pages
        // fails.
        binding.searchCard.setOnClickListener(v -> {
            onDownClick(v);
        });
        binding.iconCard.setOnClickListener(v -> {
            onIconCardClick(v);
        });
    }

    private void setTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    // Decodes a hex string and undoes the chained XOR over its bytes.
    public static String stringDecrypt(String input, int seed) {
        try {
            int strLength = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[strLength];
            for (int i = 0; i < strLength; i++) {
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));
            }
            // For seed 69 the key is 0x28 ^ 69 = 0x6D; apart from this value and the first-byte
            // mask, the steps match ToolFragment's decoder.
            byte key = (byte) (0x28 ^ seed);
            // The first byte uses only the fixed mask 0x45 and starts the chain.
            byte prevKey = (byte) (bytes[0] ^ 0x45);
            bytes[0] = prevKey;
            for (int i = 1; i < strLength; i++) {
                // Each byte is XORed with the key and the previous output byte, chaining every
                // byte to all the ones before it.
                int tempKey = bytes[i] ^ key ^ prevKey;
                bytes[i] = (byte) tempKey;
                prevKey = (byte) tempKey;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            // Failures are printed and produce an empty string instead of an exception.
            e.printStackTrace();
            return "";
        }
    }
}
