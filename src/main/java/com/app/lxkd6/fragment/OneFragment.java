/*
 * Builds a home page from data held in FirstActivity's static fields. onInitView fills the header
 * texts from config and wires the share and search cards. lazyLoad builds the banner from the
 * banner maps, the tool grid from homeTools and the gdtz text from config. Tapping a tool opens
 * either the in-app browser or a system intent for the item's link, depending on one of its
 * fields. Map keys and intent values come from decryptString with key 63.
 */
package com.app.lxkd6.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.main.BrowserActivity;
import com.app.main.FirstActivity;
import com.app.main.SearchAppActivity;
import com.app.lxkd6.adapter.BannerAdapter;
import com.app.lxkd6.adapter.HomeToolsAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentOneBinding;

import java.util.ArrayList;
import java.util.HashMap;

import model.BannerItem;
import app.ui.AppUtils;

public class OneFragment extends BaseFragment<FragmentOneBinding> {
    /**
     * Pairs of characters become bytes as in MusicTwoFragment; the first byte is XORed with 0x35
     * and each later byte with the decoded byte before it and with key ^ 0x5F, which for key 63 is
     * 96. Any exception yields an empty string.
     */
    public static String decryptString(String str, int key) {
        try {
            // 将加密后的字符串解码为字节数组
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] byteArr = new byte[len];
            for (int i = 0; i < len; i++) {
                byteArr[i] = (byte) ((("".indexOf(chars[i * 2])) << 4) | "".indexOf(chars[i * 2 + 1]));
            }
            // 通过异或操作解密数据
            byteArr[0] = (byte) (byteArr[0] ^ (0x35));
            byte bytekey = (byte) (key ^ 0x5F);
            for (int i = 1; i < len; i++) {
                byteArr[i] = (byte) (byteArr[i] ^ byteArr[i - 1] ^ bytekey);
            }
            // 将解密后的字节数组转换为原始字符串并返回
            return new String(byteArr,"");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void lazyLoad() {
        // Any exception, such as unset static data, is printed and skips the rest of the setup
        // after the failing step.
        try {
            ArrayList<BannerItem> dataList = new ArrayList<>();
            for (int i = 0; i < FirstActivity.banner.size(); i++) {
                BannerItem item = new BannerItem();
                item.title = String.valueOf(FirstActivity.banner.get(i).get(decryptString("",63)));
                item.subtitle = String.valueOf(FirstActivity.banner.get(i).get(decryptString("",63)));
                item.imageUrl = String.valueOf(FirstActivity.banner.get(i).get(decryptString("",63)));
                item.url = String.valueOf(FirstActivity.banner.get(i).get(decryptString("",63)));
                item.type = String.valueOf(FirstActivity.banner.get(i).get(decryptString("",63)));
                dataList.add(item);
                // Runs inside the loop, so the banner is rebuilt as each item is added and the
                // last pass holds the full list; with an empty banner list no banner adapter is
                // set.
                binding.banner.setAdapter(new BannerAdapter()).setLifecycleRegistry(getLifecycle
                ()).create(dataList);
            }
            TransitionManager.beginDelayedTransition(binding.getRoot(),new AutoTransition());
            HomeToolsAdapter iconAdapter = new HomeToolsAdapter(FirstActivity.homeTools);
            iconAdapter.setOnItemClickListener((v, item, pos) -> openToolItem(v, item, pos));
            binding.rv.setAdapter(iconAdapter);
            binding.gdtz.setContent(String.valueOf(FirstActivity.config.get(decryptString("",
            63))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * When the item's field matches the decoded value, BrowserActivity opens with two extras taken
     * from the item; otherwise the item's link is sent as the data of an intent with a decoded
     * action.
     */
    private void openToolItem(View v, HashMap item, int pos) {
        if (String.valueOf(item.get(decryptString("",63))).equals(decryptString
        ("",63))) {
            Intent intent = new Intent(v.getContext(), BrowserActivity.class);
            intent.putExtra(decryptString("",63),String.valueOf(item.get(decryptString(
                    "",63))));
            intent.putExtra(decryptString("",63),String.valueOf(item.get(decryptString(
                    "",63))));
            startActivity(intent);
        } else {
            // A failure to parse the link, or an ActivityNotFoundException when nothing handles
            // the intent, is printed instead of crashing.
            try {
                Uri uri = Uri.parse(String.valueOf(item.get(decryptString("",63))));
                Intent intent = new Intent();
                intent.setAction(decryptString("",63));
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void shareApp(View v) {
        // Sends a config text as the extra under a decoded action and type, offered through a
        // chooser.
        Intent shareIntent = new Intent();
        shareIntent.setAction(decryptString("",63));
        shareIntent.putExtra(decryptString("",63), String.valueOf(FirstActivity.config
         .get(decryptString("",63))));
        shareIntent.setType(decryptString("",63));
        startActivity(Intent.createChooser(shareIntent, decryptString("",63)));
    }
    private void openSearch(View v) {
        startActivity(new Intent(context, SearchAppActivity.class));
    }

    /**
     * Static bridges let outside code call the private click handlers.
     */
    public static void openToolItem(OneFragment fragment, View v, HashMap<String, Object> item, int pos) {
        fragment.openToolItem(v, item, pos);
    }

    public static void shareApp(OneFragment fragment, View v) {
        fragment.shareApp(v);
    }

    public static void openSearch(OneFragment fragment, View v) {
        fragment.openSearch(v);
    }

    /**
     * Unlike lazyLoad nothing here is inside try, so FirstActivity.config must be set before the
     * view is created; a missing key shows the text "null".
     */
    @Override
    public void onInitView(Bundle savedInstanceState, FragmentOneBinding binding,
                           FragmentActivity activity) {
        binding.title.setText(String.valueOf(FirstActivity.config.get(decryptString("",
        63))));
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(decryptString(
                "",63))));
        binding.text.setText(String.valueOf(FirstActivity.config.get(decryptString("",
        63))));
        AppUtils.setCornerRadii(context, binding.cardOne, 12, 12, 0, 0);
        // cardOne gets rounded top corners only, cardTwo all four.
        AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);
        binding.iconCard.setOnClickListener(v -> shareApp(v));
        binding.searchCard.setOnClickListener(v -> openSearch(v));
    }
}
