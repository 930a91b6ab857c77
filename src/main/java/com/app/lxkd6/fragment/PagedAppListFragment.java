/*
 * Shows one source's file listing in a pull-to-refresh list, fed by scraping an HTML page and then
 * posting a form that answers in JSON. A refresh goes through refreshFirstPage and
 * makeHttpRequest: it fetches the page at str[strposition], lifts the form fields and any folder
 * entries out of it, posts the form, and lets RefreshFormCallback fill listmap and set a new
 * adapter. Loading more goes through loadNextPage: it steps pg, fetches the page again and posts
 * the saved fields, and LoadMoreFormCallback appends the result. After a refresh, listmap holds
 * app_top, then folders, then files, and openApp reads it by adapter position. A failed refresh
 * moves strposition to the next address, wrapping to 0.
 */
package com.app.lxkd6.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.ui.AppUtils;
import app.ui.ProxyTask;
import com.app.lxkd6.adapter.AppListAdapter;
import com.app.main.AppDetailsActivity;
import com.app.main.FirstActivity;
import com.app.main.LanzouFolderActivity;
import com.app.main.MapListTypeToken;
import com.app.main.MapTypeToken;
import com.app.main.R;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentAppListBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class PagedAppListFragment extends BaseFragment<FragmentAppListBinding> {

    /**
     * position indexes FirstActivity.lanzou and is passed on to the opened screens; strposition
     * picks the address in str that each request uses, and a failed refresh advances it.
     */
    private int position,strposition = 0;
    private ArrayList<String> str;
    /**
     * Parsed JSON of the last first-page form response; only the entry under one key is read from
     * it.
     */
    private HashMap<String,Object> map = new HashMap<>();
    /**
     * What the adapter shows, rebuilt on each refresh as app_top, then folders, then files, with
     * load more appending files; openApp treats click positions as indexes into it.
     */
    private ArrayList<HashMap<String,Object>> listmap = new ArrayList<>();
    private ArrayList<HashMap<String,Object>> folder = new ArrayList<>();
    /**
     * Files only, without pinned items or folders; the details screen receives it whole as JSON.
     */
    private ArrayList<HashMap<String,Object>> list = new ArrayList<>();
    private ArrayList<HashMap<String,Object>> app_top = new ArrayList<>();
    /**
     * Form fields scraped on refresh and posted unchanged on every load more, except pg, the page
     * number as a decimal string, which load more steps up and rolls back on failure.
     */
    private String lx,fid,uid,pg,rep,t,k,up;
    private HashMap<String,Object> moreMap = new HashMap<>();
    private ArrayList<HashMap<String,Object>> firstPageFiles = new ArrayList<>();

    /**
     * The refresh targets whichever address strposition currently selects; the RefreshLayout
     * argument is not needed because results are reported through binding.srl.
     */
    private void refreshFirstPage(RefreshLayout refreshLayout) {
        makeHttpRequest(str.get(strposition));
    }

    private void loadNextPage(FragmentAppListBinding binding, RefreshLayout refreshLayout) {
        try
        {
            // pg is incremented before any request so the posted page is the next one, e.g. "1"
            // becomes "2". If no refresh has succeeded yet, pg is null, parseInt throws
            // NumberFormatException, and the outer catch reports a failed load.
            pg = String.valueOf(Integer.parseInt(pg)+1);
            request.ApiRequest ob=new request.ApiRequest();
            ob.url = str.get(strposition);
            // The page is fetched again, with the device's default WebView user agent, so that the
            // form address can be rebuilt from a fresh copy of its field block.
            ob.addHeader(stringDecrypt("", 116),WebSettings.getDefaultUserAgent(requireContext()));
            ob.execute().setCallback(new ProxyTask(1) {


                @Override
                @SuppressLint("NewApi")
                public void onSuccess(int code, Object response) {
                    String res = (String) response;
                    try
                    {
                        // throws when the fragment is no longer attached
                        requireContext();
                        // br is the part of the page between two markers; only the form path is
                        // taken from it here, while every posted field reuses the values saved by
                        // the last refresh.
                        String br=AppUtils.substringBetween(res,decryptString(""),decryptString(""));
                        request.FormRequest ob=new request.FormRequest();
                        // Form address: a fixed prefix, the part of the current address between
                        // two markers, a fixed middle part, then a path cut from br.
                        ob.url = decryptString("")+AppUtils.substringBetween(str.get(strposition),decryptString(""),decryptString(""))+decryptString("")+AppUtils.substringBetween(br,decryptString(""),decryptString(""));
                        ob.addHeader(decryptString(""), WebSettings.getDefaultUserAgent(context));
                        ob.addParam(decryptString(""),lx);
                        ob.addParam(decryptString(""),fid);
                        ob.addParam(decryptString(""),uid);
                        ob.addParam(decryptString(""),pg);
                        ob.addParam(decryptString(""),rep);
                        ob.addParam(decryptString(""),t);
                        ob.addParam(decryptString(""),k);
                        ob.addParam(decryptString(""),up);
                        ob.build().setCallback(new LoadMoreFormCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Undo the increment, e.g. "2" back to "1", so that pg still names the
                        // last page shown.
                        pg = String.valueOf(Integer.parseInt(pg)-1);
                        binding.srl.finishLoadMore(false);
                    }
                }

                @Override
                public void onError(Exception err) {
                    // pg and the load-more state are changed on the UI thread.
                    context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pg = String.valueOf(Integer.parseInt(pg)-1);
                                binding.srl.finishLoadMore(false);
                            }

                        });
                }

            });

        } catch (NumberFormatException e) {
            e.printStackTrace();

            // pg is unchanged here, because parseInt threw before the assignment.
            binding.srl.finishLoadMore(false);

        }

    }


    /**
     * Clearing the three lists and seeding listmap with app_top makes each refresh start from the
     * pinned items only, with no leftovers from the last source.
     */
    public  void makeHttpRequest(String url) {
        listmap.clear();
        list.clear();
        folder.clear();
        listmap.addAll(app_top);
        try
        {
            request.ApiRequest ob=new request.ApiRequest();
            ob.url = str.get(strposition);
            ob.addHeader(stringDecrypt("", 116),WebSettings.getDefaultUserAgent(requireContext()));
            ob.execute().setCallback(new ProxyTask(1) {


                @Override
                public void onSuccess(int code, Object response) {
                    String res = (String) response;
                    try
                    {
                        // each lookup first checks that the fragment is still attached
                        requireContext();
                        // br, the block of the page between two markers, holds the form fields;
                        // lx, fid, uid, rep and up are cut straight out of it.
                        String br = AppUtils.substringBetween(res,decryptRefreshString(""),decryptRefreshString(""));
                        requireContext();
                        lx = AppUtils.substringBetween(br,decryptRefreshString(""),decryptRefreshString(""));
                        requireContext();
                        fid = AppUtils.substringBetween(br,decryptRefreshString(""),decryptRefreshString(""));
                        requireContext();
                        uid = AppUtils.substringBetween(br,decryptRefreshString(""),decryptRefreshString(""));
                        requireContext();
                        requireContext();
                        // pg, t and k take two steps: a name is cut from br, then the value is
                        // read from the whole page between that name plus a suffix and an end
                        // marker.
                        pg = AppUtils.substringBetween(res,AppUtils.substringBetween(br,decryptRefreshString(""),decryptRefreshString(""))+decryptRefreshString(""),decryptRefreshString(""));
                        requireContext();
                        rep = AppUtils.substringBetween(br,decryptRefreshString(""),decryptRefreshString(""));
                        requireContext();
                        requireContext();
                        t = AppUtils.substringBetween(res,AppUtils.substringBetween(br,decryptRefreshString(""),decryptRefreshString(""))+decryptRefreshString(""),decryptRefreshString(""));
                        requireContext();
                        requireContext();
                        k = AppUtils.substringBetween(res,AppUtils.substringBetween(br,decryptRefreshString(""),decryptRefreshString(""))+decryptRefreshString(""),decryptRefreshString(""));
                        requireContext();
                        up = AppUtils.substringBetween(br,decryptRefreshString(""),decryptRefreshString(""));

                                try
                                {
                                    // Folder entries are parsed only when the page contains a
                                    // marker. This parsing has its own catch, so a bad folder
                                    // block still lets the file list be requested.
                                    if (res.contains(decryptRefreshString("")))
                                    {
                                        String folderPart=AppUtils.substringBetween(res,decryptRefreshString(""),"");
                                        if(folderPart.split(decryptRefreshString("")).length !=0){
                                            // Each piece of the folder block becomes one map, with
                                            // three values cut from the piece and one fixed entry.
                                            for (String folderItem : folderPart.split(decryptRefreshString("")))
                                            {
                                                HashMap<String,Object> map = new HashMap<>();
                                                map.put(decryptRefreshString(""),AppUtils.substringBetween(folderItem,decryptRefreshString(""),decryptRefreshString("")));
                                                map.put(decryptRefreshString(""),AppUtils.substringBetween(folderItem,decryptRefreshString(""),decryptRefreshString("")));
                                                map.put(decryptRefreshString(""),AppUtils.substringBetween(folderItem,decryptRefreshString(""),decryptRefreshString("")));
                                                map.put(decryptRefreshString(""),decryptRefreshString(""));
                                                folder.add(map);
                                            }
                                            // Folders go after app_top and before the files that
                                            // the form response adds.
                                            listmap.addAll(folder);
                                        }
                                    }
                                }catch (Exception err){
                                    err.printStackTrace();
                                }
                            request.FormRequest ob=new request.FormRequest();
                            ob.url = decryptRefreshString("")+AppUtils.substringBetween(str.get(strposition),decryptRefreshString(""),decryptRefreshString(""))+decryptRefreshString("")+AppUtils.substringBetween(br,decryptRefreshString(""),decryptRefreshString(""));
                            ob.addHeader(decryptRefreshString(""), WebSettings.getDefaultUserAgent(context));
                            ob.addParam(decryptRefreshString(""),lx);
                            ob.addParam(decryptRefreshString(""),fid);
                            ob.addParam(decryptRefreshString(""),uid);
                            ob.addParam(decryptRefreshString(""),pg);
                            ob.addParam(decryptRefreshString(""),rep);
                            ob.addParam(decryptRefreshString(""),t);
                            ob.addParam(decryptRefreshString(""),k);
                            ob.addParam(decryptRefreshString(""),up);
                            // The form is built the same way as in loadNextPage, but its answer
                            // goes to RefreshFormCallback, which replaces the adapter.
                            ob.build().setCallback(new RefreshFormCallback(this));

                            } catch (Exception e) {
                                e.printStackTrace();


                                binding.srl.finishRefresh(false);
                                binding.layout.setVisibility(View.VISIBLE);
                                binding.linear.setVisibility(View.INVISIBLE);
                                // Rotate to the next address so the next refresh tries another
                                // source; with 3 addresses, 2 becomes 3 and wraps to 0.
                                strposition++;
                                if(strposition >= str.size()){
                                    strposition = 0;
                                }
                            }
                        }

                @Override
                public void onError(Exception err) {
                    context.runOnUiThread(() -> {
                                // A failed page fetch gets the same handling: show the failure
                                // view in place of the list and rotate the address.
                                binding.srl.finishRefresh(false);
                                binding.layout.setVisibility(View.VISIBLE);
                                binding.linear.setVisibility(View.INVISIBLE);
                                strposition++;
                                if(strposition >= str.size()){
                                    strposition = 0;
                                }
                        });
                }

            });


        } catch (Exception e) {
            e.printStackTrace();


            // Reached when the fetch cannot even be started, for example when requireContext
            // throws because the fragment is detached.
            binding.srl.finishRefresh(false);
            binding.layout.setVisibility(View.VISIBLE);
            binding.linear.setVisibility(View.INVISIBLE);
            strposition++;
            if(strposition >= str.size()){
                strposition = 0;
            }
        }
    }

    /** The first page of the source's files: the pinned apps and folders first, then the files. */
    public class RefreshFormCallback extends ProxyTask {
        public RefreshFormCallback(ProxyTask pageCallback) {
            super(1);
        }

        @Override
        public void onSuccess(int code, Object response) {
            try {
                requireContext();
                // The JSON body is read into a map. The array under one key is serialized again
                // and parsed with MapListTypeToken, to get a typed list of maps.
                map = new Gson().fromJson((String) response, new MapTypeToken().getType());
                firstPageFiles = new Gson().fromJson(new Gson().toJson(map.get(stringDecrypt("", 116))), new MapListTypeToken().getType());
                list.addAll(firstPageFiles);
                listmap.addAll(list);
                AppListAdapter adapter = new AppListAdapter(listmap);
                // openApp expects pos to index listmap, which this adapter was built from.
                adapter.setOnItemClickListener((view, item, pos) -> openApp(view, item, pos));
                binding.rv.setAdapter(adapter);
                binding.srl.finishRefresh(true);
                // On success the failure view is hidden and the list container is shown, the
                // reverse of onError.
                binding.layout.setVisibility(View.GONE);
                binding.linear.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                // Parse failures and a detached fragment are handled like a network error, which
                // includes rotating to the next address.
                onError(e);
            }
        }

        @Override
        public void onError(Exception err) {
            binding.srl.finishRefresh(false);
            binding.layout.setVisibility(View.VISIBLE);
            binding.linear.setVisibility(View.INVISIBLE);
            // Failed form responses rotate to the next address as well, wrapping to 0 past the
            // end.
            strposition++;
            if(strposition >= str.size()){
                strposition = 0;
            }
        }
    }

    /** The next page of the source's files, added under the ones shown. */
    public class LoadMoreFormCallback extends ProxyTask {
        public LoadMoreFormCallback(ProxyTask pageCallback) {
            super(1);
        }

        @Override
        public void onSuccess(int code, Object response) {
            try {
                requireContext();
                moreMap = new Gson().fromJson((String) response, new MapTypeToken().getType());
                ArrayList<HashMap<String,Object>> more = new Gson().fromJson(new Gson().toJson(moreMap.get(stringDecrypt("", 116))), new MapListTypeToken().getType());
                list.addAll(more);
                listmap.addAll(more);
                // The inserted range starts where the new files begin: 25 rows plus 10 new gives a
                // size of 35, so rows 25 to 34 are inserted.
                binding.rv.getAdapter().notifyItemRangeInserted(listmap.size() - more.size(), more.size());
                binding.srl.finishLoadMore(true);
            } catch (Exception e) {
                e.printStackTrace();
                // An unreadable page is taken as the end of the list, so further loading is turned
                // off; pg keeps the number of the failed page.
                binding.srl.finishLoadMoreWithNoMoreData();
            }
        }

        @Override
        public void onError(Exception err) {
            // the failed page is asked for again on the next load
            pg = String.valueOf(Integer.parseInt(pg)-1);
            binding.srl.finishLoadMore(false);
        }
    }

    private void openApp(View view, HashMap<String, Object> item, int pos) {
        // The fields of the item choose one of three screens. If one field equals a fixed value
        // and another lacks a marker, the item's link is opened by an intent with a fixed action.
        // If a field contains a marker, the folder screen opens. Otherwise the details screen
        // opens.
        if (String.valueOf(item.get(stringDecrypt("", 116))).equals(stringDecrypt("", 116)) && !String.valueOf(item.get(stringDecrypt("", 116))).contains(stringDecrypt("", 116))) {
            try {
                Intent intent = new Intent();
                intent.setAction(stringDecrypt("", 116));
                intent.setData(Uri.parse(String.valueOf(item.get(stringDecrypt("", 116)))));
                startActivity(intent);
            } catch (Exception e) {
                // If the activity cannot be started, for example because no app handles the link,
                // the error is printed and ignored.
                e.printStackTrace();
            }
        } else if (String.valueOf(item.get(stringDecrypt("", 116))).contains(stringDecrypt("", 116))) {
            Intent intent = new Intent(requireContext(), LanzouFolderActivity.class);
            // The folder address is built from the same part of the current address that the form
            // requests use, followed by one field of the item.
            intent.putExtra(stringDecrypt("", 116), stringDecrypt("", 116) + AppUtils.substringBetween(str.get(strposition), stringDecrypt("", 116), stringDecrypt("", 116)) + stringDecrypt("", 116) + item.get(stringDecrypt("", 116)));
            intent.putExtra(stringDecrypt("", 116), position);
            startActivity(intent);
        } else {
            Intent intent = new Intent(requireContext(), AppDetailsActivity.class);
            intent.putExtra(stringDecrypt("", 116), String.valueOf(item.get(stringDecrypt("", 116))).replace(stringDecrypt("", 116), ""));
            intent.putExtra(stringDecrypt("", 116), String.valueOf(item.get(stringDecrypt("", 116))));
            intent.putExtra(stringDecrypt("", 116), String.valueOf(item.get(stringDecrypt("", 116))));
            intent.putExtra(stringDecrypt("", 116), stringDecrypt("", 116) + item.get(stringDecrypt("", 116)));
            // listmap.get(pos) is the clicked item, so this reads from the same entry as item.
            intent.putExtra(stringDecrypt("", 116), stringDecrypt("", 116) + AppUtils.substringBetween(str.get(strposition), stringDecrypt("", 116), stringDecrypt("", 116)) + stringDecrypt("", 116) + listmap.get(pos).get(stringDecrypt("", 116)));
            // The whole file list goes along as JSON, without pinned items or folders.
            intent.putExtra(stringDecrypt("", 116), new Gson().toJson(list));
            intent.putExtra(stringDecrypt("", 116), position);
            startActivity(intent);
        }
    }

    /**
     * Static bridges through which code that holds the fragment reaches its private handlers.
     */
    public static void refreshData(PagedAppListFragment fragment, RefreshLayout refreshLayout) {
        fragment.refreshFirstPage(refreshLayout);
    }

    public static void onSettingsClick(PagedAppListFragment fragment, View v) {
        fragment.chooseAddress(v);
    }

    public static void onRefreshClick(FragmentAppListBinding binding, View v) {
        refreshFromButton(binding, v);
    }

    /** The system restores the page through this one; onCreate takes the lines back from the arguments. */
    public PagedAppListFragment() {
        super();
    }

    /**
     * The arguments mirror the fields, so onCreate can restore them when the system recreates the
     * fragment through the no-argument constructor.
     */
    public PagedAppListFragment(ArrayList<String> str, int position,ArrayList<HashMap<String,Object>> app_top) {
        super();
        this.str = str;
        this.position = position;
        this.app_top = app_top;
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("str", str);
        arguments.putInt("position", position);
        arguments.putSerializable("app_top", app_top);
        setArguments(arguments);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what the argument constructor stored; requireArguments throws
        // IllegalStateException if no arguments were set.
        str = requireArguments().getStringArrayList("str");
        position = requireArguments().getInt("position");
        app_top = (ArrayList<HashMap<String, Object>>) requireArguments().getSerializable("app_top");
    }

    private void chooseAddress(View v) {
        showAddressDialog(strposition);
    }

    private static void refreshFromButton(FragmentAppListBinding binding, View v) {
        binding.srl.autoRefresh(0);
    }

    private void showAddressDialog(int choice) {
        String[] items = new String[str.size()];
        String[] addresses = new String[str.size()];
        for (int i = 0; i < str.size(); i++) {
            // Each label is a fixed prefix plus a 1-based number, so the third address is labelled
            // with 3; choice preselects the current one.
            items[i] = stringDecrypt("", 116) + (i + 1);
            addresses[i] = str.get(i);
        }
        AlertDialog listDialog = new MaterialAlertDialogBuilder(context)
                .setPositiveButton(stringDecrypt("", 116), (dialog, which) -> {
                    int index = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    // getCheckedItemPosition gives -1 when nothing is selected, and then nothing
                    // changes.
                    if (index != -1) {
                        binding.layout.setVisibility(View.GONE);
                        binding.srl.autoRefresh();
                        // strposition changes only on confirm, so cancelling keeps the current
                        // address.
                        strposition = index;
                        binding.srl.autoRefresh(0);
                    }
                })
                .setNegativeButton(stringDecrypt("", 116), (dialog, which) ->dialog.dismiss())
                .setSingleChoiceItems(items, choice, null)
                .setCancelable(false)
                .create();
        listDialog.setTitle(stringDecrypt("", 116));
        listDialog.show();
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(listDialog.getWindow()).getAttributes();
        // 90% of the screen width in integer math: 1080 px gives 1080 / 10 * 9 = 972.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 10 * 9;
        listDialog.getWindow().setAttributes(layoutParams);
        listDialog.getWindow().setWindowAnimations(R.style.dialog_animstyle);
    }


    @Override
    public void lazyLoad() {

        // autoRefresh fires the refresh listener, which loads the first page.
        binding.srl.autoRefresh();

    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentAppListBinding binding, FragmentActivity context) {
        // Up to 9999 off-screen rows are kept instead of being rebound.
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(refreshLayout -> refreshFirstPage(refreshLayout));
        binding.srl.setOnLoadMoreListener(refreshLayout -> loadNextPage(binding, refreshLayout));
        binding.sx.setOnClickListener(v -> chooseAddress(v));
        binding.fab.setOnClickListener(v -> refreshFromButton(binding, v));
        // The notice text is one field of the FirstActivity.lanzou entry at position.
        binding.gdtz.setContent(String.valueOf(FirstActivity.lanzou.get(position).get(stringDecrypt("", 116))));

    }

    // Decodes a hex string, chaining each byte with the previous one
    public static String stringDecrypt(String hexString, int key) {
        try
        {
            // Each pair of characters makes one byte: the index of the first character in the
            // digit alphabet gives the high four bits, the second gives the low four. An odd
            // trailing character is ignored.
            int len = hexString.length();
            int byteLen = len / 2;
            char[] ch = hexString.toCharArray();
            byte[] b = new byte[byteLen];
            for (int i = 0, j = 0; j < byteLen; i += 2, j++) {
                b[j] = (byte) (("".indexOf(ch[i]) << 4) | "".indexOf(ch[i + 1]));
            }
            // The first byte is XORed with 29. Each later byte is XORed with the previous decoded
            // byte and with key ^ 0x11, so the key affects every byte after the first; key 116
            // gives 116 ^ 17 = 101.
            b[0] ^= 29;
            for (int i = 1; i < byteLen; i++) {
                b[i] = (byte) (b[i] ^ b[i - 1] ^ (byte) (key ^ 0x11));
            }
            return new String(b, "");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed and yields an empty string, so callers get text instead of an
            // exception.
            return "";
        }
    }

    // Same scheme as stringDecrypt with the values used by the load-more request
    private String decryptString(String hexString) {
        try {
            int len = hexString.length();
            int byteLen = len / 2;
            char[] ch = hexString.toCharArray();
            byte[] b = new byte[byteLen];
            for (int i = 0, j = 0; j < byteLen; i += 2, j++) {
                b[j] = (byte) (("".indexOf(ch[i]) << 4) | "".indexOf(ch[i + 1]));
            }
            // The first-byte value 58 and the chain value 96 are fixed here instead of coming from
            // a key.
            b[0] ^= 58;
            for (int i = 1; i < byteLen; i++) {
                b[i] = (byte) (b[i] ^ b[i - 1] ^ 96);
            }
            return new String(b, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Same scheme as stringDecrypt with the values used by the refresh request
    private String decryptRefreshString(String hexString) {
        try {
            int len = hexString.length();
            int byteLen = len / 2;
            char[] ch = hexString.toCharArray();
            byte[] b = new byte[byteLen];
            for (int i = 0, j = 0; j < byteLen; i += 2, j++) {
                b[j] = (byte) (("".indexOf(ch[i]) << 4) | "".indexOf(ch[i + 1]));
            }
            // The fixed values here are 80 for the first byte and 83 for the chain.
            b[0] ^= 80;
            for (int i = 1; i < byteLen; i++) {
                b[i] = (byte) (b[i] ^ b[i - 1] ^ 83);
            }
            return new String(b, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
