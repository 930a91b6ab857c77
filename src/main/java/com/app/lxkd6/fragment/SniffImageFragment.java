package com.app.lxkd6.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.adapter.ImageSniffAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;

/** The images that the sniffing page loaded. */
public class SniffImageFragment extends BaseFragment<FragmentSniffBinding> {
    private final ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private final ImageSniffAdapter adapter = new ImageSniffAdapter(listmap);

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
