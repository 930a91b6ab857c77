/*
 * Binds each map to an ItemWallTwoBinding image row. The image address is one map entry plus a
 * decoded suffix. Glide loads it at original size, center-cropped, at immediate priority, with a
 * 300 ms cross-fade. The key and the suffix both come from stringDecrypt with constants different
 * from WallOneAdapter's, and each position is its own view type.
 */
package com.app.lxkd6.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemWallTwoBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class WallTwoAdapter extends BaseAdapter<HashMap<String, Object>> {

    public WallTwoAdapter(ArrayList<HashMap<String, Object>> _arr) {
        super(_arr);
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> map) {
        return position;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemWallTwoBinding.class;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> map, int position, int viewType, ArrayList<HashMap<String, Object>> arr) {
        // The cast holds because onCreateView always names ItemWallTwoBinding.
        ItemWallTwoBinding VB = (ItemWallTwoBinding) viewBinding;
        // Concatenation yields "null" plus the suffix when the entry is missing. The
        // Integer.MIN_VALUE override is Glide's SIZE_ORIGINAL, so the full-size source is
        // center-cropped.
        Glide.with(context)
                .load(map.get(stringDecrypt("", 13)) + stringDecrypt("", 13))
                        .centerCrop()
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(VB.image);
    }

    // Decodes a hex string whose bytes are XOR-chained with a seed-derived key
    public static String stringDecrypt(String _data, int _seed) {
        try {
            // Pairs of characters become bytes; with 7 characters, 3 bytes are built.
            int _len = _data.length() / 2;
            byte[] _result = new byte[_len];
            char[] _achar = _data.toCharArray();
            for (int i = 0; i < _len; i++) {
                int byteIndex = i * 2;
                // The first character's lookup index forms the high four bits and the second's the
                // low four.
                _result[i] = (byte) (("" .indexOf(_achar[byteIndex])) << 4 | ("" .indexOf(_achar[byteIndex + 1])));
            }
            // Seed 13 gives key 13 ^ 4 = 9.
            byte key = (byte) (_seed ^ 4);
            // The first byte is unmasked with a constant alone and starts the chain.
            byte prev = (byte) (_result[0] ^ 71);
            _result[0] = prev;
            for (int i = 1; i < _len; i++) {
                // Each byte XORs the previous output, the input byte and the key; with key 9,
                // previous 0x20 and input 0x01 the result is 0x28.
                prev = (byte) (prev ^ _result[i] ^ key);
                _result[i] = prev;
            }
            return new String(_result, "");
        } catch (Exception e) {
            // Exceptions are printed and an empty string is returned instead.
            e.printStackTrace();
            return "";
        }
    }
}
