package com.app.main;

import android.view.View;

import com.app.lxkd6.databinding.FragmentAppListBinding;

/**
 * Dispatches the Runnable run() methods across several app classes.
 */
public final class RunnableDispatcher implements Runnable {
    /**
     * Selects the branch in run(): 0 and 1 have their own cases, and any other value does
     * nothing.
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
                BuyerWelfareActivity.saveImage((BuyerWelfareActivity) target);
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
        }
    }
}
