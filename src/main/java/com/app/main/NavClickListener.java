package com.app.main;

import android.view.View;

import com.app.lxkd6.adapter.BannerAdapter;

import model.BannerItem;

/**
 * One click listener for three screens: kind 0 is AaaActivity's back button, 2 BuyerWelfareActivity's
 * save button, and any other kind a banner page (the target is its BannerItem).
 */
public final class NavClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public NavClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AaaActivity.dispatchBackClick((AaaActivity) target, view);
                return;
            case 2:
                BuyerWelfareActivity.onDownloadClick((BuyerWelfareActivity) target, view);
                return;
            default:
                BannerAdapter.onBannerClick((BannerItem) target, view);
        }
    }
}
