package com.app.main;

import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ActivityMusicKgBinding;
import app.ui.AppUtils;
import codec.UrlCodec;
import com.app.music.activity.MusicActivity;
import com.app.music.adapter.MusicAdapter;
import com.app.music.fragment.MusicListFragment;
import request.ApiRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;

/**
 * Every method ignores kind and casts target to its own type, so an instance fits only the
 * interface it was built for.
 */
public final class AdapterCallbacks implements
        BaseAdapter.OnItemClickListener, TabLayoutMediator.TabConfigurationStrategy, MusicAdapter.OnMusicClickListener {
    public final int kind;
    public final Object target;

    public AdapterCallbacks(int k, Object t) {
        kind = k;
        target = t;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        SearchActivity.setupTab((SearchActivity) this.target, tab, i);
    }

    @Override
    public final void onItemClick(View view, Object obj, int i) {
        MusicKgActivity.SearchCallback callback = (MusicKgActivity.SearchCallback) this.target;
        HashMap map = (HashMap) obj;
        MusicKgActivity activity = callback.outer;
        AppUtils.showLoadingDialog(activity.context);
        ApiRequest request = new ApiRequest();
        // The query is the decoded base plus the selected type, a page number, and the search box
        // text, URL-encoded. Page is i + 1, so position 0 requests page 1.
        request.url = MusicKgActivity.SearchCallback.stringDecrypt("4d0d111512580411491111485711150c09141210180c030c4a5c1c505f0008575a1229250f03190b37136e4f09095e5a1c18044946080d10594615051c140c1c55")
                + MusicKgActivity.getTypes(activity)[MusicKgActivity.getTypeIndex(activity)]
                + MusicKgActivity.SearchCallback.stringDecrypt("03590a09411914075942") + (i + 1)
                + MusicKgActivity.SearchCallback.stringDecrypt("035a0f054b")
                + UrlCodec.urlEncode(String.valueOf(((ActivityMusicKgBinding) activity.binding).textInputEditText1.getText()));
        // The loading indicator is already showing, and the response is handled later by
        // KgSongPlayCallback.
        request.build().enqueue(new KgSongPlayCallback(callback));
    }

    @Override
    public final void onMusicClick(HashMap hashMap) {
        MusicListFragment musicListFragment = ((MusicListFragment.RankCallback) this.target).fragment;
        // String.valueOf turns a missing "rid" into the text "null" rather than throwing.
        AppUtils.requestUrl(musicListFragment.context, String.valueOf(hashMap.get("rid")),
                ((MusicActivity) musicListFragment.requireActivity()).getBinding().getRoot());
    }
}
