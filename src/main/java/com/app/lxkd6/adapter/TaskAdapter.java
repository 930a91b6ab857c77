/*
 * Binds task rows: a Glide-loaded image plus name and content text, all read from a string-keyed
 * map. The image request has no size override, so Glide sizes it to the target view. It
 * cross-fades in over 300 ms at immediate priority. Keys come from the static stringDecrypt
 * helper, which decodes character pairs into bytes and undoes a chained XOR.
 */
package com.app.lxkd6.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemTaskBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskAdapter extends BaseAdapter<HashMap<String, Object>> {

    public TaskAdapter(ArrayList<HashMap<String, Object>> _data) {
        super(_data);
    }

    @Override
    public int getItemViewType(int _position, HashMap<String, Object> _data) {
        // Each position is returned as its own view type.
        return _position;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup _parent, int _viewType) {
        return ItemTaskBinding.class;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindView(ViewBinding _binding, HashMap<String, Object> _data, int _position, int _viewType, ArrayList<HashMap<String, Object>> _list) {
        ItemTaskBinding binding = (ItemTaskBinding) _binding;
        // String.valueOf turns a missing value into the text "null", which Glide then treats as
        // the model to load.
        Glide.with(context).load(String.valueOf(_data.get(stringDecrypt("", 98)))).centerCrop().priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.image);
        binding.name.setText(String.valueOf(_data.get(stringDecrypt("", 98))));
        // Both text views read their values the same way, so a missing key shows "null" instead of
        // failing.
        binding.content.setText(String.valueOf(_data.get(stringDecrypt("", 98))));
    }


    public static String stringDecrypt(String s, int k) {
        try {
            // Input length is halved, because each byte takes two characters looked up in the
            // alphabet as high and low nibbles.
            int u = s.length() / 2;
            char[] a = s.toCharArray();
            byte[] h = new byte[u];
            for (int i = 0; i < u; i++) h[i] = (byte) ((("".indexOf(a[i*2])<<4) | ("".indexOf(a[i*2 + 1]))));
            byte b = (byte)(k ^ 0x41);
            h[0] = (byte)(h[0] ^ 0xa);
            // Each later byte is XORed with the already decoded byte before it and with b. Only
            // byte 0 uses the fixed mask.
            for (int i = 1; i < h.length; i++) h[i] = (byte)(h[i] ^ h[i-1] ^ b);
            return new String(h, "");
        } catch (Exception e){ e.printStackTrace(); return ""; }
    }
}
