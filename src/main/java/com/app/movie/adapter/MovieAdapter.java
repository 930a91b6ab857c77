/*
 * Binds a list of string-keyed maps into a single row layout of a picture and a title. Each row's
 * title is the value under a key given at construction. When an image key is given, Glide loads
 * the value under that key as a centre-cropped picture. Only the keys change between the episode,
 * source and film lists that use it.
 */
package com.app.movie.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemImageOneBinding;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/** The movie screens' lists: each item's text under titleKey and, when imageKey is given, its picture. */
public class MovieAdapter extends BaseAdapter<HashMap<String, Object>> {
    private final String titleKey;
    private final String imageKey;

    public MovieAdapter(ArrayList<HashMap<String, Object>> data, String titleKey, String imageKey) {
        super(data);
        this.titleKey = titleKey;
        this.imageKey = imageKey;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        // Every row uses the same binding class, whatever the view type.
        return ItemImageOneBinding.class;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        ItemImageOneBinding binding = (ItemImageOneBinding) viewBinding;
        binding.title.setText(String.valueOf(item.get(titleKey)));
        // A null image key hides the picture; otherwise a missing value is handed to Glide as the
        // text "null".
        if (imageKey == null) {
            // The key is fixed per adapter, so either every row is hidden or every row loads an
            // image, and recycled rows never need their visibility reset.
            binding.image.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(String.valueOf(item.get(imageKey))).centerCrop().into(binding.image);
        }
    }
}
