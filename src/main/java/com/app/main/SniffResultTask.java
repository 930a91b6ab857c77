/*
 * Runnable that applies one sniffing or short-video result, with selector deciding how owner,
 * values and payload are read. Selector 0 shows a short video only when the first value part
 * contains a decoded marker: it reveals the panel with an animated transition, shows a toast,
 * points the video view at a URL built from payload and starts it, and binds both buttons to the
 * payload. Selector 1 files a sniffed URL into the SniffWebFragment image, video or audio list by
 * the first marker found in the first part, retitles that tab with the list's size and adds the
 * same map to the matching result fragment.
 */
package com.app.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.databinding.ActivityShortVideoBinding;
import com.app.lxkd6.fragment.SniffWebFragment;
import com.app.lxkd6.fragment.SniffWebFragment.SniffHandler.RequestCallback;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Objects;

import text.TextDecoder;

/**
 * Dispatches the Runnable run() methods across several app classes.
 */
public final class SniffResultTask implements Runnable {
    /**
     * A ShortVideoCallback for selector 0 or a RequestCallback for selector 1; run() casts it
     * without checking.
     */
    public final Object owner;
    /**
     * String[] parts: index 0 holds the markers that are tested, and index 1 is stored in selector
     * 1 maps, so it needs at least two entries when a marker matches.
     */
    public final Object values;
    /**
     * URL string that is played for selector 0 and stored under the same decoded key in every
     * selector 1 map.
     */
    public final Object payload;
    /**
     * 0 is the short-video result and 1 is a sniffed web resource.
     */
    public final int selector;

    public SniffResultTask(Object owner, Object values, Object payload, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.values = values;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: {
                ShortVideoCallback shortVideoCallback = (ShortVideoCallback) owner;
                String[] parts = (String[]) values;
                String videoUrl = (String) payload;
                // The result is unused; the call throws NullPointerException at once if the
                // callback is null.
                shortVideoCallback.getClass();
                if (parts[0].contains(ShortVideoCallback.decode("6a7d6f6368"))) {
                    FormResultCallback listener = shortVideoCallback.handler;
                    // Beginning the transition before the visibility change lets AutoTransition
                    // animate the panel in.
                    TransitionManager.beginDelayedTransition(((ActivityShortVideoBinding) listener.activity.binding).getRoot(), new AutoTransition());
                    ShortVideoActivity activity = listener.activity;
                    ((ActivityShortVideoBinding) activity.binding).linear.setVisibility(View.VISIBLE);
                    Toast.makeText(activity.context, ShortVideoCallback.decode("f42d66271a6c140c7a170d77"), Toast.LENGTH_SHORT).show();
                    ((ActivityShortVideoBinding) activity.binding).videoview.setUrl(TextDecoder.decodeText(ShortVideoCallback.decode("747e6266") + videoUrl.replace(ShortVideoCallback.decode("40"), "")));
                    ((ActivityShortVideoBinding) activity.binding).videoview.start();
                    ((ActivityShortVideoBinding) activity.binding).button1.setOnClickListener(new CopyClickListener(1, shortVideoCallback, videoUrl));
                    ((ActivityShortVideoBinding) activity.binding).button2.setOnClickListener(new ShortVideoClickListener(1, shortVideoCallback, videoUrl));
                    return;
                }
                return;
            }
            case 1: {
                RequestCallback listener = (RequestCallback) owner;
                String[] parts = (String[]) values;
                String videoUrl = (String) payload;
                listener.getClass();
                try {
                    // TextUtils.isEmpty is true for null and for empty text, so nothing is filed
                    // in either case.
                    if (TextUtils.isEmpty(parts[0])) {
                        return;
                    }
                    try {
                        // Markers are tested in the order image, video, audio, and the first match
                        // returns, so a part with several markers lands in the earliest list.
                        if (parts[0].contains(RequestCallback.decode("1951595357"))) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put(RequestCallback.decode("992f780d3d7e"), videoUrl);
                            // Unlike the video and audio maps, the image map keeps only the URL
                            // and parts[1], not parts[0].
                            map.put(RequestCallback.decode("95145617006a"), parts[1]);
                            SniffWebFragment sniffWebFragment = listener.handler.fragment;
                            SniffWebFragment.getImageList(sniffWebFragment).add(map);
                            TabLayout.Tab tab = ((SearchActivity) sniffWebFragment.requireActivity()).getBinding().tabs.getTabAt(1);
                            // A missing tab makes requireNonNull throw NullPointerException, which
                            // the inner catch prints.
                            java.util.Objects.requireNonNull(tab);
                            // The title is a decoded prefix, the current list size and a decoded
                            // suffix; after the third image is added, the number shown is 3.
                            tab.setText(RequestCallback.decode("952b700c3b5bfa") + SniffWebFragment.getImageList(sniffWebFragment).size() + RequestCallback.decode("59"));
                            ((SearchActivity) sniffWebFragment.requireActivity()).sniffImageFragment.addItem(map);
                            return;
                        }
                        if (parts[0].contains(RequestCallback.decode("064a58545f"))) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put(RequestCallback.decode("992f780d3d7e"), videoUrl);
                            map.put(RequestCallback.decode("97035f0b2e40"), parts[0]);
                            map.put(RequestCallback.decode("95145617006a"), parts[1]);
                            SniffWebFragment sniffWebFragment = listener.handler.fragment;
                            SniffWebFragment.getVideoList(sniffWebFragment).add(map);
                            TabLayout.Tab tab = ((SearchActivity) sniffWebFragment.requireActivity()).getBinding().tabs.getTabAt(2);
                            java.util.Objects.requireNonNull(tab);
                            tab.setText(RequestCallback.decode("981a743a1e66ec") + SniffWebFragment.getVideoList(sniffWebFragment).size() + RequestCallback.decode("59"));
                            ((SearchActivity) sniffWebFragment.requireActivity()).sniffVideoFragment.addItem(map);
                            return;
                        }
                        if (parts[0].contains(RequestCallback.decode("1141445853"))) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put(RequestCallback.decode("992f780d3d7e"), videoUrl);
                            map.put(RequestCallback.decode("97035f0b2e40"), parts[0]);
                            map.put(RequestCallback.decode("95145617006a"), parts[1]);
                            SniffWebFragment sniffWebFragment = listener.handler.fragment;
                            SniffWebFragment.getAudioList(sniffWebFragment).add(map);
                            // Audio uses tab index 3, after image at 1 and video at 2.
                            TabLayout.Tab tab = ((SearchActivity) sniffWebFragment.requireActivity()).getBinding().tabs.getTabAt(3);
                            java.util.Objects.requireNonNull(tab);
                            tab.setText(RequestCallback.decode("9923790f1e66ec") + SniffWebFragment.getAudioList(sniffWebFragment).size() + RequestCallback.decode("59"));
                            ((SearchActivity) sniffWebFragment.requireActivity()).sniffAudioFragment.addItem(map);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }
}
