/*
 * Shows a pull-to-refresh list of remote results for the page's query. Refreshing requests the
 * first page, parses it with Gson into a list of maps and installs a new adapter. Loading more
 * requests the next page in steps of 20 and appends it to the same list. A MediaPlayer is created
 * with the view and released with it, and a handler runnable copies the playback position onto a
 * slider once a second. Static accessors at the end expose private state and methods to other
 * classes.
 */
package com.app.lxkd6.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.ProxyTask;
import com.app.main.MapListTypeToken;
import com.app.main.MapTypeToken;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import request.ApiRequest;

import com.app.lxkd6.adapter.HlxSqAppAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentMusicTwoBinding;
import com.google.android.material.slider.Slider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

public class HlxSqAppFragment extends BaseFragment<FragmentMusicTwoBinding> {

    /**
     * Refresh replaces this reference and hands it to a new adapter; load-more appends to it in
     * place and then notifies that adapter of the inserted range.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

    /**
     * Holds only the most recently fetched page; its size is the count passed to
     * notifyItemRangeInserted.
     */
    private ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
    /**
     * Item offset of the last requested page. It is 0 after a refresh and grows by 20 per
     * load-more. Example: after a refresh and two load-mores it is 40; a failed third load-more
     * raises it to 60 and onError puts it back to 40.
     */
    private int offset = 0;
    private MediaPlayer mediaPlayer;
    private Slider seekBar;
    /**
     * While false, the runnable leaves the slider alone but keeps rescheduling itself.
     */
    private boolean allowSeekUpdate = true;

    /**
     * Bound to the looper of the thread that constructs the fragment, so the runnable runs on that
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Writes the current playback position to the slider only while the player is playing.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                if (allowSeekUpdate) {
                    seekBar.setValue(position);
                }
            }
            // Reposts even when nothing is playing, so the loop runs until onDestroyView removes
            // it.
            handler.postDelayed(this, 1000);
        }
    };


    /** The system restores the page through this one; onCreate takes the query back from the arguments. */
    public HlxSqAppFragment() {
    }

    /**
     * refreshList and loadMore append the query to their request URLs.
     */
    public HlxSqAppFragment(String query) {
        setQuery(query);
    }


    /**
     * The milliseconds are treated as a Date since the epoch, and SimpleDateFormat uses the
     * default time zone, so any hour field includes the zone offset.
     */
    private String formatTime(int milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat(stringDecrypt("", 9));
        return sdf.format(date);
    }


