package com.app.lxkd6.fragment;

import com.app.lxkd6.adapter.ImageSniffAdapter;

import java.util.ArrayList;

/** The images that the sniffing page loaded. */
public class SniffImageFragment extends SniffListFragment {
    public SniffImageFragment() {
        super(new ImageSniffAdapter(new ArrayList<>()));
    }
}
