/*
 * Builds a page with a title read from FirstActivity.config, a two-page tab pager and an AgentWeb
 * view that loads the same config value. The first page is an InformFragment that gets the inform
 * data as JSON, and the second is a ToolFragment. The button flips between the web view and the
 * tab strip with its pager. Static wrappers let the dispatcher classes reach the private tab and
 * click handlers.
 */
package com.app.lxkd6.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.adapter.ViewPager2Adapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentThreeBinding;
import com.app.main.DispatchingCallback;
import com.app.main.FirstActivity;
import com.app.main.MainActivity;
import com.app.main.R;
import com.app.main.ViewClickDispatcher2;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppUtils;

/** The third page: the notices and the tools in tabs, and the config's web page, one of the two at a time. */
public class ThreeFragment extends BaseFragment<FragmentThreeBinding> {
    /**
     * Public so other code can reach the web instance. It is only built at the end of onInitView,
     * so it is null before then.
     */
    public AgentWeb mAgentWeb;
    /**
     * Filled in pairs during view setup, so index i of fragments and of titles describes the same
     * page. configureTab relies on that match.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentThreeBinding binding, FragmentActivity activity) {
        // The same config entry serves as the title text here and as the web page's address below.
        // String.valueOf turns a missing entry into the text "null" instead of throwing.
        binding.title.setText(String.valueOf(FirstActivity.config.get(MainActivity.stringDecrypt("", 41))));
        AppUtils.setCornerRadii(context, binding.cardOne, 12, 12, 0, 0);

        InformFragment informFragment = new InformFragment();
        Bundle arguments = new Bundle();
        // The inform data reaches the child fragment as a JSON string in its arguments, which the
        // fragment system keeps across recreation.
        arguments.putString(InformFragment.stringDecrypt("", 35), new Gson().toJson(FirstActivity.inform));
        informFragment.setArguments(arguments);
        fragments.add(informFragment);
        titles.add(getString(R.string.main_tab_inform));
        fragments.add(new ToolFragment());
        titles.add(getString(R.string.main_tab_tools));
        binding.viewpager.setAdapter(new ViewPager2Adapter(context, fragments));
        new TabLayoutMediator(binding.tabs, binding.viewpager, new DispatchingCallback(0, this)).attach();

        // Attaches the web view inside binding.web at full size, with a loading indicator tinted
        // in the theme's primary color, and starts loading at once.
        mAgentWeb = AgentWeb.with(context)
                .setAgentWebParent(binding.web, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(MaterialColors.getColor(binding.web, androidx.appcompat.R.attr.colorPrimary))
                .createAgentWeb()
                .ready()
                .go(String.valueOf(FirstActivity.config.get(MainActivity.stringDecrypt("", 41))));
        binding.button.setOnClickListener(new ViewClickDispatcher2(6, this));
    }

    /**
     * Labels the tab at a position with the title added next to that position's fragment. A
     * position past the end of titles throws.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    /** Switches between the tabs and the web page. */
    private void onButtonClick(View v) {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden. A press while the
        // web is not visible shows it and hides the tabs and pager, and the next press reverses
        // this.
        boolean showWeb = binding.web.getVisibility() != View.VISIBLE;
        binding.web.setVisibility(showWeb ? View.VISIBLE : View.GONE);
        binding.tabs.setVisibility(showWeb ? View.GONE : View.VISIBLE);
        binding.viewpager.setVisibility(showWeb ? View.GONE : View.VISIBLE);
    }

    /**
     * Static bridge so callers outside the class can reach the private configureTab.
     */
    public static void configureTab(ThreeFragment fragment, TabLayout.Tab tab, int position) {
        fragment.configureTab(tab, position);
    }

    public static void onButtonClick(ThreeFragment fragment, View v) {
        fragment.onButtonClick(v);
    }
}
