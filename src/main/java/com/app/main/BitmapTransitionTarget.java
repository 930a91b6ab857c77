/*
 * Glide image target that, when a bitmap arrives, starts a layout animation on the welfare screen
 * and hands the bitmap to a UI-thread runnable.
 */
package com.app.main;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.databinding.ActivityBuyerWeifareBinding;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class BitmapTransitionTarget extends BitmapImageViewTarget {
    public final BuyerWelfareActivity.WelfareCallback outer;

    public BitmapTransitionTarget(BuyerWelfareActivity.WelfareCallback welfareCallback, AppCompatImageView appCompatImageView) {
        super(appCompatImageView);
        this.outer = welfareCallback;
    }

    @Override
    public void setResource(Bitmap bitmap) {
        // A null bitmap is ignored and super is never called, so the image view is left as it was.
        if (bitmap != null) {
            // The transition must begin before the runnable changes any views, so those changes
            // are animated on the next frame.
            TransitionManager.beginDelayedTransition(((ActivityBuyerWeifareBinding) this.outer.activity.binding).getRoot(), new AutoTransition());
            this.outer.activity.runOnUiThread(new UiUpdateRunnable(0, this, bitmap));
        }
    }
}
