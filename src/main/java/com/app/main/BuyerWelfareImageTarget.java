/*
 * Glide target for the buyer welfare screen. Once a bitmap loads, it starts an automatic
 * transition on the activity's root layout. It then passes the bitmap, together with this target,
 * to a UiRunnable of kind 0 on the UI thread. A null bitmap does nothing.
 */
package com.app.main;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.databinding.ActivityBuyerWeifareBinding;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class BuyerWelfareImageTarget
extends BitmapImageViewTarget {
    public final BuyerWelfareActivity.WelfareCallback owner;

    public BuyerWelfareImageTarget(BuyerWelfareActivity.WelfareCallback owner, AppCompatImageView appCompatImageView) {
        super(appCompatImageView);
        this.owner = owner;
    }

    /**
     * The override does not call super, so the image view is not set directly here; the bitmap is
     * passed on instead.
     */
    @Override
    public final void setResource(Bitmap bitmap) {
        if (bitmap != null) {
            BuyerWelfareActivity.WelfareCallback object = this.owner;
            // This runs before the runnable so the transition records the current layout and
            // animates whatever changes next.
            TransitionManager.beginDelayedTransition(((ActivityBuyerWeifareBinding) object.activity.binding).getRoot(),
                    new AutoTransition());
            object.activity.runOnUiThread(new UiRunnable(0, this, bitmap));
        }
    }
}
