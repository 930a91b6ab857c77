/*
 * Binds rows of string-keyed maps to a card with a name and a content line. The card background
 * and text colors are taken from theme attributes through MaterialColors. A selected index is
 * kept, and setSelection updates it and asks the list to rebind all rows. Keys come from the
 * static stringDecrypt helper.
 */
package com.app.lxkd6.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemSwitchListBinding;
import com.app.main.R;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.android.material.color.MaterialColors;

public class SwitchListAdapter extends BaseAdapter<HashMap<String, Object>> {

    /**
     * Starts at 0, so the first row is the selected one until setSelection is called.
     */
    private int selected = 0;


    public SwitchListAdapter(ArrayList<HashMap<String, Object>> _data) {
        super(_data);
    }

    @Override
    public int getItemViewType(int _position, HashMap<String, Object> _data) {
        // The position is used as the view type, so no two rows share one.
        return _position;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup _parent, int _viewType) {
        return ItemSwitchListBinding.class;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindView(ViewBinding _binding, HashMap<String, Object> _data, int _position, int _viewType, ArrayList<HashMap<String, Object>> _list) {
        ItemSwitchListBinding binding = (ItemSwitchListBinding) _binding;
        // A missing key shows as the text "null", because String.valueOf accepts a null object.
        binding.name.setText(String.valueOf(_data.get(stringDecrypt("", 87))));
        binding.content.setText(String.valueOf(_data.get(stringDecrypt("", 87))));
        // theme attribute with a fallback color resource
        binding.getRoot().setCardBackgroundColor( MaterialColors.getColor(context, 2130903335, R.color.md_theme_surface) );
        // The name and the content use the same theme attribute, so both lines always share one
        // text color.
        binding.name.setTextColor( MaterialColors.getColor(context, 2130903313, R.color.md_theme_onSurface) );
        binding.content.setTextColor( MaterialColors.getColor(context, 2130903313, R.color.md_theme_onSurface) );
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelection(int position) {
        // The index is stored before notifying, so every rebind triggered by notifyDataSetChanged
        // sees the new value.
        this.selected = position;
        // notifyDataSetChanged rebinds every visible row rather than only the old and new
        // selection.
        notifyDataSetChanged();
    }

    public static String stringDecrypt(String s, int k) {
        try {
            // Two characters make one byte. Their indices in the lookup alphabet supply the high
            // and low nibbles.
            int u = s.length() / 2;
            char[] a = s.toCharArray();
            byte[] h = new byte[u];
            for (int i = 0; i < u; i++) h[i] = (byte) ((("".indexOf(a[i*2])<<4) | ("".indexOf(a[i*2 + 1]))));
            byte b = (byte)(k ^ 0x48);
            h[0] = (byte)(h[0] ^ 0x5f);
            // The previous decoded byte feeds each step, so the order matters. Byte 0 is unmasked
            // with a fixed value and later bytes with b.
            for (int i = 1; i < h.length; i++) h[i] = (byte)(h[i] ^ h[i-1] ^ b);
            return new String(h, "");
        } catch (Exception e){ e.printStackTrace(); return ""; }
    }
}
