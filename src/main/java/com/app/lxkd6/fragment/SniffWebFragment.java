package com.app.lxkd6.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.ui.ProxyTask;

import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentSniffWebBinding;
import com.app.main.DispatchRunnable;
import com.app.main.R;
import com.app.main.SearchActivity;
import com.app.main.SniffResultTask;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;

/** The web page of the sniffing mode: it opens the search, and every resource the page loads is asked for its type. */
public class SniffWebFragment extends BaseFragment<FragmentSniffWebBinding> {
    public AgentWeb mAgentWeb;
    private final ArrayList<HashMap<String, Object>> imageList = new ArrayList<>();
    private final ArrayList<HashMap<String, Object>> videoList = new ArrayList<>();
    private final ArrayList<HashMap<String, Object>> audioList = new ArrayList<>();

    /** The system restores the page through this one; onCreate takes the query back from the arguments. */
    public SniffWebFragment() {
    }

    public SniffWebFragment(String query) {
        setQuery(query);
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentSniffWebBinding binding, FragmentActivity activity) {
        mAgentWeb = AgentWeb.with(activity)
                .setAgentWebParent(binding.getRoot(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.search_indicator))
                .setWebViewClient(new SniffHandler(this))
                .createAgentWeb()
                .ready()
                .go(query);
    }

    @Override
    public void lazyLoad() {
    }

    public static ArrayList<HashMap<String, Object>> getImageList(SniffWebFragment fragment) {
        return fragment.imageList;
    }

    public static ArrayList<HashMap<String, Object>> getVideoList(SniffWebFragment fragment) {
        return fragment.videoList;
    }

    public static ArrayList<HashMap<String, Object>> getAudioList(SniffWebFragment fragment) {
        return fragment.audioList;
    }

    /** Sends each resource that the page loads to a request of its own. */
    public static class SniffHandler extends WebViewClient {
        public static int index;
        public final SniffWebFragment fragment;

        public SniffHandler(SniffWebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            new Thread(new DispatchRunnable(this, url, 2)).start();
        }

        /** The answer for one resource (its type and its content), sorted on the main thread. */
        public static class RequestCallback extends ProxyTask {
            public final SniffHandler handler;
            public final String url;

            public RequestCallback(SniffHandler handler, String url) {
                super(0);
                this.handler = handler;
                this.url = url;
            }

            @Override
            public void onSuccess(int code, Object result) {
                handler.fragment.context.runOnUiThread(new SniffResultTask(this, (String[]) result, url, 1));
            }

            public static String decode(String str) {
                return SearchActivity.stringDecrypt(str, 43);
            }
        }
    }
}
