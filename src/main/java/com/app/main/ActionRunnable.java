/*
 * Holds a kind code with two untyped references and, when run, acts only for kind 0; any other
 * kind returns without doing anything. For kind 0 the target is a welfare callback and the payload
 * a string array. It first rebuilds a marker string, then picks an image source and a Glide target
 * by whether the first string contains that marker. Finally it starts a bitmap load into the
 * activity's img view. Both load paths skip the memory and disk caches, so each run fetches the
 * image again.
 */
package com.app.main;

import com.app.lxkd6.databinding.ActivityBuyerWeifareBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import text.TextDecoder;

/**
 * Runs the action picked by kind. The types of target and payload depend on kind, and a
 * mismatch throws ClassCastException at the cast.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run; no case other than 0 exists, so every other value is a no-op.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    BuyerWelfareActivity.WelfareCallback callback = (BuyerWelfareActivity.WelfareCallback) this.target;
                    String[] parts = (String[]) this.payload;
                    String first = parts[0];
                    String marker;
                    // hex text, chained XOR over the bytes
                    try {
                        char[] hexChars = "2a6a62686c".toCharArray();
                        byte[] bytes = new byte[5];
                        for (int index = 0; index < 5; index++) {
                            // Each output byte takes two hex characters, the first as the high
                            // nibble; for example "3f" gives 0x30 | 0xf = 0x3f.
                            int pos = index * 2;
                            int high = "0123456789abcdef".indexOf(hexChars[pos]) << 4;
                            bytes[index] = (byte) ("0123456789abcdef".indexOf(hexChars[pos + 1]) | high);
                        }
                        byte key = (byte) 110;
                        byte last = (byte) (bytes[0] ^ 0x43);
                        bytes[0] = last;
                        // Each byte is XORed with the previous result and the key, so changing any
                        // earlier byte changes every byte after it.
                        for (int index = 1; index < 5; index++) {
                            last = (byte) (last ^ bytes[index] ^ key);
                            bytes[index] = last;
                        }
                        marker = new String(bytes, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        marker = "";
                    }
                    boolean contains = first.contains(marker);
                    BuyerWelfareActivity activity = callback.activity;
                    RequestBuilder request;
                    Target imageTarget;
                    // A match loads from the activity's API address into a
                    // BuyerWelfareImageTarget. Otherwise parts[1] is text-decoded and loaded into
                    // a BitmapTransitionTarget, so that path needs at least two elements.
                    if (contains) {
                        request = Glide.with(activity.context)
                                .asBitmap().load(BuyerWelfareActivity.getApi(activity)).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                        imageTarget = new BuyerWelfareImageTarget(callback,
                                ((ActivityBuyerWeifareBinding) activity.binding).img);
                    } else {
                        request = Glide.with(activity.context)
                                .asBitmap().load(TextDecoder.decodeText(parts[1]))
                                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                        imageTarget = new BitmapTransitionTarget(callback,
                                ((ActivityBuyerWeifareBinding) activity.binding).img);
                    }
                    // Starts the asynchronous load; the chosen target receives the bitmap later.
                    request.into(imageTarget);
                    return;
                }
        }
    }

    public ActionRunnable(int k, Object t, Object p) {
        kind = k;
        target = t;
        payload = p;
    }
}
