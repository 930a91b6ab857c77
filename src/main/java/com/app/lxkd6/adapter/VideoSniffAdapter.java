/*
 * Shows one ItemVideoSniffBinding row per map, with name, content and a formatted size, while a
 * video frame is fetched off the main thread. onBindView submits FrameLoadRunnable to a cached
 * thread pool, and that runnable calls loadBitmapAsync. loadBitmapAsync extracts the frame with
 * AppUtils.getVideoFrame, then posts FrameShowRunnable through the Activity so setBitmap touches
 * the view on the UI thread. getItemViewType returns the position, so each row is its own view
 * type. Map keys and the fixed content text come from stringDecrypt.
 */
package com.app.lxkd6.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemVideoSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import app.ui.AppUtils;

public class VideoSniffAdapter extends BaseAdapter<HashMap<String, Object>> {

    public VideoSniffAdapter(ArrayList<HashMap<String, Object>> _arr) {
        super(_arr);
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> map) {
        return position;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemVideoSniffBinding.class;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> map, int position, int viewType, ArrayList<HashMap<String, Object>> arr) {
        // The cast holds because onCreateView returns ItemVideoSniffBinding for every view type.
        ItemVideoSniffBinding VB = (ItemVideoSniffBinding) viewBinding;

        // The runnable captures this binding and map, so the bitmap is applied to the binding
        // bound here once extraction finishes, after the texts below are already set.
        Executors.newCachedThreadPool().execute(new FrameLoadRunnable(viewBinding, map));

        VB.name.setText(String.valueOf(map.get(stringDecrypt("", 4))));
        VB.content.setText(stringDecrypt("", 4));
        // The size entry is read as text, one substring is replaced, and the rest is parsed as a
        // double and rounded; "1536.6" becomes 1537. A non-numeric value throws
        // NumberFormatException out of the bind.
        long fileSize = Math.round(Double.parseDouble(String.valueOf(map.get(stringDecrypt("", 4))).replace(stringDecrypt("", 4), stringDecrypt("", 4))));
        VB.size.setText(AppUtils.formatFileSize(fileSize));
    }

    private void loadBitmapAsync(HashMap map, ItemVideoSniffBinding binding) {
        // Runs on the pool thread. The frame source is the map entry as text, and context must be
        // an Activity for the cast that follows.
        Bitmap bitmap = AppUtils.getVideoFrame(String.valueOf(map.get(stringDecrypt("", 4))));
        ((Activity) context).runOnUiThread(new FrameShowRunnable(binding, bitmap));
    }

    /**
     * Reached only through FrameShowRunnable, which runOnUiThread runs on the UI thread.
     */
    private static void setBitmap(ItemVideoSniffBinding binding, Bitmap bitmap) {
        binding.image.setImageBitmap(bitmap);
    }

    // Decodes a hex string whose bytes are XOR-chained with a seed-derived key
    public static String stringDecrypt(String _data, int _seed) {
        try {
            // Every two input characters yield one byte; an odd last character is ignored.
            int _len = _data.length() / 2;
            byte[] _result = new byte[_len];
            char[] _achar = _data.toCharArray();
            for (int i = 0; i < _len; i++) {
                int byteIndex = i * 2;
                // A character's index in the lookup string gives its nibble, high then low.
                _result[i] = (byte) (("" .indexOf(_achar[byteIndex])) << 4 | ("" .indexOf(_achar[byteIndex + 1])));
            }
            // With seed 4 the key is 4 ^ 83 = 87.
            byte key = (byte) (_seed ^ 83);
            // Only the first byte is unmasked without the key; it seeds the chain.
            byte prev = (byte) (_result[0] ^ 18);
            _result[0] = prev;
            for (int i = 1; i < _len; i++) {
                // Output i is output i-1 XOR input i XOR key, so bytes must be decoded in order.
                prev = (byte) (prev ^ _result[i] ^ key);
                _result[i] = prev;
            }
            return new String(_result, "");
        } catch (Exception e) {
            // Failures are printed and an empty string is returned instead of throwing.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Background task that carries one row's binding and map into loadBitmapAsync.
     */
    private class FrameLoadRunnable implements Runnable {
        private ViewBinding viewBinding;
        private HashMap<String, Object> map;

        public FrameLoadRunnable(ViewBinding viewBinding, HashMap<String, Object> map) {
            this.viewBinding = viewBinding;
            this.map = map;
        }

        @Override
        public void run() {
            // The cast is sound because every binding this adapter creates is an
            // ItemVideoSniffBinding.
            ItemVideoSniffBinding VB = (ItemVideoSniffBinding) viewBinding;
            loadBitmapAsync(map, VB);
        }
    }

    /**
     * UI-thread task that hands a finished bitmap to setBitmap.
     */
    private class FrameShowRunnable implements Runnable {
        private ItemVideoSniffBinding binding;
        private Bitmap bitmap;

        public FrameShowRunnable(ItemVideoSniffBinding binding, Bitmap bitmap) {
            this.binding = binding;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            VideoSniffAdapter.setBitmap(binding, bitmap);
        }
    }
}
