/*
 * Binds song maps to the ranked-list row layout. The two keys given at construction choose which
 * map entries fill the title and subtitle. The left text shows a 1-based rank, and the button slot
 * stays hidden unless a subclass shows it.
 */
package com.app.music.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ItemMusicBangListBinding;

import java.util.ArrayList;
import java.util.HashMap;

/** A ranked list of songs; nameKey and artistKey name the fields that a row shows. */
public class MusicBangListAdapter extends BaseAdapter<HashMap<String, Object>> {

    /**
     * Map keys are read per row, so the same adapter serves lists whose maps use lowercase or
     * uppercase field names.
     */
    private final String nameKey;
    private final String artistKey;

    public MusicBangListAdapter(ArrayList<HashMap<String, Object>> list, String nameKey, String artistKey) {
        super(list);
        this.nameKey = nameKey;
        this.artistKey = artistKey;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemMusicBangListBinding.class;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType,
                           ArrayList<HashMap<String, Object>> list) {
        ItemMusicBangListBinding binding = (ItemMusicBangListBinding) viewBinding;
        // String.valueOf turns a missing key into the text "null" instead of failing.
        binding.name.setText(String.valueOf(item.get(nameKey)));
        binding.content.setText(String.valueOf(item.get(artistKey)));
        // Rank is 1-based: the row at position 0 shows "1".
        binding.text.setText(String.valueOf(position + 1));
        // Hidden on every bind, because recycled rows may come from a subclass that showed it.
        binding.more.setVisibility(View.GONE);
    }
}
