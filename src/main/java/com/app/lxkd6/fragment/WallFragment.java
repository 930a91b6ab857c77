/*
 * Shows a paged grid of items fetched from a remote JSON endpoint, with pull-to-refresh and
 * pull-up loading. Refresh resets the offset, fetches the first page and builds a new adapter;
 * load-more advances the offset by 30 and appends the next page to the same list. The isTwo flag
 * picks the adapter, the column count and the field-name decoding used for every request. The flag
 * travels through the fragment arguments, so it survives the system recreating the page.
 */
package com.app.lxkd6.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lxkd6.adapter.WallOneAdapter;
import com.app.lxkd6.adapter.WallTwoAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentWallBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import request.ApiRequest;
import app.ui.ProxyTask;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class WallFragment extends BaseFragment<FragmentWallBinding> {
    // 十六进制解码后按链式异或解密
    public static String stringDecrypt(String input, int key) {
        try {
            // Each output byte comes from two input characters, so an odd trailing character is
            // ignored.
            int len = input.length() / 2;
            final char[] chars = input.toCharArray();
            final byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int i2 = i * 2;
                // The position of each character in the lookup alphabet gives one nibble: the
                // first character is the high half and the second the low half.
                bytes[i] = (byte) (("".indexOf(chars[i2]) << 4) | "".indexOf(chars[i2 + 1]));
            }

            // The first byte is only XORed with a fixed mask. The key takes part from the second
            // byte onward.
            byte prev = (byte) (bytes[0] ^ 0x1A);
            // Every call in this class passes 45, so the chain key is always 45 ^ 0x7E = 0x53.
            byte currentKey = (byte) (key ^ 0x7E);
            bytes[0] = prev;

            for (int i = 1; i < len; i++) {
                // Each byte depends on the previous decoded byte, so decoding must run front to
                // back. For example, with prev 0x41 and input 0x10: 0x41 ^ 0x10 ^ 0x53 = 0x02.
                prev = (byte) (prev ^ bytes[i] ^ currentKey);
                bytes[i] = prev;
            }
            return new String(bytes, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /** The system restores the page through this one; onCreate takes the query back from the arguments. */
    public WallFragment() {
    }

    /**
     * requireArguments throws IllegalStateException if no arguments Bundle exists by the time this
     * line runs.
     */
    public WallFragment(String query, boolean isTwo) {
        this.isTwo = isTwo;
        setQuery(query);
        requireArguments().putBoolean("isTwo", isTwo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flag back here because only the no-argument constructor runs when the system
        // restores the fragment. A missing entry reads as false.
        isTwo = requireArguments().getBoolean("isTwo");
    }

    /**
     * Scratch holder reused by every response callback for the intermediate JSON objects.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * The list the current adapter was built with. Load-more appends to it in place.
     */
    private ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> moreItems = new ArrayList<>();
    /**
     * Start index of the last requested page. It steps by 30 and is reset by refresh.
     */
    private int offset = 0;
    private boolean isTwo;

    @Override
    public void lazyLoad() {
        // autoRefresh fires the refresh listener set in onInitView, so the first load goes through
        // refreshItems.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle bundle, FragmentWallBinding v, FragmentActivity activity) {
        // A very large cache keeps item views alive instead of rebinding them while scrolling.
        v.rv.setItemViewCacheSize(9999);

        // 下拉刷新
        v.srl.setOnRefreshListener(refreshLayout -> refreshItems(v, refreshLayout));

        // 上拉加载
        v.srl.setOnLoadMoreListener(refreshLayout -> loadMoreItems(v, refreshLayout));
    }

    // 下拉刷新数据列表
    private void refreshItems(final FragmentWallBinding v, RefreshLayout refreshLayout) {
        // The two branches differ only in the decoding constants, the adapter class and the grid
        // column count (2 here, 3 below).
        if (isTwo) {
            // Refresh always restarts pagination from the first page.
            offset = 0;
            ApiRequest request = new ApiRequest();
            // The URL is three decoded segments wrapped around the query and the current offset.
            request.url = stringDecrypt("", 45) + query + stringDecrypt("", 45) +  offset + stringDecrypt("", 45);
            request.build().enqueue(new ProxyTask(1) {
                @Override
                public void onError(Exception e) {
                    // A failed request ends the spinner as failed. The offset is already 0, so
                    // nothing needs undoing.
                    v.srl.finishRefresh(false);
                }

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onSuccess(int modelId, Object object) {
                    String json = (String) object;
                    // The spinner is stopped before parsing, so it ends even when the body cannot
                    // be parsed.
                    v.srl.finishRefresh(true);
                    try {
                        Gson g = new Gson();
                        // Parsing goes three levels deep: the top-level object, an object under
                        // one decoded key, then a list under another. Each toJson/fromJson round
                        // trip converts Gson's generic tree into the declared type.
                        map = g.fromJson(json, new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        // If the first key is absent, toJson(null) yields "null" and map becomes
                        // null, so the next map.get throws the NullPointerException caught below.
                        map = g.fromJson(g.toJson(map.get(decryptKey(""))), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        // This replaces the list reference, so later load-more calls append to
                        // this page's list.
                        items = g.fromJson(g.toJson(map.get(decryptKey(""))), new WallItemList().getType());
                        // 开启item动画
                        TransitionManager.beginDelayedTransition(v.rv, new AutoTransition());

                        // recyclerview绑定数据
                        BaseAdapter adapter = new WallTwoAdapter(items);
                        adapter.setOnItemClickListener((position, item, rv) -> {

                        });
                        // A fresh layout manager and adapter are set on every refresh, discarding
                        // the previous page entirely.
                        v.rv.setLayoutManager(new GridLayoutManager(context, 2));
                        // 绑定适配器
                        v.rv.setAdapter(adapter);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // 解密字段名
                public static String decryptKey(String input) {
                    // Same chained XOR scheme as stringDecrypt, but with a fixed chain key rather
                    // than one derived from a parameter. Each callback carries its own constants.
                    try {
                        int len = input.length() / 2;
                        final char[] chars = input.toCharArray();
                        final byte[] bytes = new byte[len];
                        for (int i = 0; i < len; i++) {
                            int i2 = i * 2;
                            bytes[i] = (byte) (("".indexOf(chars[i2]) << 4) | "".indexOf(chars[i2 + 1]));
                        }

                        // The first-byte mask here is 0x78, and the chain key 13 is used directly.
                        byte prev = (byte) (bytes[0] ^ 0x78);
                        byte currentKey = (byte) 13;
                        bytes[0] = prev;

                        for (int i = 1; i < len; i++) {
                            prev = (byte) (prev ^ bytes[i] ^ currentKey);
                            bytes[i] = prev;
                        }
                        return new String(bytes, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return "";
                    }
                }
            });
        } else {
            // Mirrors the branch above, with three columns and WallOneAdapter.
            offset = 0;
            ApiRequest request = new ApiRequest();
            request.url = stringDecrypt("", 45) + query + stringDecrypt("", 45) +  offset + stringDecrypt("", 45);
            request.build().enqueue(new ProxyTask(1) {
                @Override
                public void onError(Exception e) {
                    v.srl.finishRefresh(false);
                }

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onSuccess(int modelId, Object object) {
                    String json = (String) object;
                    v.srl.finishRefresh(true);
                    try {
                        Gson g = new Gson();
                        map = g.fromJson(json, new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        map = g.fromJson(g.toJson(map.get(decryptKey(""))), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        // The field-name constants differ from the isTwo branch, so the two
                        // branches' decryptKey methods cannot be swapped.
                        items = g.fromJson(g.toJson(map.get(decryptKey(""))), new WallItemList().getType());
                        // 开启item动画
                        TransitionManager.beginDelayedTransition(v.rv, new AutoTransition());

                        // recyclerview绑定数据
                        BaseAdapter adapter = new WallOneAdapter(items);
                        adapter.setOnItemClickListener((position, item, rv) -> {

                        });
                        // Three columns for this layout.
                        v.rv.setLayoutManager(new GridLayoutManager(context, 3));
                        // 绑定适配器
                        v.rv.setAdapter(adapter);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // 解密字段名
                public static String decryptKey(String input) {
                    try {
                        int len = input.length() / 2;
                        final char[] chars = input.toCharArray();
                        final byte[] bytes = new byte[len];
                        for (int i = 0; i < len; i++) {
                            int i2 = i * 2;
                            bytes[i] = (byte) (("".indexOf(chars[i2]) << 4) | "".indexOf(chars[i2 + 1]));
                        }

                        // Mask 0x28 and chain key 79 belong to this callback only.
                        byte prev = (byte) (bytes[0] ^ 0x28);
                        byte currentKey = (byte) 79;
                        bytes[0] = prev;

                        for (int i = 1; i < len; i++) {
                            prev = (byte) (prev ^ bytes[i] ^ currentKey);
                            bytes[i] = prev;
                        }
                        return new String(bytes, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return "";
                    }
                }
            });
        }
    }

    // 上拉加载数据列表
    private void loadMoreItems(final FragmentWallBinding v, RefreshLayout refreshLayout) {
        if (isTwo) {
            // The offset is advanced before the request. After a refresh, the first load-more asks
            // for 30 and the second for 60.
            offset += 30;
            ApiRequest request = new ApiRequest();
            request.url = stringDecrypt("", 45) + query + stringDecrypt("", 45) +  offset + stringDecrypt("", 45);
            request.build().enqueue(new ProxyTask(1) {
                @Override
                public void onError(Exception e) {
                    // Rolling back on a failed request makes the next pull retry the same page.
                    offset -= 30;
                    v.srl.finishLoadMore(false);
                }

                @Override
                public void onSuccess(int modelId, Object object) {
                    String json = (String) object;
                    v.srl.finishLoadMore(true);
                    try {
                        Gson g = new Gson();
                        map = g.fromJson(json, new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        map = g.fromJson(g.toJson(map.get(decryptKey(""))), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        // This page is kept separately so its size gives the insert range below.
                        moreItems = g.fromJson(g.toJson(map.get(decryptKey(""))), new WallItemList().getType());
                        // Appending in place keeps positions already shown stable.
                        items.addAll(moreItems);
                        // 开启item动画
                        TransitionManager.beginDelayedTransition(v.rv, new AutoTransition());
                        // 通知数据更新
                        v.rv.getAdapter().notifyItemRangeInserted(items.size() - moreItems.size(), moreItems.size());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // 解密字段名
                public static String decryptKey(String input) {
                    try {
                        int len = input.length() / 2;
                        final char[] chars = input.toCharArray();
                        final byte[] bytes = new byte[len];
                        for (int i = 0; i < len; i++) {
                            int i2 = i * 2;
                            bytes[i] = (byte) (("".indexOf(chars[i2]) << 4) | "".indexOf(chars[i2 + 1]));
                        }

                        // Mask 0x3B and chain key 47 are specific to this load-more callback.
                        byte prev = (byte) (bytes[0] ^ 0x3B);
                        byte currentKey = (byte) 47;
                        bytes[0] = prev;

                        for (int i = 1; i < len; i++) {
                            prev = (byte) (prev ^ bytes[i] ^ currentKey);
                            bytes[i] = prev;
                        }
                        return new String(bytes, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return "";
                    }
                }
            });
        } else {
            // Same paging step as the isTwo branch, with the same rollback in onError.
            offset += 30;
            ApiRequest request = new ApiRequest();
            request.url = stringDecrypt("", 45) + query + stringDecrypt("", 45) +  offset + stringDecrypt("", 45);
            request.build().enqueue(new ProxyTask(1) {
                @Override
                public void onError(Exception e) {
                    // Restores the offset so a retry repeats the failed page.
                    offset -= 30;
                    v.srl.finishLoadMore(false);
                }

                @Override
                public void onSuccess(int modelId, Object object) {
                    String json = (String) object;
                    v.srl.finishLoadMore(true);
                    try {
                        Gson g = new Gson();
                        map = g.fromJson(json, new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        map = g.fromJson(g.toJson(map.get(decryptKey(""))), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                        moreItems = g.fromJson(g.toJson(map.get(decryptKey(""))), new WallItemList().getType());
                        // Appended to whatever list the last refresh produced.
                        items.addAll(moreItems);
                        // 开启item动画
                        TransitionManager.beginDelayedTransition(v.rv, new AutoTransition());
                        // 通知数据更新
                        v.rv.getAdapter().notifyItemRangeInserted(items.size() - moreItems.size(), moreItems.size());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // 解密字段名
                public static String decryptKey(String input) {
                    try {
                        int len = input.length() / 2;
                        final char[] chars = input.toCharArray();
                        final byte[] bytes = new byte[len];
                        for (int i = 0; i < len; i++) {
                            int i2 = i * 2;
                            bytes[i] = (byte) (("".indexOf(chars[i2]) << 4) | "".indexOf(chars[i2 + 1]));
                        }

                        // Mask 0x18 and chain key 23 are used only by this callback.
                        byte prev = (byte) (bytes[0] ^ 0x18);
                        byte currentKey = (byte) 23;
                        bytes[0] = prev;

                        for (int i = 1; i < len; i++) {
                            prev = (byte) (prev ^ bytes[i] ^ currentKey);
                            bytes[i] = prev;
                        }
                        return new String(bytes, "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return "";
                    }
                }
            });
        }
    }
}
