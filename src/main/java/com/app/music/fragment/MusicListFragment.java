/*
 * Shows one remote song list with pull-to-refresh and load-more. Each request goes to url with a
 * page number appended, and its answer is parsed by Gson into a list of maps. refresh starts again
 * at page 1 and replaces list and adapter through a ListTask subclass chosen by type. loadMore
 * appends the next page to the same list and notifies the current adapter of the inserted range.
 * page and list are the state shared by both paths.
 */
package com.app.music.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentMusicListBinding;
import com.app.main.AdapterCallbacks;
import com.app.main.DispatchCallback;
import com.app.main.FragmentCallbackDispatcher;
import com.app.main.MusicListTypeToken;
import com.app.main.MusicTabListener;
import com.app.main.TabActionListener;
import com.app.music.adapter.MusicAdapter;
import com.app.music.adapter.MusicBangListAdapter;
import com.google.gson.JsonSyntaxException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ProxyTask;
import json.JsonUtils;
import request.ApiRequest;

/**
 * One list of songs: the answer of url + page number is a JSON list of song maps. type picks the
 * list's shape: 0 songs with name, artist and rid (and a link button), 1 songs with name, artist and
 * id, 2 search results with SONGNAME, ARTIST and MUSICRID. A tap fills the play queue and plays.
 */
public class MusicListFragment extends BaseFragment<FragmentMusicListBinding> {

    /**
     * Prefix that the page number is appended to as text, so url + 3 requests page 3.
     */
    private final String url;
    private final int type;
    /**
     * Replaced by a new list on every refresh; loadMore appends to whichever list is current.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * Number of the last page loaded; it only grows after a successful load-more.
     */
    private int page = 1;

    public MusicListFragment(String url, int type) {
        this.url = url;
        this.type = type;
    }

    /** The answer of a list request; the rows it shows call back through it. */
    public abstract class ListTask extends ProxyTask {
        /**
         * Gives the listeners that receive this task a way back to the enclosing fragment and its
         * list.
         */
        public final MusicListFragment fragment = MusicListFragment.this;

        ListTask() {
            super(1);
        }

        @Override
        public void onSuccess(int code, Object result) {
            // The refresh indicator is closed as a success before parsing, so an answer that fails
            // to parse still ends the refresh. In that case the previous adapter stays on screen.
            binding.srl.finishRefresh(true);
            try {
                // A new list and a new adapter are built on each refresh, so the listeners are
                // attached again every time.
                list = JsonUtils.getInstance().fromJson((String) result, new MusicListTypeToken().getType());
                binding.rv.setAdapter(createAdapter(list));
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            binding.srl.finishRefresh(false);
        }

        /**
         * Each subclass decides the row layout keys and the click listeners for the parsed list.
         */
        abstract RecyclerView.Adapter<?> createAdapter(ArrayList<HashMap<String, Object>> list);
    }

    /**
     * Type 0: rows get both a row tap listener and the link button listener.
     */
    public class RankCallback extends ListTask {
        @Override
        MusicAdapter createAdapter(ArrayList<HashMap<String, Object>> list) {
            MusicAdapter adapter = new MusicAdapter(list);
            adapter.setOnItemClickListener(new DispatchCallback(4, this));
            adapter.setOnMusicClickListener(new AdapterCallbacks(0, this));
            return adapter;
        }
    }

    public class ListCallback extends ListTask {
        @Override
        MusicBangListAdapter createAdapter(ArrayList<HashMap<String, Object>> list) {
            // Type 1 lists use lowercase "name" and "artist" keys.
            MusicBangListAdapter adapter = new MusicBangListAdapter(list, "name", "artist");
            adapter.setOnItemClickListener(new MusicTabListener(0, this));
            return adapter;
        }
    }

    public class SearchCallback extends ListTask {
        @Override
        MusicBangListAdapter createAdapter(ArrayList<HashMap<String, Object>> list) {
            // Type 2, search answers, use uppercase keys, so the same row adapter reads "SONGNAME"
            // and "ARTIST".
            MusicBangListAdapter adapter = new MusicBangListAdapter(list, "SONGNAME", "ARTIST");
            adapter.setOnItemClickListener(new TabActionListener(0, this));
            return adapter;
        }
    }

    @Override
    public void onInitView(Bundle bundle, FragmentMusicListBinding binding, FragmentActivity activity) {
        binding.rv.setLayoutManager(new LinearLayoutManager(activity));
        binding.srl.setOnRefreshListener(refreshLayout -> refresh());
        // The load-more listener receives this fragment and url, the same arguments that loadMore
        // takes.
        binding.srl.setOnLoadMoreListener(new FragmentCallbackDispatcher(this, url));
    }

    @Override
    public void lazyLoad() {
        // Starts the refresh animation, which calls the refresh listener and so refresh(). The
        // first load therefore waits until the fragment is lazily loaded.
        binding.srl.autoRefresh();
    }

    private void refresh() {
        // Reset before building the address, so a refresh always asks for page 1 even after
        // several load-mores.
        page = 1;
        ApiRequest request = new ApiRequest();
        request.url = url + page;
        // Any type other than 0 or 1 is handled as a search list.
        request.build().enqueue(type == 0 ? new RankCallback() : type == 1 ? new ListCallback() : new SearchCallback());
    }

    public static ArrayList<HashMap<String, Object>> getList(MusicListFragment fragment) {
        return fragment.list;
    }

    /** Loads the next page of url and adds its songs to the list. */
    public static void loadMore(MusicListFragment fragment, String url, RefreshLayout refreshLayout) {
        ApiRequest request = new ApiRequest();
        // Asks for page + 1 but advances page only on success, so a failed load-more asks for the
        // same page again. Example: after page 3 the request ends in 4, and page becomes 4 only
        // once it parses.
        request.url = url + (fragment.page + 1);
        request.build().enqueue(new ProxyTask(1) {
            @Override
            public void onSuccess(int code, Object result) {
                try {
                    ArrayList<HashMap<String, Object>> more = JsonUtils.getInstance().fromJson((String) result, new MusicListTypeToken().getType());
                    fragment.page++;
                    fragment.list.addAll(more);
                    if (fragment.binding.rv.getAdapter() != null) {
                        // The insert starts where the old rows ended. Example: 20 rows plus 10 new
                        // gives size 30, so the range starts at 30 − 10 = 20 with a count of 10.
                        fragment.binding.rv.getAdapter().notifyItemRangeInserted(fragment.list.size() - more.size(), more.size());
                    }
                    // Reached only after the append, so a parse failure ends the load-more as
                    // failed and leaves list and page unchanged.
                    refreshLayout.finishLoadMore(true);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onError(Exception e) {
                refreshLayout.finishLoadMore(false);
            }
        });
    }
}
