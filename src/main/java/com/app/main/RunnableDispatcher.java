package com.app.main;

import android.view.View;

import com.app.lxkd6.databinding.FragmentAppListBinding;
import com.zhpan.bannerview.BannerViewPager;

import uikit.CallbackHost;
import uikit.ImageViewTarget;
import uikit.TabLayoutCallbacks;

/**
 * Dispatches the Runnable run() methods across several app classes.
 */
public final class RunnableDispatcher implements Runnable {
    /**
     * Selects the branch in run(): 0, 1 and 2 have their own cases, and any other value, negative
     * ones included, takes the default branch.
     */
    public final int selector;
    /**
     * Must match the type cast in the chosen case, or run() throws ClassCastException.
     */
    public final Object target;

    public RunnableDispatcher(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: {
                BuyerWelfareActivity.runDeferred((BuyerWelfareActivity) target);
                return;
            }
            case 1: {
                // failure UI
                FragmentAppListBinding binding = (FragmentAppListBinding) target;
                // Ends the pull-to-refresh as failed before swapping the list for the other
                // layout.
                binding.srl.finishRefresh(false);
                binding.layout.setVisibility(View.VISIBLE);
                binding.rv.setVisibility(View.GONE);
                return;
            }
            case 2: {
                CallbackHost holder = (CallbackHost) target;
                ImageViewTarget.TargetCallback callback = holder.getCallback();
                // The same callback instance is both registered and wrapped in the new
                // TabLayoutCallbacks.
                holder.register(callback, 1028,
                        new TabLayoutCallbacks(callback, 0));
                holder.controller.refresh();
                return;
            }
            default: {
                // Default case: target must be a BannerViewPager.
                com.zhpan.bannerview.BannerViewPager.بﺙذن((com.zhpan.bannerview.BannerViewPager) target);
                return;
            }
        }
    }
}
