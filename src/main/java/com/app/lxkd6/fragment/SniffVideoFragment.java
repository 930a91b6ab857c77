package com.app.lxkd6.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.adapter.VideoSniffAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;

/** The videos that the sniffing page loaded. */
public class SniffVideoFragment extends BaseFragment<FragmentSniffBinding> {
    private final ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private final VideoSniffAdapter adapter = new VideoSniffAdapter(listmap);

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffBinding binding, FragmentActivity activity) {
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
    }

    public void addImages(HashMap<String, Object> map) {
        adapter.addData(map);
    }
}
