/*
 * Binds each game map to a row. The name text and a centre-cropped Glide image both take the map's
 * value under a key that GameSearchActivity.stringDecrypt returns.
 */
package com.app.lxkd6.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemGameBinding;
import com.app.main.GameSearchActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/** The game cells of a game list or a game search: the picture and the name of each game. */
public class GameAdapter extends BaseAdapter<HashMap<String, Object>> {

    public GameAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemGameBinding.class;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType,
                           ArrayList<HashMap<String, Object>> list) {
        ItemGameBinding binding = (ItemGameBinding) viewBinding;
        // String.valueOf turns a missing key into the text null rather than throwing.
        binding.name.setText(String.valueOf(item.get(GameSearchActivity.stringDecrypt("", 30))));
        // Glide starts from the adapter's context, which onCreateViewHolder has set before any
        // bind.
        Glide.with(context).load(String.valueOf(item.get(GameSearchActivity.stringDecrypt("", 30)))).centerCrop().into(binding.image);
    }
}
