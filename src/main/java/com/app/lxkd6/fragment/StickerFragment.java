/*
 * Loads the query's stickers into a four-column grid with pull-to-refresh and load more. Both
 * paths call request with the current offset and read the body with parse. Refresh resets offset
 * to 0 and sets a new adapter over a fresh list. Load more steps offset first and appends to
 * items, notifying only the new range. Load more relies on the adapter that a refresh has set.
 */
package com.app.lxkd6.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.adapter.StickerAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentWallBinding;
import com.app.main.MapTypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ProxyTask;
import request.ApiRequest;

/** The sticker page of the picture search: the query's stickers in a grid, 30 more on each load. */
public class StickerFragment extends BaseFragment<FragmentWallBinding> {
    private ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    /**
     * Start index of the requested page: 0, then 30, 60 and so on.
     */
    private int offset = 0;

    /** The system restores the page through this one; onCreate takes the query back from the arguments. */
    public StickerFragment() {
    }

    public StickerFragment(String query) {
        setQuery(query);
    }

    @Override
    public void lazyLoad() {
        // Starts refreshItems through the refresh listener.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle bundle, FragmentWallBinding v, FragmentActivity activity) {
        v.rv.setItemViewCacheSize(9999);
        v.rv.setLayoutManager(new GridLayoutManager(activity, 4));
        v.srl.setOnRefreshListener(refreshLayout -> refreshItems(v, refreshLayout));
        v.srl.setOnLoadMoreListener(refreshLayout -> loadMoreItems(v, refreshLayout));
    }

    private void refreshItems(FragmentWallBinding v, RefreshLayout refreshLayout) {
        // Reset before the request so that the first page is fetched.
        offset = 0;
        request(new ProxyTask(1) {
            @Override
            public void onSuccess(int code, Object object) {
                v.srl.finishRefresh(true);
                try {
                    items = parse((String) object);
                    TransitionManager.beginDelayedTransition(v.rv, new AutoTransition());
                    // A new adapter over the new list, with the transition animating the swap.
                    v.rv.setAdapter(new StickerAdapter(items));
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                v.srl.finishRefresh(false);
            }
        });
    }

    private void loadMoreItems(FragmentWallBinding v, RefreshLayout refreshLayout) {
        // Stepped before the request, so the second load asks for offset 60.
        offset += 30;
        request(new ProxyTask(1) {
            @Override
            public void onSuccess(int code, Object object) {
                v.srl.finishLoadMore(true);
                try {
                    ArrayList<HashMap<String, Object>> moreItems = parse((String) object);
                    items.addAll(moreItems);
                    // Only the appended rows are notified: 30 shown plus 30 new inserts rows 30 to
                    // 59.
                    v.rv.getAdapter().notifyItemRangeInserted(items.size() - moreItems.size(), moreItems.size());
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                v.srl.finishLoadMore(false);
            }
        });
    }

    private void request(ProxyTask callback) {
        ApiRequest request = new ApiRequest();
        // The address joins a decoded prefix, the query, a decoded middle part, the offset and a
        // decoded ending, all decoded by WallFragment with key 45.
        request.url = WallFragment.stringDecrypt("", 45) + query + WallFragment.stringDecrypt("", 45) + offset + WallFragment.stringDecrypt("", 45);
        request.build().enqueue(callback);
    }

    private static ArrayList<HashMap<String, Object>> parse(String json) {
        Gson g = new Gson();
        HashMap<String, Object> map = g.fromJson(json, new MapTypeToken().getType());
        // The response is nested: the top map holds a map under one key, which holds the list
        // under another, and each level is serialized again and parsed into the needed type. A
        // missing key can lead to a NullPointerException, which the callers catch.
        map = g.fromJson(g.toJson(map.get(WallFragment.stringDecrypt("", 45))), new MapTypeToken().getType());
        return g.fromJson(g.toJson(map.get(WallFragment.stringDecrypt("", 45))), new WallItemList().getType());
    }
}
