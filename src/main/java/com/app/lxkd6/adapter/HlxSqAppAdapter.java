/*
 * Fills ItemMusicOneBinding rows with two texts. The song line shows a map value directly. The
 * singer line parses another value as a millisecond timestamp and formats it with a
 * SimpleDateFormat pattern that stringDecrypt supplies.
 */
package com.app.lxkd6.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemMusicOneBinding;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HlxSqAppAdapter extends BaseAdapter<HashMap<String, Object>> {


    public HlxSqAppAdapter(ArrayList<HashMap<String, Object>> arrayList) {
        super(arrayList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemMusicOneBinding.class;
    }
    
    @SuppressLint("CheckResult")
	@Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> _data, int _position, int _viewType,
                              ArrayList<HashMap<String, Object>> _datalist) {
       ItemMusicOneBinding binding = (ItemMusicOneBinding)viewBinding;
        
         binding.song.setText(String.valueOf(_data.get(stringDecrypt("",107))));
        // The stored value must parse as a number. Otherwise, including an absent key that
        // String.valueOf turns into "null", parseDouble throws NumberFormatException. Math.round
        // yields a long count of milliseconds, so 12.6 becomes 13.
        Date date = new Date(Math.round(Double.parseDouble(String.valueOf(_data.get(stringDecrypt("",107))))));
        // A new formatter is built on every bind. This keeps each call on its own SimpleDateFormat
        // instance instead of sharing one mutable formatter.
        DateFormat formatter = new SimpleDateFormat(stringDecrypt("",107));
        binding.singer.setText(formatter.format(date));
        
    }
    
    @Override
    public int getItemViewType(int position, HashMap<String, Object> _data) {
        // The row index doubles as the view type, and onCreateView returns the same binding class
        // for every type.
        return position;
    }

    /**
     * Same per-byte rules as its siblings, with this file's constants: key = seed ^ 72, and 123 is
     * applied to the first byte. Exceptions are printed and give back "".
     */
    public static String stringDecrypt(String str, int seed) {
        try {
            byte[] data = new byte[str.length() / 2];
            char[] c_byte = str.toCharArray();
            for (int i = 0; i < data.length * 2; i += 2) {
                data[i / 2] = (byte) ((("".indexOf(c_byte[i]) << 4) | "".indexOf(c_byte[i + 1])) & 0xFF);
            }
            // Seed 107 gives key 107 ^ 72 = 35.
            int key = (seed ^ 72) & 0xFF;
            data[0] = (byte) (data[0] ^ 123);
            for (int i = 1; i < data.length; i++) {
                data[i] = (byte) ((data[i - 1] ^ data[i]) ^ key);
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
