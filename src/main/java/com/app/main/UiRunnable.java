/*
 * Delivers a result to the UI by kind. Kind 0 sets a bitmap on the welfare activity's img view,
 * reached through the image target's owner. Any other kind hands a string to
 * GameSearchActivity.handleResult.
 */
package com.app.main;

import android.graphics.Bitmap;

import com.app.lxkd6.databinding.ActivityBuyerWeifareBinding;

public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    BuyerWelfareImageTarget imageTarget = (BuyerWelfareImageTarget) this.target;
                    Bitmap bitmap = (Bitmap) this.payload;
                    ((ActivityBuyerWeifareBinding) imageTarget.owner.activity.binding).img
                            .setImageBitmap(bitmap);
                    return;
                }
            // Covers every kind except 0, so target must be a GameSearchActivity and payload a
            // String.
            default:
                GameSearchActivity.handleResult((GameSearchActivity) this.target, (String) this.payload);
                return;
        }
    }

    public UiRunnable(int k, Object t, Object p) {
        kind = k;
        target = t;
        payload = p;
    }
}
