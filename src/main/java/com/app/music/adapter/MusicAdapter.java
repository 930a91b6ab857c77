/*
 * Binds one song map per row through the ranked-list layout, reading "name" and "artist", and adds
 * a link button to each row. The parent binds the texts and hides the button, then this class
 * shows it again. A tap on the button hands that row's whole map to the listener.
 */
package com.app.music.adapter;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.databinding.ItemMusicBangListBinding;

import java.util.ArrayList;
import java.util.HashMap;

/** Songs with name and artist; a row's link button hands its song to the OnMusicClickListener. */
public class MusicAdapter extends MusicBangListAdapter {

    /**
     * Null until a listener is set; taps on the button are ignored while it is null.
     */
    private OnMusicClickListener onMusicClickListener;

    public interface OnMusicClickListener {
        void onMusicClick(HashMap hashMap);
    }

    public MusicAdapter(ArrayList<HashMap<String, Object>> list) {
        super(list, "name", "artist");
    }

    public void setOnMusicClickListener(OnMusicClickListener listener) {
        onMusicClickListener = listener;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType,
                           ArrayList<HashMap<String, Object>> list) {
        // Must run first, because the parent hides the button and the next line has to undo that.
        super.onBindView(viewBinding, item, position, viewType, list);
        ItemMusicBangListBinding binding = (ItemMusicBangListBinding) viewBinding;
        binding.more.setVisibility(View.VISIBLE);
        binding.more.setOnClickListener(v -> {
            // Checked at tap time, so a listener set after the rows were bound still receives
            // taps.
            if (onMusicClickListener != null) {
                onMusicClickListener.onMusicClick(item);
            }
        });
    }
}
