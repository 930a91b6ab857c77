/*
 * A screen that styles the system bars, rounds two cards and wires a back button that closes the
 * activity. initData runs last, once the view setup is done.
 */
package com.app.main;

import android.os.Bundle;
import android.view.View;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityAaaBinding;
import com.gyf.immersionbar.ImmersionBar;

import app.ui.AppUtils;

public class AaaActivity extends BaseActivity<ActivityAaaBinding> {

    @Override
    public void initActivity(Bundle _savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        
        immersionBar.transparentBar();
        immersionBar.statusBarColor(R.color.md_theme_background);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarDarkFont(false);
        // Navigation-bar icons are dark for every uiMode value except exactly 33. Any other
        // combination of mode bits counts as not 33.
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        binding.back.setOnClickListener(new NavClickListener(0, this));
        AppUtils.setCornerRadii(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadii(context, binding.cardTwo, 24, 24, 24, 24);
        // initData has an empty body, so nothing is loaded after the view setup.
        initData();
    }

    private void initData() {
    }

    private void onBackClicked(View _view) {
        // Closes the screen through the normal back handling. The static dispatchBackClick is the
        // public route to this private method.
        onBackPressed();
    }

    // Entry point used by the back button listener.
    public static void dispatchBackClick(AaaActivity activity, View view) {
        activity.onBackClicked(view);
    }
}
