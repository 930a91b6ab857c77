/*
 * Loads one tab's film list. The index in its arguments picks an entry of FirstActivity.movies,
 * that entry's "url" is fetched, and the JSON reply, an array of objects, refills the shown list.
 * The first load runs from lazyLoad and later loads from pull-to-refresh, with paging switched
 * off. The callback stops the refresh spinner on both success and failure; a failed load keeps the
 * old rows and shows the error text.
 */
package com.app.movie.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentMovieBinding;
import com.app.main.DispatchCallback;
import com.app.main.FirstActivity;
import com.app.main.MapListTypeToken;
import com.app.movie.adapter.MovieAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ProxyTask;
import json.JsonUtils;
import request.ApiRequest;

/** One tab of the movie home: the titles that the address of its FirstActivity.movies entry lists; a title opens its search. */
public class MovieFragment extends BaseFragment<FragmentMovieBinding> {
    /**
     * Cleared and refilled in place on each successful load.
     */
    private final ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private MovieAdapter adapter;

    /**
     * Only the index is stored in the arguments, which the system keeps when it recreates the
     * fragment.
     */
    public static MovieFragment newInstance(int index) {
        MovieFragment fragment = new MovieFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentMovieBinding binding, FragmentActivity context) {
        adapter = new MovieAdapter(list, "title", "image");
        binding.rv.setAdapter(adapter);
        // Only pull-to-refresh is used, so no more pages are ever requested.
        binding.srl.setEnableLoadMore(false);
        binding.srl.setOnRefreshListener(layout -> load());
    }

    @Override
    public void lazyLoad() {
        load();
    }

    private void load() {
        ApiRequest request = new ApiRequest();
        // Read at every load, so whatever entry sits at that index at that moment decides the
        // address; an index past the end throws IndexOutOfBoundsException.
        request.url = String.valueOf(FirstActivity.movies.get(requireArguments().getInt("index")).get("url"));
        request.build().execute(new ListCallback());
    }

    public class ListCallback extends ProxyTask {
        public final MovieFragment fragment = MovieFragment.this;

        public ListCallback() {
            super(1);
        }

        @Override
        public void onSuccess(int code, Object result) {
            // Ends the spinner before parsing, so it stops even if parsing fails.
            binding.srl.finishRefresh();
            list.clear();
            // The reply is expected to be a JSON array of objects, read with the list-of-maps type
            // from MapListTypeToken.
            ArrayList<HashMap<String, Object>> items = JsonUtils.getInstance().fromJson((String) result, new MapListTypeToken().getType());
            list.addAll(items);
            adapter.notifyDataSetChanged();
            // The click handler is given this callback, which exposes the fragment through its
            // field.
            adapter.setOnItemClickListener(new DispatchCallback(3, this));
        }

        @Override
        public void onError(Exception e) {
            // finishRefresh(false) marks the refresh as failed, and the rows from the last good
            // load stay.
            binding.srl.finishRefresh(false);
            // String.valueOf shows "null" when the exception has no message.
            Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }
}
