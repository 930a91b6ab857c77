/*
 * Binds short-video rows that show a name, a formatted size, and either a Glide-loaded image or a
 * frame taken from a video. The size value is parsed as a double, rounded, and formatted by
 * AppUtils. Two independent substring checks on a map value select the preview mode. A video frame
 * is grabbed on a worker thread and handed back to the UI thread through setImageBitmap. Keys come
 * from the static stringDecrypt helper.
 */
package com.app.lxkd6.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemShortVideoBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import app.ui.AppUtils;

public class ShortVideoAdapter extends BaseAdapter<HashMap<String, Object>> {

    public ShortVideoAdapter(ArrayList<HashMap<String, Object>> _data) {
        super(_data);
    }

    @Override
    public int getItemViewType(int _position, HashMap<String, Object> _data) {
        // The position doubles as the view type, so every row has its own type.
        return _position;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup _parent, int _viewType) {
        return ItemShortVideoBinding.class;
    }

    @SuppressLint("")
    @Override
    public void onBindView(ViewBinding _binding, HashMap<String, Object> _data, int _position, int _viewType, ArrayList<HashMap<String, Object>> _list) {
        ItemShortVideoBinding binding = (ItemShortVideoBinding) _binding;


        // A value that cannot be parsed as a number makes Double.parseDouble throw
        // NumberFormatException during binding. Math.round then turns a value such as 1536.6 into
        // 1537.
        binding.name.setText(String.valueOf(_data.get(stringDecrypt("", 55))));

        // 将字符串转换为 Double 后，四舍五入取整数并传递
        binding.size.setText(AppUtils.formatFileSize(Math.round(Double.parseDouble(String.valueOf(_data.get(stringDecrypt("", 55))).replace(stringDecrypt("", 55), stringDecrypt("", 55))))));

        // This branch hides the play badge and loads the map value straight into the image.
        if (String.valueOf(_data.get(stringDecrypt("", 55))).contains(stringDecrypt("", 55))) {

            binding.content.setText(stringDecrypt("", 55));

            binding.playCard.setVisibility(View.INVISIBLE);

            Glide.with(context).load(String.valueOf(_data.get(stringDecrypt("", 55)))).centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.image);

        }

        // This check is independent of the first one. If both match, this branch runs second, so
        // its text and the VISIBLE play badge win.
        if (String.valueOf(_data.get(stringDecrypt("", 55))).contains(stringDecrypt("", 55))) {


            binding.content.setText(stringDecrypt("", 55));

            binding.playCard.setVisibility(View.VISIBLE);


            // load the frame in the background, then show it on the UI thread
            Executors.newCachedThreadPool().execute(() -> {
                // The bitmap is produced off the main thread, because view calls must go through
                // runOnUiThread. That route requires context to be an Activity, otherwise the cast
                // throws ClassCastException.
                Bitmap bitmap;

                bitmap = AppUtils.getVideoFrame(String.valueOf(_data.get(stringDecrypt("", 55))));
                ((Activity) context).runOnUiThread(() -> setImageBitmap(binding, bitmap));
            });
        }
    }


    /**
     * Sets the decoded frame on the row's image view; it must run on the UI thread.
     */
    private static void bindImage(ItemShortVideoBinding binding, Bitmap bitmap) {
        binding.image.setImageBitmap(bitmap);
    }


    public static String stringDecrypt(String s, int k) {
        try {
            // The character count is halved, because every two characters encode one byte through
            // their alphabet indices.
            int u = s.length() / 2;
            char[] a = s.toCharArray();
            byte[] h = new byte[u];
            for (int i = 0; i < u; i++) h[i] = (byte) ((("".indexOf(a[i*2])<<4) | ("".indexOf(a[i*2 + 1]))));
            byte b = (byte)(k ^ 0xe);
            h[0] = (byte)(h[0] ^ 8);
            // Each byte depends on the decoded byte before it plus b, so the loop must start at
            // index 1 after the fixed mask is applied to byte 0.
            for (int i = 1; i < h.length; i++) h[i] = (byte)(h[i] ^ h[i-1] ^ b);
            return new String(h, "");
        } catch (Exception e){ e.printStackTrace(); return ""; }
    }
    /**
     * A public entry point that lets the background task's UI callback reach the private
     * bindImage.
     */
    public static void setImageBitmap(ItemShortVideoBinding binding, Bitmap bitmap) {
        bindImage(binding, bitmap);
    }
}
