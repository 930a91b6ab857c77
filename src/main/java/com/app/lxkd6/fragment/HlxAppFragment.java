/*
 * Loads search results in pages for the current query. A refresh resets the offset to zero and
 * replaces the list and the adapter. Each load-more moves the offset on by 20, appends to the same
 * list and notifies only the new range. Both read the JSON answer by taking one entry as a list of
 * maps.
 */
package com.app.lxkd6.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.adapter.HlxAppAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentVxatAppBinding;
import com.app.main.MapListTypeToken;
import com.app.main.MapTypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.ui.ProxyTask;
import request.ApiRequest;

/** The second app page of the search: the query's apps with icon, name and details, 20 more on each load. */
public class HlxAppFragment extends BaseFragment<FragmentVxatAppBinding> {
    /**
     * Replaced on refresh and grown on load-more; the adapter holds this same list until the next
     * refresh makes a new one.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * The offset of the last page requested; e.g. after a refresh and two load-mores it is 40.
     */
    private int offset = 0;

    /** The system restores the page through this one; onCreate takes the query back from the arguments. */
    public HlxAppFragment() {
    }

    public HlxAppFragment(String query) {
        setQuery(query);
    }

    @Override
    public void lazyLoad() {
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentVxatAppBinding binding, FragmentActivity activity) {
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(refreshLayout -> refreshList(binding, refreshLayout));
        binding.srl.setOnLoadMoreListener(refreshLayout -> loadMore(binding, refreshLayout));
    }

    private void refreshList(FragmentVxatAppBinding binding, RefreshLayout refreshLayout) {
        offset = 0;
        ApiRequest request = new ApiRequest();
        request.url = HlxSqAppFragment.stringDecrypt("", 9) + query;
        request.task().setCallback(new ProxyTask(1) {
            @Override
            public void onSuccess(int code, Object data) {
                // The refresh stops as successful even if parsing then fails, and in that case the
                // old rows stay on screen.
                binding.srl.finishRefresh(true);
                try {
                    listmap = parse((String) data);
                    // The delayed transition animates the change from the old rows to the new
                    // adapter's rows.
                    TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                    binding.rv.setAdapter(new HlxAppAdapter(listmap));
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception exception) {
                binding.srl.finishRefresh(false);
            }
        });
    }

    private void loadMore(FragmentVxatAppBinding binding, RefreshLayout refreshLayout) {
        // Each load-more asks for the next 20 from the current offset; e.g. the first one after a
        // refresh requests offset 20.
        offset += 20;
        ApiRequest request = new ApiRequest();
        request.url = HlxSqAppFragment.stringDecrypt("", 9) + offset + HlxSqAppFragment.stringDecrypt("", 9) + query;
        request.task().setCallback(new ProxyTask(1) {
            @Override
            public void onSuccess(int code, Object data) {
                binding.srl.finishLoadMore(true);
                try {
                    ArrayList<HashMap<String, Object>> morelistmap = parse((String) data);
                    listmap.addAll(morelistmap);
                    // The new rows start at the old size; e.g. 20 rows plus 20 more notifies 20
                    // inserted from position 20. requireNonNull throws, and the catch prints it,
                    // if no refresh has set an adapter yet.
                    Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception exception) {
                binding.srl.finishLoadMore(false);
            }
        });
    }

    private static ArrayList<HashMap<String, Object>> parse(String json) {
        HashMap<String, Object> map = new Gson().fromJson(json, new MapTypeToken().getType());
        // The entry is turned into a JSON tree and read again so each element becomes a HashMap
        // and not Gson's default map type; a missing entry yields null.
        return new Gson().fromJson(new Gson().toJsonTree(map.get(HlxSqAppFragment.stringDecrypt("", 9))), new MapListTypeToken().getType());
    }
}
