package com.app.lxkd6.fragment;

import com.app.lxkd6.adapter.VideoSniffAdapter;

import java.util.ArrayList;

/** The videos that the sniffing page loaded. */
public class SniffVideoFragment extends SniffListFragment {
    public SniffVideoFragment() {
        super(new VideoSniffAdapter(new ArrayList<>()));
    }
}
