/*
 * Adapts four callback interfaces to handlers through one untyped target. Each method casts target
 * to a different type: GameSearchActivity, MusicTwoFragment.RefreshCallback, MovieActivity or
 * PagedAppListFragment. An instance therefore works only for the interface whose method matches
 * the object it was built with, and a call through any other interface fails with
 * ClassCastException.
 */
package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.fragment.PagedAppListFragment;
import com.app.lxkd6.fragment.MusicTwoFragment;
import com.app.lxkd6.fragment.ResponseCallback;
import com.app.movie.activity.MovieActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

import app.ui.AppUtils;
import request.FormRequest;
import search.SearchBar;

public final class WrapperListener implements SearchBar.OnQueryListener, OnRefreshListener, BaseAdapter.BaseItemCallback, TabLayoutMediator.TabConfigurationStrategy {
    public final Object target;

    public WrapperListener(Object target) {
        this.target = target;
    }

    @Override // search.SearchBar.OnQueryListener
    public final boolean onQuerySubmit(String str) {
        // Returns the handler's result unchanged as the query listener's answer.
        return GameSearchActivity.onPageLoaded((GameSearchActivity) this.target, str);
    }

    @Override // com.app.lxkd6.base.BaseAdapter.BaseItemCallback
    public final void onItemClick(View view, Object obj, int i) {
        MusicTwoFragment.RefreshCallback refreshCallback = (MusicTwoFragment.RefreshCallback) this.target;
        HashMap hashMap = (HashMap) obj;
        // The loading dialog is shown before the request is built.
        AppUtils.showLoadingDialog(refreshCallback.outer.context);
        FormRequest formRequest = new FormRequest();
        formRequest.url = MusicTwoFragment.decryptString("20213d3977283d7f253b273770752272697170313f7f7b3a373c206a7f253b2737");
        // The numeric field is parsed as a double and rounded, so a value Gson read as "12.0" is
        // sent as "12". A value that does not parse throws NumberFormatException before any
        // request is sent, with the dialog already showing.
        formRequest.addParam(MusicTwoFragment.decryptString("2130"), String.valueOf(Math.round(Double.parseDouble(String.valueOf(hashMap.get(MusicTwoFragment.decryptString("2130")))))));
        formRequest.addParam(MusicTwoFragment.decryptString("3c303428"), MusicTwoFragment.decryptString("26362c2c392f2b"));
        // ResponseCallback receives both the refresh callback and the clicked entry, so the reply
        // can be handled with that entry's data.
        formRequest.execute().enqueue(new ResponseCallback(refreshCallback, hashMap));
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        MovieActivity.configureTab((MovieActivity) this.target, tab, i);
    }

    @Override // com.scwang.smart.refresh.layout.listener.OnRefreshListener
    public final void onRefresh(RefreshLayout smartRefreshLayout) {
        PagedAppListFragment.refreshData((PagedAppListFragment) this.target, smartRefreshLayout);
    }
}
