package com.app.main;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.databinding.ActivityBuyerWeifareBinding;

import image.ImageViewTarget;

/**
 * Shows a loaded bitmap behind an automatic layout transition.
 */
public final class BuyerWelfareImageTarget
extends ImageViewTarget {
    public final BuyerWelfareActivity$1 owner;

    public BuyerWelfareImageTarget(BuyerWelfareActivity$1 object, AppCompatImageView appCompatImageView) {
        super(appCompatImageView);
        this.owner = object;
    }

    @Override
    public final void setResource(Bitmap bitmap) {
        // A null bitmap is ignored, and the view keeps what it already showed.
        if (bitmap != null) {
            BuyerWelfareActivity$1 object = this.owner;
            // The transition starts before the bitmap is posted, so the layout change it causes is
            // animated.
            TransitionManager.beginDelayedTransition(((ActivityBuyerWeifareBinding) object.this$0.binding).getRoot(),
                    new AutoTransition());
            object.this$0.runOnUiThread(new UiRunnable(0, this, bitmap));
        }
    }
}
