/*
 * Base for the sniff result tabs: each subclass passes its adapter once at construction,
 * onInitView attaches it to the list, and addItem appends entries from outside, so lazyLoad has
 * nothing to load.
 */
package com.app.lxkd6.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentSniffBinding;

import java.util.HashMap;

/** A list of what the sniffing page loaded, shown by the adapter that the subclass gives. */
public abstract class SniffListFragment extends BaseFragment<FragmentSniffBinding> {
    /**
     * The fragment holds the adapter, not the view, so entries stay when the view is recreated and
     * attached again.
     */
    final BaseAdapter<HashMap<String, Object>> adapter;

    SniffListFragment(BaseAdapter<HashMap<String, Object>> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffBinding binding, FragmentActivity activity) {
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
    }

    public void addItem(HashMap<String, Object> map) {
        adapter.addData(map);
    }
}
