/*
 * Shows a paged list of results for a query set through setQuery: each page is fetched over HTTP
 * and its text is scraped into one map of strings per row. Pull-to-refresh resets to page 1,
 * rebuilds listmap and installs a fresh adapter. Load-more fetches the next page into morelistmap,
 * appends it to listmap and tells the existing adapter which range was inserted. Both paths build
 * the URL from two decoded pieces around the query and page number. lazyLoad starts the first
 * refresh, so onInitView must have registered the listeners before it runs.
 */
package com.app.lxkd6.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.AppUtils;
import app.ui.ProxyTask;
import request.ApiRequest;
import com.google.gson.JsonSyntaxException;
import com.app.main.ParcelCreator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.app.lxkd6.adapter.VxatAppAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentVxatAppBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class VxatAppFragment extends BaseFragment<FragmentVxatAppBinding> {
    /**
     * All rows shown so far; refresh clears and refills it, and load-more appends each new page's
     * rows to it.
     */
    private final ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Holds only the latest load-more page and is cleared each time, so its size is the count
     * passed to the insert notification.
     */
    private final ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
    /**
     * Page number sent in the URL; doRefresh resets it to 1, doLoadMore raises it before the
     * request and onError lowers it again, so a failed page is asked for again next time.
     */
    private int page = 1;

    /** The system restores the page through this one; onCreate takes the query back from the arguments. */
    public VxatAppFragment() {
    }

    /**
     * Stores the query through setQuery before any request builds a URL from it.
     */
    public VxatAppFragment(String query){
        setQuery(query);
    }

    // Decodes a hex-encoded, XOR-chained string literal
    public static String stringDecrypt(String encoded, int seed) {
        try {
            // Two characters make one byte, so an odd trailing character is ignored.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];

            int index;
            int pos;
            for(index = 0; index < length; ++index) {
                pos = index * 2;
                // The first character's position in the lookup string becomes the high nibble and
                // the second's the low nibble of one byte.
                byte high = (byte)("".indexOf(chars[pos]) << 4);
                byte value = (byte)("".indexOf(chars[pos + 1]) | high);
                bytes[index] = value;
            }

            // The key depends on the caller's seed; for example, seed 93 gives 93 ^ 122 = 39.
            byte key = (byte)(seed ^ 122);
            // The first byte is unmasked with a fixed constant; every later byte is XORed with the
            // previous decoded byte and the key, so each output byte depends on all the bytes
            // before it.
            byte last = (byte)(bytes[0] ^ 124);
            bytes[0] = last;

            for(index = 1; index < length; ++index) {
                last = (byte)(last ^ bytes[index] ^ key);
                bytes[index] = last;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            // Any failure is logged and turns into an empty result instead of an exception
            // reaching the caller.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void lazyLoad() {
        // Starting the refresh animation fires the refresh listener set in onInitView, which runs
        // doRefresh.
        this.binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, final FragmentVxatAppBinding mBinding, FragmentActivity context) {
        // Keeps a very large number of offscreen item views before recycling; load-more later sets
        // the cache to the list size.
        mBinding.rv.setItemViewCacheSize(9999);
        mBinding.srl.setOnRefreshListener(refreshLayout -> doRefresh(mBinding, refreshLayout));
        mBinding.srl.setOnLoadMoreListener(refreshLayout -> doLoadMore(mBinding, refreshLayout));
    }

    private void doRefresh(final FragmentVxatAppBinding viewbinding,final RefreshLayout srl) {
        // Reset before the URL is built, so the request always asks for page 1.
        page = 1;
        ApiRequest apiRequest = new ApiRequest();
        // Both literals are decoded with seed 93, and the query and page number sit between and
        // after them.
        apiRequest.url = stringDecrypt("", 93) + query + stringDecrypt("", 93) + page;
        apiRequest.build().enqueue(new ProxyTask(1) {
            @Override
            @SuppressLint("SimpleDateFormat")
            public final void onSuccess(int tag, Object result) {
                String body = (String) result;
                // Finishing before parsing stops the spinner even when parsing later throws.
                viewbinding.srl.finishRefresh(true);

                try {
                    // Old rows are dropped first, so after a refresh the list holds only page 1.
                    listmap.clear();
                    // The body is cut to the text between two markers, narrowed once more, and
                    // split into one string per item.
                    String[] items = AppUtils.substringBetween(AppUtils.substringBetween(body, decode(""), decode("")), decode(""), "").split(decode(""));
                    // split gives an empty array only when the text holds nothing but separators;
                    // then no new adapter is set and the current one stays.
                    if (items.length != 0) {
                        for(int index = 0; index < items.length; ++index) {
                            String item = items[index];
                            // Each row gets four entries; the fourth joins two extracted fields
                            // with a decoded separator.
                            HashMap map = new HashMap();
                            String key = decode("");
                            map.put(key, AppUtils.substringBetween(item, decode(""), decode("")));
                            key = decode("");
                            map.put(key, AppUtils.substringBetween(item, decode(""), decode("")));
                            key = decode("");
                            map.put(key, AppUtils.substringBetween(item, decode(""), decode("")));
                            key = decode("");
                            String first = AppUtils.substringBetween(item, decode(""), decode(""));
                            String separator = decode("");
                            map.put(key, first + separator + AppUtils.substringBetween(item, decode(""), decode("")));
                            listmap.add(map);
                        }

                        // Animates the list's layout change as the new adapter replaces the old
                        // one.
                        TransitionManager.beginDelayedTransition(viewbinding.rv, new AutoTransition());
                        BaseAdapter adapter = new VxatAppAdapter(listmap);
                        adapter.setOnItemClickListener(new ParcelCreator(2));
                        viewbinding.rv.setAdapter(adapter);
                    }
                } catch (JsonSyntaxException | NullPointerException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // Decodes a hex-encoded, XOR-chained string literal
            public static String decode(String encoded) {
                try {
                    int length = encoded.length() / 2;
                    char[] chars = encoded.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int index = 0; index < length; index++) {
                        int pos = index * 2;
                        int high = "".indexOf(chars[pos]) << 4;
                        bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                    }
                    // Fixed key 112 and first-byte mask 0x2c replace the seed, so this decodes
                    // different literals than stringDecrypt or the load-more decode.
                    byte key = (byte) 112;
                    byte last = (byte) (bytes[0] ^ 0x2c);
                    bytes[0] = last;
                    for (int index = 1; index < length; index++) {
                        last = (byte) (last ^ bytes[index] ^ key);
                        bytes[index] = last;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final void onError(Exception e) {
                // Marks the refresh failed; listmap and the adapter keep what they had.
                viewbinding.srl.finishRefresh(false);
            }
        });
    }

    private void doLoadMore(final FragmentVxatAppBinding viewbinding, final RefreshLayout srl) {
        // Raised before the URL is built, so the request asks for the next page.
        page++;
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.url = stringDecrypt("", 93) + query + stringDecrypt("", 93) + page;
        apiRequest.build().enqueue(new ProxyTask(1) {
            @Override
            @SuppressLint("SimpleDateFormat")
            public final void onSuccess(int tag, Object result) {
                String body = (String) result;
                // Finished before parsing, as in doRefresh.
                viewbinding.srl.finishLoadMore(true);

                try {
                    morelistmap.clear();
                    String[] items = AppUtils.substringBetween(AppUtils.substringBetween(body, decode(""), decode("")), decode(""), "").split(decode(""));
                    if (items.length != 0) {
                        for (String s : items) {
                            HashMap map = new HashMap();
                            String key = decode("");
                            map.put(key, AppUtils.substringBetween(s, decode(""), decode("")));
                            key = decode("");
                            map.put(key, AppUtils.substringBetween(s, decode(""), decode("")));
                            key = decode("");
                            map.put(key, AppUtils.substringBetween(s, decode(""), decode("")));
                            key = decode("");
                            String first = AppUtils.substringBetween(s, decode(""), decode(""));
                            String separator = decode("");
                            map.put(key, first + separator + AppUtils.substringBetween(s, decode(""), decode("")));
                            morelistmap.add(map);
                        }
                        // Rows are appended after the existing ones, so positions already shown do
                        // not shift.
                        listmap.addAll(morelistmap);
                        // Grows the view cache to cover every row now in the list.
                        viewbinding.rv.setItemViewCacheSize(listmap.size());
                        // The inserted range starts at the old size; for example, 20 rows plus 10
                        // new gives notifyItemRangeInserted(20, 10). requireNonNull throws when no
                        // adapter was ever set, and the catch below logs that.
                        Objects.requireNonNull(viewbinding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
                    }
                } catch (JsonSyntaxException | NullPointerException e) {
                    // Errors are logged, and the load-more has already been reported as
                    // successful.
                    e.printStackTrace();
                }
            }

            // Decodes a hex-encoded, XOR-chained string literal
            public static String decode(String encoded) {
                try {
                    int length = encoded.length() / 2;
                    char[] chars = encoded.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int index = 0; index < length; index++) {
                        int pos = index * 2;
                        int high = "".indexOf(chars[pos]) << 4;
                        bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                    }
                    // Fixed key 104 and first-byte mask 2 make this decode its own set of
                    // literals.
                    byte key = (byte) 104;
                    byte last = (byte) (bytes[0] ^ 2);
                    bytes[0] = last;
                    for (int index = 1; index < length; index++) {
                        last = (byte) (last ^ bytes[index] ^ key);
                        bytes[index] = last;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final void onError(Exception e) {
                // Undoes the increment from doLoadMore so the next load-more asks for the same
                // page again.
                page--;
                viewbinding.srl.finishLoadMore(false);
            }
        });
    }
}
