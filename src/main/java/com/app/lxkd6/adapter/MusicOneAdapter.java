/*
 * Fills each row of a list built from string-keyed maps with two text values, using the song item
 * layout. The map keys are computed on every bind by the static stringDecrypt helper. That helper
 * turns pairs of characters into bytes and then undoes a chained XOR.
 */
package com.app.lxkd6.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemMusicOneBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicOneAdapter extends BaseAdapter<HashMap<String, Object>> {

    public MusicOneAdapter(ArrayList<HashMap<String, Object>> _data) {
        super(_data);
    }

    @Override
    public int getItemViewType(int _position, HashMap<String, Object> _data) {
        // Each row reports its own position as its view type, so no two rows share a type.
        return _position;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup _parent, int _viewType) {
        return ItemMusicOneBinding.class;
    }

    @Override
    public void onBindView(ViewBinding _binding, HashMap<String, Object> _data, int _position, int _viewType, ArrayList<HashMap<String, Object>> _list) {
        ItemMusicOneBinding binding = (ItemMusicOneBinding) _binding;

        // String.valueOf turns a missing key into the visible text "null" instead of throwing.
        binding.song.setText(String.valueOf(_data.get(stringDecrypt("", 125))));
        binding.singer.setText(String.valueOf(_data.get(stringDecrypt("", 125))));
    }


    public static String stringDecrypt(String s, int k) {
        // Any exception inside the block is printed, and the method then returns an empty string.
        try {
            // Two input characters make one byte. The first character's index in the lookup
            // alphabet gives the high nibble and the second gives the low nibble. Integer division
            // drops a trailing odd character.
            int u = s.length() / 2;
            char[] a = s.toCharArray();
            byte[] h = new byte[u];
            for (int i = 0; i < u; i++) h[i] = (byte) ((("".indexOf(a[i*2])<<4) | ("".indexOf(a[i*2 + 1]))));
            byte b = (byte)(k ^ 0x11);
            h[0] = (byte)(h[0] ^ 0x78);
            // Each byte is XORed with the byte before it, already decoded, and with b, so decoding
            // must run left to right. Only the first byte uses the fixed mask instead.
            for (int i = 1; i < h.length; i++) h[i] = (byte)(h[i] ^ h[i-1] ^ b);
            return new String(h, "");
        } catch (Exception e){ e.printStackTrace(); return ""; }
    }
}
