/*
 * Binds tool tiles from maps: a name, a content line, a Drawable icon stored directly in the map,
 * and a diagonal two-color gradient background. The two colors come from splitting one string
 * value with a decoded separator. Keys and the separator come from the static stringDecrypt
 * helper, which turns character pairs into bytes and reverses a chained XOR.
 */
package com.app.lxkd6.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemHomeOneToolBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class ToolAdapter extends BaseAdapter<HashMap<String, Object>> {


    public ToolAdapter(ArrayList<HashMap<String, Object>> _data) {
        super(_data);
    }

    @Override
    public int getItemViewType(int _position, HashMap<String, Object> _data) {
        // Returning the position gives every tile a distinct view type.
        return _position;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup _parent, int _viewType) {
        return ItemHomeOneToolBinding.class;
    }

    @SuppressLint("")
    @Override
    public void onBindView(ViewBinding _binding, HashMap<String, Object> _data, int _position, int _viewType, ArrayList<HashMap<String, Object>> _list) {
        ItemHomeOneToolBinding binding = (ItemHomeOneToolBinding) _binding;
        binding.name.setText(String.valueOf(_data.get( stringDecrypt("", 14) )));
        binding.content.setText(String.valueOf(_data.get( stringDecrypt("", 14) )));
        // The map value must be a Drawable or null. Another type throws ClassCastException, and
        // null clears the icon.
        binding.icon.setImageDrawable((Drawable) _data.get( stringDecrypt("", 14) ));
        // The gradient runs top-left to bottom-right. The split value needs at least two parts, or
        // indexing [1] throws ArrayIndexOutOfBoundsException. Color.parseColor also throws
        // IllegalArgumentException for text it cannot read, such as a missing leading #. Because
        // split treats the separator as a regular expression, regex metacharacters in it take on
        // their regex meaning.
        binding.musicBack.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor(String.valueOf(_data.get( stringDecrypt("", 14) )).split( stringDecrypt("", 14) )[0]), Color.parseColor(String.valueOf(_data.get( stringDecrypt("", 14) )).split( stringDecrypt("", 14) )[1])}
        ));
    }


    public static String stringDecrypt(String s, int k) {
        try {
            // Every two characters become one byte, using their indices in the lookup alphabet as
            // the high and low nibbles.
            int u = s.length() / 2;
            char[] a = s.toCharArray();
            byte[] h = new byte[u];
            for (int i = 0; i < u; i++) h[i] = (byte) ((("".indexOf(a[i*2])<<4) | ("".indexOf(a[i*2 + 1]))));
            byte b = (byte)(k ^ 0x50);
            h[0] = (byte)(h[0] ^ 0x32);
            // The chain XORs each byte with the decoded byte before it and with b, so the loop
            // must run in order from index 1.
            for (int i = 1; i < h.length; i++) h[i] = (byte)(h[i] ^ h[i-1] ^ b);
            return new String(h, "");
        } catch (Exception e){ e.printStackTrace(); return ""; }
    }
}