    @Override
    public void lazyLoad() {
        // Fires the refresh listener registered in onInitView, which runs refreshList.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentMusicTwoBinding binding, FragmentActivity activity) {
        // A very large view cache keeps item views built instead of recycling them; loadMore later
        // sets it to the list size.
        binding.rv.setItemViewCacheSize(9999);
        // Released in onDestroyView, so each view gets its own player.
        mediaPlayer = new MediaPlayer();
        binding.srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshList(binding, refreshLayout);
            }

        });
        binding.srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore(binding, refreshLayout);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // the player made with the view is released with it
        handler.removeCallbacks(runnable);
        // Callbacks are removed first so the runnable cannot call isPlaying on a released player,
        // which would throw IllegalStateException.
        mediaPlayer.release();
        super.onDestroyView();
    }


    // Decodes a hex string whose bytes are chained with XOR.
    public static String stringDecrypt(String data, int key) {
        try {
            // Every two hex characters make one byte, and a trailing odd character is ignored; for
            // example, 7 characters give 3 bytes.
            int len = data.length() / 2;
            byte[] ret = new byte[len];
            char[] chars = data.toCharArray();
            for (int i = 0; i < len; i++) {
                byte b = (byte) "".indexOf(chars[i * 2]);
                b = (byte) ((b << 4) | "".indexOf(chars[i * 2 + 1]));
                ret[i] = b;
            }
            // The first byte is XORed with a fixed constant. Each later byte is XORed with prefKey
            // and the previously decoded byte, so bytes must be decoded in order.
            byte prefKey = (byte) (key ^ 0x5b);
            byte last = (byte) (ret[0] ^ 0x19);
            ret[0] = last;
            for (int i = 1; i < len; i++) {
                byte temp = (byte) (ret[i] ^ prefKey ^ last);
                ret[i] = temp;
                last = temp;
            }
            return new String(ret, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void refreshList(FragmentMusicTwoBinding binding, @NonNull RefreshLayout refreshLayout) {
        // Resetting the offset here makes the next load-more ask for offset 20.
        offset = 0;
        ApiRequest request = new ApiRequest();
        request.url = stringDecrypt("", 9) + query;
        request.task().setCallback(new ProxyTask(1) {
            @Override
            public void onSuccess(int code, Object data) {
                String result = (String) data;
                try {
                    // Gson returns null for an empty body, and map.get then throws the
                    // NullPointerException caught below.
                    HashMap map = new Gson().fromJson(result, new MapTypeToken().getType());
                    listmap = new Gson().fromJson(new Gson().toJsonTree(map.get(listKey())), new MapListTypeToken().getType());

                    // Animates the swap from the old adapter's items to the new ones.
                    TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                    BaseAdapter adapter = new HlxSqAppAdapter(listmap);
                    // Item clicks do nothing on this page.
                    adapter.setOnItemClickListener((view, item, position) -> {
                    });
                    binding.rv.setAdapter(adapter);
                    // Ends the spinner on the binding's root layout rather than on the
                    // refreshLayout argument.
                    binding.getRoot().finishRefresh(true);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                    // A malformed or empty response ends the refresh as failed and keeps the
                    // previous adapter.
                    binding.getRoot().finishRefresh(false);
                }
            }

            // Builds its key from 5 bytes taken from 10 hex characters, using the same chained XOR
            // as stringDecrypt with its own constants.
            public static String listKey() {
                try {
                    char[] chars = "".toCharArray();
                    byte[] ret = new byte[5];
                    for (int i = 0; i < 5; i++) {
                        byte b = (byte) "".indexOf(chars[i * 2]);
                        b = (byte) ((b << 4) | "".indexOf(chars[i * 2 + 1]));
                        ret[i] = b;
                    }
                    byte prefKey = (byte) 11;
                    byte last = (byte) (ret[0] ^ 0x10);
                    ret[0] = last;
                    for (int i = 1; i < 5; i++) {
                        byte temp = (byte) (ret[i] ^ prefKey ^ last);
                        ret[i] = temp;
                        last = temp;
                    }
                    return new String(ret, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onError(Exception exception) {
                // A network failure ends the refresh as failed without touching the list or the
                // offset.
                binding.getRoot().finishRefresh(false);
            }
        });
    }

    private void loadMore(FragmentMusicTwoBinding binding, @NonNull RefreshLayout refreshLayout) {
        // The offset is advanced before the request is sent and rolled back in onError.
        offset += 20;
        ApiRequest request = new ApiRequest();
        request.url = stringDecrypt("", 9) + offset + stringDecrypt("", 9) + query;
        request.task()
                .setCallback(new ProxyTask(1) {
                    @Override
                    public void onSuccess(int code, Object data) {
                        String result = (String) data;
                        try {
                            HashMap map = new Gson().fromJson(result, new MapTypeToken().getType());
                            // The page is read under its own key, which may differ from the one
                            // used by refresh.
                            morelistmap = new Gson().fromJson(new Gson().toJsonTree(map.get(moreListKey())), new MapListTypeToken().getType());
                            listmap.addAll(morelistmap);

                            // The cache grows with the list, so every loaded item view stays
                            // cached.
                            binding.rv.setItemViewCacheSize(listmap.size());
                            // The new rows start at the old size. Example: 20 items plus a page of
                            // 20 gives size 40, so 20 rows are inserted from position 20. An
                            // adapter-less list throws the NullPointerException caught below.
                            Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
                            binding.getRoot().finishLoadMore(true);
                        } catch (JsonSyntaxException | NullPointerException e) {
                            e.printStackTrace();
                            binding.getRoot().finishLoadMore(false);
                        }

                    }

                    public static String moreListKey() {
                        try {
                            char[] chars = "".toCharArray();
                            byte[] ret = new byte[5];
                            for (int i = 0; i < 5; i++) {
                                byte b = (byte) "".indexOf(chars[i * 2]);
                                b = (byte) ((b << 4) | "".indexOf(chars[i * 2 + 1]));
                                ret[i] = b;
                            }
                            byte prefKey = (byte) 31;
                            byte last = (byte) (ret[0] ^ 0x77);
                            ret[0] = last;
                            for (int i = 1; i < 5; i++) {
                                byte temp = (byte) (ret[i] ^ prefKey ^ last);
                                ret[i] = temp;
                                last = temp;
                            }
                            return new String(ret, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        // Undoes the increment so the same page is requested on the next attempt.
                        offset -= 20;
                        binding.getRoot().finishLoadMore(false);
                    }
                });
    }


    /**
     * Static accessors give outside code direct access to private fields and methods, with no
     * checks.
     */
    public static Handler getHandler(HlxSqAppFragment fragment) {
        return fragment.handler;
    }


    public static Slider getSeekBar(HlxSqAppFragment fragment) {
        return fragment.seekBar;
    }


    public static boolean isSeekEnabled(HlxSqAppFragment fragment) {
        return fragment.allowSeekUpdate;
    }


    public static MediaPlayer getMediaPlayer(HlxSqAppFragment fragment) {
        return fragment.mediaPlayer;
    }


    /**
     * Runs the same request as a user pull; it finishes the spinner on the binding's root, not on
     * the given layout.
     */
    public static void doRefresh(HlxSqAppFragment fragment, FragmentMusicTwoBinding binding, SmartRefreshLayout refreshLayout) {
        fragment.refreshList(binding, refreshLayout);
    }


    public static void doLoadMore(HlxSqAppFragment fragment, FragmentMusicTwoBinding binding, RefreshLayout refreshLayout) {
        fragment.loadMore(binding, refreshLayout);
    }


    public static ArrayList getListmap(HlxSqAppFragment fragment) {
        return fragment.listmap;
    }


    /**
     * Swaps the list reference without notifying the adapter, so the screen does not change until
     * the next refresh.
     */
    public static void setListmap(HlxSqAppFragment fragment, ArrayList listmap) {
        fragment.listmap = listmap;
    }


    public static ArrayList getMorelistmap(HlxSqAppFragment fragment) {
        return fragment.morelistmap;
    }


    public static void setMorelistmap(HlxSqAppFragment fragment, ArrayList morelistmap) {
        fragment.morelistmap = morelistmap;
    }
}
