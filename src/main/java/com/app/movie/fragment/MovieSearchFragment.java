/*
 * Runs one search against one source, taking the source address and the name from its arguments.
 * The reply is parsed twice: first as a map, then its "list" value is written back to JSON and
 * read again with the list-of-maps type. That value may come back null, and then the results are
 * simply emptied and a notice shows. The first search runs from lazyLoad and later ones from
 * pull-to-refresh, and each result row gets a click handler built from this callback.
 */
package com.app.movie.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentMovieBinding;
import com.app.main.ActionDispatcher;
import com.app.main.MapListTypeToken;
import com.app.main.MapTypeToken;
import com.app.main.R;
import com.app.movie.adapter.MovieAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ProxyTask;
import json.JsonUtils;
import request.ApiRequest;

/** The results of one source for a name: the source's "list" answer to ac=detail&wd=name; a result opens its details. */
public class MovieSearchFragment extends BaseFragment<FragmentMovieBinding> {
    /**
     * Cleared and refilled in place on each reply.
     */
    private final ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private MovieAdapter adapter;

    /**
     * Both values go into the arguments so they survive recreation; MovieSearchActivity builds a
     * new fragment for each search.
     */
    public static MovieSearchFragment newInstance(String api, String name) {
        MovieSearchFragment fragment = new MovieSearchFragment();
        Bundle args = new Bundle();
        args.putString("api", api);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentMovieBinding binding, FragmentActivity context) {
        // Rows read the film name from "vod_name" and the picture from "vod_pic".
        adapter = new MovieAdapter(list, "vod_name", "vod_pic");
        binding.rv.setAdapter(adapter);
        binding.srl.setEnableLoadMore(false);
        binding.srl.setOnRefreshListener(layout -> load());
    }

    @Override
    public void lazyLoad() {
        load();
    }

    private void load() {
        ApiRequest request = new ApiRequest();
        request.url = requireArguments().getString("api");
        // Both parameters go on top of the source address held in "api".
        request.addParam("ac", "detail");
        request.addParam("wd", requireArguments().getString("name"));
        request.build().execute(new SearchCallback());
    }

    public class SearchCallback extends ProxyTask {
        public final MovieSearchFragment fragment = MovieSearchFragment.this;

        public SearchCallback() {
            super(1);
        }

        @Override
        public void onSuccess(int code, Object result) {
            binding.srl.finishRefresh();
            // The first pass reads the whole reply as a string-keyed map.
            HashMap<String, Object> answer = JsonUtils.getInstance().fromJson((String) result, new MapTypeToken().getType());
            // Serialising the "list" value and parsing it again gives it the list-of-maps type
            // from MapListTypeToken; the result can be null.
            ArrayList<HashMap<String, Object>> items = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(answer.get("list")), new MapListTypeToken().getType());
            // Clearing happens before the null check, so an answer with no results still removes
            // the previous rows.
            list.clear();
            if (items != null) {
                list.addAll(items);
            }
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new ActionDispatcher(3, this));
            // Covers both a null and an empty "list", since either leaves the list empty.
            if (list.isEmpty()) {
                Toast.makeText(context, R.string.movie_empty, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Exception e) {
            // finishRefresh(false) marks the refresh as failed; String.valueOf shows "null" for an
            // exception with no message.
            binding.srl.finishRefresh(false);
            Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }
}
