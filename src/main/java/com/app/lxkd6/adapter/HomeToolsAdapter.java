/*
 * Binds each tool entry to a single ItemHomeToolsBinding row that holds only an icon. The icon is
 * loaded with Glide from the string form of one map value, center-cropped with a cross-fade.
 * Unlike most adapters here, it reports one shared view type, so rows can reuse each other's
 * views.
 */
package com.app.lxkd6.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemHomeToolsBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeToolsAdapter extends BaseAdapter<HashMap<String, Object>> {

    public HomeToolsAdapter(ArrayList<HashMap<String, Object>> arrayList) {
        super(arrayList);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemHomeToolsBinding.class;
    }
    
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> _data, int _position, int _viewType, 
                                     ArrayList<HashMap<String, Object>> _datalist) {
	    
	    ItemHomeToolsBinding binding = (ItemHomeToolsBinding)viewBinding;
		// Because String.valueOf is applied first, Glide always gets a String. An absent key
		// becomes the text "null" rather than a null model.
		Glide.with(context).load(String.valueOf(_data.get(stringDecrypt("",43)))).centerCrop().priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.imageview1);
	
	}
   
    @Override
    public int getItemViewType(int position, HashMap<String, Object> _data) {
        // Returning a constant 0 puts every row in one view-type pool, so a recycled row shows the
        // previous image until this load replaces it.
        return 0;
    }

    /**
     * Pairs of characters become bytes through an alphabet lookup, then a chained XOR runs using
     * key = seed ^ 21 and a first-byte constant of 75. On any exception it prints and returns an
     * empty string.
     */
    public static String stringDecrypt(String str, int seed) {
        try {
            byte[] data = new byte[str.length() / 2];
            char[] c_byte = str.toCharArray();
            for (int i = 0; i < data.length * 2; i += 2) {
                data[i / 2] = (byte) ((("".indexOf(c_byte[i]) << 4) | "".indexOf(c_byte[i + 1])) & 0xFF);
            }
            // Seed 43 gives key 43 ^ 21 = 62.
            int key = (seed ^ 21) & 0xFF;
            data[0] = (byte) (data[0] ^ 75);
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
