/*
 * Shows a ranked song list in ItemMusicBangListBinding rows, each with a name, a content line and
 * a 1-based rank. The adapter tracks one selected index that starts at -1. When a more-click
 * listener is set, each row's more button shows a loading dialog and builds an ApiRequest from the
 * host activity's current type, the row's rank and the search text. The request is enqueued with a
 * KgSongDownloadCallback that carries the row data.
 */
package com.app.lxkd6.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.main.MusicKgActivity;
import com.app.main.KgSongDownloadCallback;
import com.app.main.MusicTabListener;
import com.app.main.R;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ActivityMusicKgBinding;
import com.app.lxkd6.databinding.ItemMusicBangListBinding;

import com.google.android.material.color.MaterialColors;
import app.ui.AppUtils;
import request.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicKgAdapter extends BaseAdapter<HashMap<String, Object>> {


    /**
     * Holds -1 while no row is selected. setSelection changes it and getSelection reads it.
     */
    private int selected = -1;
    /**
     * The interface declares no methods. The click handler requires this object to be a
     * MusicTabListener whose arg is a MusicKgActivity.SearchCallback, or the casts throw
     * ClassCastException.
     */
    private OnMoreClickListener onMoreClickListener;
    
      public MusicKgAdapter(ArrayList<HashMap<String, Object>> arrayList) {
        super(arrayList);
    }
    
	public interface OnMoreClickListener {
    }
    
    /**
     * The listener is only read during onBindView. Rows bound before it is set keep no click
     * handler until they are bound again.
     */
    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.onMoreClickListener = listener;
    }
    
    public int getSelection() {
        return selected;
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public void setSelection(int position) {
        // Selecting the index that is already selected does nothing. Otherwise the old row is
        // refreshed first, then the new one, so both redraw their selection state.
        if (selected != position) {
            notifyItemChanged(selected);
            selected = position;
            notifyItemChanged(position);
        }
    }


    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemMusicBangListBinding.class;
    }
    
    @SuppressLint("ResourceAsColor")
	@Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> _data, int _position, int _viewType, 
                                     ArrayList<HashMap<String, Object>> _datalist) {
	    
	    ItemMusicBangListBinding binding = (ItemMusicBangListBinding)viewBinding;
	    
	   
								binding.name.setText(String.valueOf(_data.get(stringDecrypt("",25))));
								binding.content.setText(String.valueOf(_data.get(stringDecrypt("",25))));
								// The rank is shown 1-based: position 0 displays "1".
								binding.text.setText(String.valueOf(_position + 1));
        
        // Both colors are reapplied on every bind, so recycled rows never keep a color set
        // earlier.
        binding.name.setTextColor(MaterialColors.getColor(context, 2130903313, R.color.md_theme_onSurface));
        binding.content.setTextColor(MaterialColors.getColor(context, 2130903313, R.color.md_theme_onSurface));
       
       // With no listener, the more button gets no click handler from this bind.
       if (onMoreClickListener != null) {
            binding.more.setOnClickListener(v -> {
               // the listener holds the activity's anonymous callback, whose outer activity runs the request
               MusicKgActivity.SearchCallback moreCallback = (MusicKgActivity.SearchCallback) ((MusicTabListener) onMoreClickListener).arg;
               MusicKgActivity activity = moreCallback.outer;
                        
                // The dialog is shown on the activity's context before the request is built and
                // enqueued.
                AppUtils.showLoadingDialog(activity.context);
                
    				ApiRequest req = new ApiRequest();
    				// The URL joins three fixed pieces from SearchCallback.stringDecrypt with the
    				// activity's selected type, the 1-based rank captured at bind time and the
    				// text currently in textInputEditText1. The text is read at click time, not
    				// bind time.
    				req.url = MusicKgActivity.SearchCallback.stringDecrypt("") + MusicKgActivity.getTypes(activity)[MusicKgActivity.getTypeIndex(activity)] + MusicKgActivity.SearchCallback.stringDecrypt("") + (_position + 1) + MusicKgActivity.SearchCallback.stringDecrypt("") + ((ActivityMusicKgBinding) activity.binding).textInputEditText1.getText();
    				// The callback gets both the search callback and this row's map.
    				req.execute().enqueue(new KgSongDownloadCallback(moreCallback, _data));
             
                });
              
        }
	
	}
	
	
	 @Override
    public int getItemViewType(int position, HashMap<String, Object> _data) {
        // Every row uses view type 0, so one layout pool is shared.
        return 0;
    }

    /**
     * Uses the nibble-pair decoding and chained XOR, with key = seed ^ 6 and 93 applied to the
     * first byte. Exceptions are printed and produce an empty string.
     */
    public static String stringDecrypt(String str, int seed) {
        try {
            byte[] data = new byte[str.length() / 2];
            char[] c_byte = str.toCharArray();
            for (int i = 0; i < data.length * 2; i += 2) {
                data[i / 2] = (byte) ((("".indexOf(c_byte[i]) << 4) | "".indexOf(c_byte[i + 1])) & 0xFF);
            }
            // Seed 25 gives key 25 ^ 6 = 31.
            int key = (seed ^ 6) & 0xFF;
            data[0] = (byte) (data[0] ^ 93);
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
