/*
 * Routes a view click to one of three static handlers, chosen by the kind fixed at construction.
 * Each case casts target to that handler's receiver type, so kind and target must be paired
 * correctly or onClick throws ClassCastException.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.fragment.FourFragment;

/** Generic click listener bound to one of several target activities. */
@SuppressWarnings("all")
public final class ActivityClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ActivityClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BuyerWelfareActivity.onLoadClick((BuyerWelfareActivity) target, view);
                break;
            }
            case 1: {
                GameSearchActivity.onBackClick((GameSearchActivity) target, view);
                break;
            }
            // Every kind other than 0 or 1, negatives included, lands here and treats target as a
            // FourFragment.
            default: {
                FourFragment.openDownloads((FourFragment) target, view);
                break;
            }
        }
    }
}
