/*
 * Lists sniffed image entries in ItemImageSniffBinding rows. Glide loads each image at its
 * original size, and the row shows a name, a fixed content label and a size. The size is parsed
 * from a map value, rounded to a whole number and formatted by AppUtils.formatFileSize. All keys
 * and literal texts come from stringDecrypt.
 */
package com.app.lxkd6.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemImageSniffBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.AppUtils;

public class ImageSniffAdapter extends BaseAdapter<HashMap<String, Object>> {

    public ImageSniffAdapter(ArrayList<HashMap<String, Object>> arrayList) {
        super(arrayList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemImageSniffBinding.class;
    }
    
    @SuppressLint("CheckResult")
	@Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> _data, int _position, int _viewType, 
                                     ArrayList<HashMap<String, Object>> _datalist) {
	    
	    ItemImageSniffBinding binding = (ItemImageSniffBinding)viewBinding;
       
        // Integer.MIN_VALUE in both dimensions keeps the image's original size
    	Glide.with(context).load(String.valueOf(_data.get(stringDecrypt("",6)))).centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.image);
		binding.name.setText(String.valueOf(_data.get(stringDecrypt("",6))));
        // The content line does not depend on the row data, so every row shows the same text.
        binding.content.setText(stringDecrypt("",6));
        // Three steps run in order: the stored value is turned into a string, one substring is
        // replaced before parsing, then parseDouble and Math.round produce a long. For example,
        // 2048.7 becomes 2049 before formatFileSize sees it. A value that still is not numeric
        // after the replace makes parseDouble throw NumberFormatException.
        binding.size.setText(AppUtils.formatFileSize(Math.round(Double.parseDouble(String.valueOf(_data.get(stringDecrypt("",6))).replace(stringDecrypt("",6), stringDecrypt("",6))))));
        
	
	}
   
    @Override
    public int getItemViewType(int position, HashMap<String, Object> _data) {
        // Each index becomes its own view type, while the binding class stays the same for all
        // rows.
        return position;
    }

    /**
     * Decodes using the shared nibble-pair and chained-XOR steps. Here the first byte is XORed
     * with 13 and key = seed ^ 8. Failures are printed and return "".
     */
    public static String stringDecrypt(String str, int seed) {
        try {
            byte[] data = new byte[str.length() / 2];
            char[] c_byte = str.toCharArray();
            for (int i = 0; i < data.length * 2; i += 2) {
                data[i / 2] = (byte) ((("".indexOf(c_byte[i]) << 4) | "".indexOf(c_byte[i + 1])) & 0xFF);
            }
            // Seed 6 gives key 6 ^ 8 = 14.
            int key = (seed ^ 8) & 0xFF;
            data[0] = (byte) (data[0] ^ 13);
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
