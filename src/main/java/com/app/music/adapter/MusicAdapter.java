package com.app.music.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemMusicBangListBinding;

import java.util.ArrayList;
import java.util.HashMap;

/** Songs with name and artist; a row's link button hands its song to the OnMusicClickListener. */
public class MusicAdapter extends BaseAdapter<HashMap<String, Object>> {

    private OnMusicClickListener onMusicClickListener;

    public interface OnMusicClickListener {
        void onMusicClick(HashMap hashMap);
    }

    public MusicAdapter(ArrayList<HashMap<String, Object>> list) {
        super(list);
    }

    public void setOnMusicClickListener(OnMusicClickListener listener) {
        onMusicClickListener = listener;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemMusicBangListBinding.class;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType,
                           ArrayList<HashMap<String, Object>> list) {
        ItemMusicBangListBinding binding = (ItemMusicBangListBinding) viewBinding;
        binding.name.setText(String.valueOf(item.get("name")));
        binding.content.setText(String.valueOf(item.get("artist")));
        binding.text.setText(String.valueOf(position + 1));
        binding.more.setOnClickListener(v -> {
            if (onMusicClickListener != null) {
                onMusicClickListener.onMusicClick(item);
            }
        });
    }
}
