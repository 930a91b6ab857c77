/*
 * Builds one source's app list in two requests. runRefresh clears the lists, seeds them with the
 * pinned apps and fetches the source address with the default WebView user agent. PageCallback
 * cuts form fields and folder entries out of the returned page, appends the folders, and posts a
 * form whose answer FileListCallback turns into file rows. The static accessors give those
 * callbacks the fragment's private state, and any failure in either step ends in showError.
 */
package com.app.lxkd6.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;

import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentAppListBinding;
import com.app.main.FragmentCallbackDispatcher;
import com.app.main.MultiActionClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.AppUtils;
import app.ui.ProxyTask;
import request.ApiRequest;
import request.FormRequest;

import static com.app.lxkd6.fragment.FileListCallback.decryptString;

/** One source's apps from its one address: the pinned apps, the source's folders, then its files. */
public class AppListFragment extends BaseFragment<FragmentAppListBinding> {

    /**
     * The source address: fetched on each refresh and also cut into to build the form address.
     */
    private final String str;
    private final int position;
    /**
     * Pinned entries, copied to the front of listmap on each refresh; the constructor keeps the
     * caller's list itself.
     */
    private final ArrayList<HashMap<String, Object>> app_top;
    /**
     * The rows the adapter shows, in the order pinned apps, folders, files.
     */
    private final ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private final ArrayList<HashMap<String, Object>> folder = new ArrayList<>();
    /**
     * Only the file entries from the form's answer, kept apart from the pinned apps and folders.
     */
    private final ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * Form fields that PageCallback cuts from the page and posts, in this order, as the form's
     * parameters.
     */
    private String lx, fid, uid, pg, rep, t, k, up;

    public AppListFragment(String str, int position, ArrayList<HashMap<String, Object>> app_top) {
        super();
        this.str = str;
        this.position = position;
        this.app_top = app_top;
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentAppListBinding binding, FragmentActivity context) {
        // A large view cache keeps bound rows instead of rebinding them while scrolling.
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(new FragmentCallbackDispatcher(this, binding));
        binding.fab.setOnClickListener(new MultiActionClickListener(6, binding));
    }

    @Override
    public void lazyLoad() {
        // The first showing starts an animated refresh, which invokes the refresh listener set in
        // onInitView.
        binding.srl.autoRefresh();
    }

    public static void runRefresh(AppListFragment fragment, FragmentAppListBinding binding, RefreshLayout refreshLayout) {
        // All three lists are cleared before the pinned apps are added again, so repeated
        // refreshes don't duplicate rows.
        fragment.listmap.clear();
        fragment.list.clear();
        fragment.folder.clear();
        fragment.listmap.addAll(fragment.app_top);
        ApiRequest request = new ApiRequest();
        request.url = fragment.str;
        request.addHeader(decryptString(""), WebSettings.getDefaultUserAgent(fragment.context));
        request.execute().setCallback(fragment.new PageCallback());
    }

    public static void onResetClick(FragmentAppListBinding binding, View view) {
        binding.srl.autoRefresh(0);
    }

    /** The list shows the error view in place of the apps. */
    static void showError(AppListFragment fragment) {
        // Ends the refresh as failed, then shows the error layout; INVISIBLE hides the list but
        // keeps its space in the layout.
        fragment.binding.srl.finishRefresh(false);
        fragment.binding.layout.setVisibility(View.VISIBLE);
        fragment.binding.linear.setVisibility(View.INVISIBLE);
    }

    public static String getStr(AppListFragment fragment) {
        return fragment.str;
    }

    public static int getPosition(AppListFragment fragment) {
        return fragment.position;
    }

    public static ArrayList<HashMap<String, Object>> getListmap(AppListFragment fragment) {
        return fragment.listmap;
    }

    public static ArrayList<HashMap<String, Object>> getList(AppListFragment fragment) {
        return fragment.list;
    }

    /** The source's page: its folders, and the fields of the form that asks for its files. */
    public class PageCallback extends ProxyTask {
        public final AppListFragment fragment = AppListFragment.this;

        public PageCallback() {
            super(1);
        }

        @Override
        public void onSuccess(int code, Object response) {
            String res = (String) response;
            try {
                // Every field below is cut from the block br or from the page; any exception
                // thrown while parsing or building the form lands in the catch and shows the error
                // view.
                String br = AppUtils.substringBetween(res, decryptString(""), decryptString(""));
                lx = AppUtils.substringBetween(br, decryptString(""), decryptString(""));
                fid = AppUtils.substringBetween(br, decryptString(""), decryptString(""));
                uid = AppUtils.substringBetween(br, decryptString(""), decryptString(""));
                // pg, t and k take two steps: a name cut from br, plus a suffix, becomes the start
                // marker searched for in the full page.
                pg = AppUtils.substringBetween(res, AppUtils.substringBetween(br, decryptString(""), decryptString("")) + decryptString(""), decryptString(""));
                rep = AppUtils.substringBetween(br, decryptString(""), decryptString(""));
                t = AppUtils.substringBetween(res, AppUtils.substringBetween(br, decryptString(""), decryptString("")) + decryptString(""), decryptString(""));
                k = AppUtils.substringBetween(res, AppUtils.substringBetween(br, decryptString(""), decryptString("")) + decryptString(""), decryptString(""));
                up = AppUtils.substringBetween(br, decryptString(""), decryptString(""));
                if (res.contains(decryptString(""))) {
                    // The section after a start marker is split into chunks, one folder map per
                    // chunk, with three fields cut from the chunk and a fourth set to a fixed
                    // value.
                    for (String item : AppUtils.substringBetween(res, decryptString(""), "").split(decryptString(""))) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(decryptString(""), AppUtils.substringBetween(item, decryptString(""), decryptString("")));
                        map.put(decryptString(""), AppUtils.substringBetween(item, decryptString(""), decryptString("")));
                        map.put(decryptString(""), AppUtils.substringBetween(item, decryptString(""), decryptString("")));
                        map.put(decryptString(""), decryptString(""));
                        folder.add(map);
                    }
                    // Folders go after the pinned apps and before the files that FileListCallback
                    // adds later.
                    listmap.addAll(folder);
                }
                FormRequest form = new FormRequest();
                // The form address joins a fixed prefix, a piece of the source address, a fixed
                // middle and a piece of br.
                form.url = decryptString("") + AppUtils.substringBetween(str, decryptString(""), decryptString("")) + decryptString("") + AppUtils.substringBetween(br, decryptString(""), decryptString(""));
                form.addHeader(decryptString(""), WebSettings.getDefaultUserAgent(context));
                form.addParam(decryptString(""), lx);
                form.addParam(decryptString(""), fid);
                form.addParam(decryptString(""), uid);
                form.addParam(decryptString(""), pg);
                form.addParam(decryptString(""), rep);
                form.addParam(decryptString(""), t);
                form.addParam(decryptString(""), k);
                form.addParam(decryptString(""), up);
                // The file step runs only after this request answers; FileListCallback reaches the
                // fragment through this callback's fragment field.
                form.build().setCallback(new FileListCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                showError(fragment);
            }
        }

        @Override
        public void onError(Exception e) {
            showError(fragment);
        }
    }
}
