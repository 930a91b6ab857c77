/*
 * Drives a search screen where a category is picked from a pop-up card and the typed text is run
 * against that category's result pages, shown as tabs over a ViewPager2. Picking a category,
 * pressing the keyboard's search action or tapping the search label all lead to switchTab.
 * switchTab clears and refills the shared titles and fragments lists, builds a new pager adapter
 * from them, and attaches a new TabLayoutMediator whose callbacks read titles by position. The web
 * page fragment is kept as a field so that back presses can step back inside its web view and
 * onDestroy can release it.
 */
package com.app.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.AppUtils;

import com.app.lxkd6.adapter.SwitchListAdapter;
import com.app.lxkd6.adapter.ViewPager2Adapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivitySearchBinding;
import com.app.lxkd6.fragment.HlxAppFragment;
import com.app.lxkd6.fragment.HlxSqAppFragment;
import com.app.lxkd6.fragment.MusicOneFragment;
import com.app.lxkd6.fragment.MusicTwoFragment;
import com.app.lxkd6.fragment.SniffAudioFragment;
import com.app.lxkd6.fragment.SniffImageFragment;
import com.app.lxkd6.fragment.SniffVideoFragment;
import com.app.lxkd6.fragment.SniffWebFragment;
import com.app.lxkd6.fragment.StickerFragment;
import com.app.lxkd6.fragment.VxatAppFragment;
import com.app.lxkd6.fragment.WallFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    /**
     * Pages of the current result set; switchTab empties and refills it before it builds a new
     * ViewPager2Adapter around it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels parallel to fragments: entry i labels page i, and the setTabTitle callbacks read
     * it when the mediator attaches.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Held so the next switchTab can detach it before the tabs are bound again; it stays null
     * until the first non-empty search.
     */
    private TabLayoutMediator tabLayoutMediator;

    /**
     * Pages from the latest search are kept as fields so onBackPressed and onDestroy can reach the
     * web page; a later search replaces only the fields of the category it builds.
     */
    public SniffWebFragment sniffWebFragment;
    public SniffImageFragment sniffImageFragment;
    public SniffVideoFragment sniffVideoFragment;
    public SniffAudioFragment sniffAudioFragment;
    public MusicOneFragment musicOneFragment;
    public MusicTwoFragment musicTwoFragment;
    public WallFragment wallFragment1;
    public WallFragment wallFragment2;
    public StickerFragment stickerFragment;
    public VxatAppFragment vxatAppFragment;
    public HlxAppFragment hlxAppFragment;
    public HlxSqAppFragment hlxSqAppFragment;

    /**
     * Handles a tap on a category row: it closes the card with a card-to-button animation, shows
     * the row's label and marks the row as selected in the adapter.
     */
    private void onSwitchItemSelected(com.app.lxkd6.adapter.SwitchListAdapter switchListAdapter, View view, HashMap hashMap, int position) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        AppUtils.animateContainerTransform(binding.getRoot(), binding.switchCard, binding.switchButton);
        // The row's label becomes both the button text and the input hint, and later searches read
        // the button text to choose their category.
        binding.switchButton.setText(String.valueOf(hashMap.get(stringDecrypt("", 43))));
        binding.searchEdit.setHint(String.valueOf(hashMap.get(stringDecrypt("", 43))));
        switchListAdapter.setSelection(position);
        // Re-runs the search at once for the new category with the text already typed; with an
        // empty box, switchTab only hides the tabs and the pager.
        switchTab(String.valueOf(hashMap.get(stringDecrypt("", 43))), String.valueOf(binding.searchEdit.getText()));
    }

    /**
     * Tapping the overlay around the card closes it, animating from the card back into the button,
     * the reverse of onSwitchButtonClicked.
     */
    private void onSwitchLayoutClicked(View view) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        AppUtils.animateContainerTransform(binding.getRoot(), binding.switchCard, binding.switchButton);
    }

    private void onSwitchButtonClicked(View view) {
        // Hides the keyboard before the card opens; the hide call is skipped when the input method
        // is not active.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(stringDecrypt("", 43));
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        binding.switchLayout.setVisibility(View.VISIBLE);
        // The visibility change comes before the animation so that the card's container is shown
        // while it grows out of the button.
        AppUtils.animateContainerTransform(binding.getRoot(), binding.switchButton, binding.switchCard);
    }

    /**
     * The TextWatcher sets searchText to one of two labels, depending on whether the box is empty.
     * When it shows the label compared here and is not empty, a tap runs the search; otherwise the
     * tap acts as back.
     */
    private void onSearchTextClicked(View view) {
        if (binding.searchText.getText().equals(stringDecrypt("", 43))) {
            if (!TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(stringDecrypt("", 43));
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                binding.tabs.setVisibility(View.VISIBLE);
                switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
            }
        } else {
            // onBackPressed may step back inside the web page instead of closing the screen.
            onBackPressed();
        }
    }

    /**
     * Tab title callbacks for TabLayoutMediator; these four bodies are the same. Each reads titles
     * by position, so titles must be filled before attach and hold an entry for every adapter
     * page.
     */
    private void setTabTitleFirst(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    private void setTabTitleSecond(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    private void setTabTitleThird(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    private void setTabTitleFourth(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    /**
     * Turns a string of character pairs into bytes, undoes a chained XOR on them and builds a
     * String with a named charset. If anything throws, the stack trace is printed and the empty
     * initial result is returned.
     */
    public static String stringDecrypt(String hexString, int keyInt) {
        String result = "";
        try {
            // 解析十六进制字符串
            int length = hexString.length() / 2;
            // Each pair gives one byte: the first character's index in the lookup string supplies
            // the high four bits and the second's the low four. With an odd length the last
            // character is dropped by the integer division.
            char[] hexChars = hexString.toCharArray();
            byte[] encryptedBytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int hexIndex = i * 2;
                int firstDigit = "".indexOf(hexChars[hexIndex]) << 4;
                int secondDigit = "".indexOf(hexChars[hexIndex + 1]);
                encryptedBytes[i] = (byte) (firstDigit | secondDigit);
            }

            // 解密字节数组
            byte key = (byte) (keyInt ^ 0x46);
            // The first byte has no previous output to chain with, so it is XORed with a constant
            // only. Example with keyInt 43: key = 0x2B ^ 0x46 = 0x6D; input bytes 0x10, 0x20 give
            // 0x10 ^ 0x79 = 0x69, then 0x69 ^ 0x20 ^ 0x6D = 0x24.
            byte previousByte = (byte) (encryptedBytes[0] ^ 0x79);
            encryptedBytes[0] = previousByte;

            // Each output depends on the output before it, so bytes must be processed in order
            // from index 1.
            for (int j = 1; j < length; j++) {
                byte currentByte = encryptedBytes[j];
                previousByte ^= currentByte; // 异或操作
                previousByte ^= key;
                encryptedBytes[j] = previousByte;
            }

            // 将解密后的字节数组转换为字符串
            result = new String(encryptedBytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Rebuilds the result area for a category label and search text. It detaches the old mediator,
     * then either hides everything for empty text or fills titles and fragments for the matching
     * category and attaches a new pager adapter and mediator.
     */
    private void switchTab(String sniffSwitch, String search) {
        titles.clear();
        fragments.clear();
        // the pages of the last search leave the tabs with their mediator
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        // Empty text leaves both lists empty and the old mediator detached, so nothing stays bound
        // to the hidden views.
        if (TextUtils.isEmpty(search)) {
            binding.tabs.setVisibility(View.GONE);
            binding.viewpager.setVisibility(View.GONE);
        } else {
            binding.tabs.setVisibility(View.VISIBLE);
            binding.viewpager.setVisibility(View.VISIBLE);
            // Each of the four blocks compares the category with a decoded label; a block that
            // matches adds titles and fragments in the same order, so their positions line up.
            if (sniffSwitch.equals(stringDecrypt("", 43))) {
                titles.add(stringDecrypt("", 43));
                titles.add(stringDecrypt("", 43));
                titles.add(stringDecrypt("", 43));
                titles.add(stringDecrypt("", 43));
                // Only the web page gets the search text; the image, video and audio pages are
                // built without it.
                sniffWebFragment = new SniffWebFragment(search);
                sniffImageFragment = new SniffImageFragment();
                sniffVideoFragment = new SniffVideoFragment();
                sniffAudioFragment = new SniffAudioFragment();
                fragments.add(sniffWebFragment);
                fragments.add(sniffImageFragment);
                fragments.add(sniffVideoFragment);
                fragments.add(sniffAudioFragment);
                ViewPager2Adapter viewPager2Adapter = new ViewPager2Adapter(this, fragments);
                // An offscreen limit equal to the page count keeps every page of the set created
                // while the user switches tabs.
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(viewPager2Adapter);
                // Swiping is turned off for this set only, so its pages change only by tab taps;
                // the other sets turn it back on.
                binding.viewpager.setUserInputEnabled(false);
                // The mediator is made after the adapter is set; attach builds one tab per adapter
                // page and calls the title callback for each, which is why titles are filled
                // first.
                tabLayoutMediator = new TabLayoutMediator(binding.tabs, binding.viewpager, this::setTabTitleFirst);
                tabLayoutMediator.attach();
            }
            if (sniffSwitch.equals(stringDecrypt("", 43))) {
                titles.add(stringDecrypt("", 43));
                titles.add(stringDecrypt("", 43));
                musicOneFragment = new MusicOneFragment(search);
                musicTwoFragment = new MusicTwoFragment(search);
                fragments.add(musicOneFragment);
                fragments.add(musicTwoFragment);
                ViewPager2Adapter viewPager2Adapter = new ViewPager2Adapter(this, fragments);
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(viewPager2Adapter);
                binding.viewpager.setUserInputEnabled(true);
                tabLayoutMediator = new TabLayoutMediator(binding.tabs, binding.viewpager, this::setTabTitleSecond);
                tabLayoutMediator.attach();
            }
            if (sniffSwitch.equals(stringDecrypt("", 43))) {
                titles.add(stringDecrypt("", 43));
                titles.add(stringDecrypt("", 43));
                titles.add(stringDecrypt("", 43));
                // The two wall pages share the search text and differ only in the boolean flag.
                wallFragment1 = new WallFragment(search, false);
                wallFragment2 = new WallFragment(search, true);
                stickerFragment = new StickerFragment(search);
                fragments.add(wallFragment1);
                fragments.add(wallFragment2);
                fragments.add(stickerFragment);
                ViewPager2Adapter viewPager2Adapter = new ViewPager2Adapter(this, fragments);
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(viewPager2Adapter);
                binding.viewpager.setUserInputEnabled(true);
                tabLayoutMediator = new TabLayoutMediator(binding.tabs, binding.viewpager, this::setTabTitleThird);
                tabLayoutMediator.attach();
            }
            if (sniffSwitch.equals(stringDecrypt("", 43))) {
                titles.add(stringDecrypt("", 43));
                titles.add(stringDecrypt("", 43));
                titles.add(stringDecrypt("", 43));
                vxatAppFragment = new VxatAppFragment(search);
                hlxAppFragment = new HlxAppFragment(search);
                hlxSqAppFragment = new HlxSqAppFragment(search);
                fragments.add(vxatAppFragment);
                fragments.add(hlxAppFragment);
                fragments.add(hlxSqAppFragment);
                ViewPager2Adapter viewPager2Adapter = new ViewPager2Adapter(this, fragments);
                binding.viewpager.setOffscreenPageLimit(fragments.size());
                binding.viewpager.setAdapter(viewPager2Adapter);
                binding.viewpager.setUserInputEnabled(true);
                tabLayoutMediator = new TabLayoutMediator(binding.tabs, binding.viewpager, this::setTabTitleFourth);
                tabLayoutMediator.attach();
            }
        }
    }

    /**
     * Gives outside code access to the view binding that this activity inflates and owns.
     */
    public ActivitySearchBinding getBinding() {
        return binding;
    }

    /**
     * Static forwarders take the activity explicitly and call the matching private handler on it.
     */
    public static void onSwitchItemSelected(SearchActivity activity, SwitchListAdapter switchListAdapter, View view, HashMap hashMap, int position) {
        activity.onSwitchItemSelected(switchListAdapter, view, hashMap, position);
    }

    public static void onSwitchLayoutClicked(SearchActivity activity, View view) {
        activity.onSwitchLayoutClicked(view);
    }

    public static void onSwitchButtonClicked(SearchActivity activity, View view) {
        activity.onSwitchButtonClicked(view);
    }

    public static void onSearchTextClicked(SearchActivity activity, View view) {
        activity.onSearchTextClicked(view);
    }

    public static void setTabTitleFirst(SearchActivity activity, TabLayout.Tab tab, int position) {
        activity.setTabTitleFirst(tab, position);
    }

    /**
     * Forwards to setTabTitleSecond even though its name differs from the other forwarders.
     */
    public static void setupTab(SearchActivity activity, TabLayout.Tab tab, int position) {
        activity.setTabTitleSecond(tab, position);
    }

    public static void setTabTitleThird(SearchActivity activity, TabLayout.Tab tab, int position) {
        activity.setTabTitleThird(tab, position);
    }

    /**
     * Sets up the system bars, the search box listeners and the category list, then syncs the
     * result area with the current box text.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Settings collect on the ImmersionBar builder and take effect at init(), so init must
        // stay last.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentBar();
        immersionBar.statusBarColor(R.color.page_bg);
        immersionBar.fitsSystemWindows(true);
        // Dark status bar text and navigation icons are asked for whenever uiMode differs from 33.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        // Keeps the searchText label and the result area in step with the box on every edit.
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence)) {
                    // The transition is begun before the visibility changes so that hiding the
                    // tabs and pager is animated in the app bar.
                    binding.searchText.setText(stringDecrypt(""));
                    TransitionManager.beginDelayedTransition(binding.appBarLayout, new AutoTransition());
                    binding.tabs.setVisibility(View.GONE);
                    binding.viewpager.setVisibility(View.GONE);
                } else {
                    binding.searchText.setText(stringDecrypt(""));
                }
            }

            // A second decoder with a fixed key of 96 and a starting value of 60 in place of
            // parameters; apart from that, it follows the same pair parsing and XOR chain as the
            // outer stringDecrypt.
            public static String stringDecrypt(String hexString) {
                String result = "";
                try {
                    // 解密密钥
                    int keyInt = 96;
                    // 解析十六进制字符串
                    int length = hexString.length() / 2;
                    char[] hexChars = hexString.toCharArray();
                    byte[] encryptedBytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int hexIndex = i * 2;
                        int firstDigit = "".indexOf(hexChars[hexIndex]) << 4;
                        int secondDigit = "".indexOf(hexChars[hexIndex + 1]);
                        encryptedBytes[i] = (byte) (firstDigit | secondDigit);
                    }

                    // 解密字节数组
                    byte previousByte = (byte) 60;
                    byte firstByte = encryptedBytes[0];
                    previousByte ^= firstByte; // 异或操作
                    encryptedBytes[0] = previousByte;

                    // The output of each step feeds the next, the same dependency as in the outer
                    // decoder.
                    for (int j = 1; j < length; j++) {
                        byte currentByte = encryptedBytes[j];
                        previousByte ^= currentByte; // 异或操作
                        previousByte ^= keyInt;
                        encryptedBytes[j] = previousByte;
                    }

                    // 将解密后的字节数组转换为字符串
                    result = new String(encryptedBytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public final void afterTextChanged(Editable charSequence) {
            }
        });

        // Three parallel arrays of six entries each; the loop below reads index i from each of
        // them to build one row.
        String[] sniffSwitchTitle = {stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43)};
        String[] sniffSwitchIcon = {stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43)};
        String[] sniffSwitchText = {stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43), stringDecrypt("", 43)};
        ArrayList<HashMap<String, Object>> listMap = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // One map per row, holding that row's title, icon and text under decoded keys, which
            // the adapter and onSwitchItemSelected read back.
            HashMap<String, Object> map = new HashMap<>();
            map.put(stringDecrypt("", 43), sniffSwitchTitle[i]);
            map.put(stringDecrypt("", 43), sniffSwitchIcon[i]);
            map.put(stringDecrypt("", 43), sniffSwitchText[i]);
            listMap.add(map);
        }
        com.app.lxkd6.adapter.SwitchListAdapter adapter = new com.app.lxkd6.adapter.SwitchListAdapter(listMap);
        // The lambda passes the adapter itself so the handler can mark the tapped row as selected.
        adapter.setOnItemClickListener((view, map, position) -> onSwitchItemSelected(adapter, view, map, position));
        binding.switchRv.setAdapter(adapter);
        binding.switchLayout.setOnClickListener(this::onSwitchLayoutClicked);
        binding.switchButton.setOnClickListener(this::onSwitchButtonClicked);
        binding.searchText.setOnClickListener(this::onSearchTextClicked);
        binding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so the default handling of that action still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // Tests the searchText label, not the box, before hiding the keyboard and searching.
            if (!TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(stringDecrypt("", 43));
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                binding.tabs.setVisibility(View.VISIBLE);
                switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
            }
            // The search action is consumed even when no search is run.
            return true;
        });
        // Syncs the tabs and pager with the box's initial text; empty text hides them.
        switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
        initData();
    }

    @Override
    public void onBackPressed() {
        // 网页嗅探页可回退时先在网页内回退
        if (!binding.switchButton.getText().equals(stringDecrypt("", 43)) || sniffWebFragment == null || binding.viewpager.getCurrentItem() != 0 || !sniffWebFragment.mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            // The conditions short-circuit, so the null check on sniffWebFragment runs before its
            // web view is used; the screen closes unless the sniff category is shown, page 0 is
            // current and the web view has history.
            finish();
        } else {
            sniffWebFragment.mAgentWeb.getWebCreator().getWebView().goBack();
        }
    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        // The web fragment exists only after a sniff search; its WebView is destroyed before
        // super.onDestroy.
        if (sniffWebFragment != null) {
            sniffWebFragment.mAgentWeb.getWebCreator().getWebView().destroy();
        }
        super.onDestroy();
    }
}
