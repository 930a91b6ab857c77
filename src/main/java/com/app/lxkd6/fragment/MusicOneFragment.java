/*
 * A fragment that lists music search results in a pull-to-refresh list and plays a chosen track in
 * a bottom-sheet dialog. Refresh fetches page zero for the current query and replaces the list;
 * load-more fetches the next page and appends it. Tapping an item makes a second request whose
 * JSON gives the stream source, which a single MediaPlayer, created with the view and released
 * with it, plays. While a track plays, a self-rescheduling Runnable on the handler copies the
 * player position into the dialog's slider once a second until the dialog is dismissed.
 */
package com.app.lxkd6.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.AppUtils;
import app.ui.ProxyTask;
import request.ApiRequest;

import com.app.main.DialogShowListener3;
import com.app.main.MusicTabListener;
import com.app.main.R;
import com.app.lxkd6.adapter.MusicOneAdapter;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.DialogMusicPlayBinding;
import com.app.lxkd6.databinding.FragmentMusicOneBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * Requests use the query held by BaseFragment; every response is parsed with Gson into
 * string-keyed maps, and the decoding helpers below supply the URL pieces and JSON keys.
 */
public class MusicOneFragment extends BaseFragment<FragmentMusicOneBinding> {
    
    /**
     * Current rows. Refresh replaces this field and load-more appends to it, and item clicks read
     * rows from it by adapter position.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Rows from the most recent load-more page, kept so the inserted range can be computed after
     * appending.
     */
    private ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
    /**
     * Zero-based page number; refresh resets it, load-more advances it, and a failed load-more
     * steps it back.
     */
    private int pageIndex = 0;
    
    /** The system restores the page through this one; onCreate takes the query back from the arguments. */
    public MusicOneFragment() {
    }

    public MusicOneFragment(String query) {
        setQuery(query);
    }
    
    @Override
    public void onInitView(Bundle bundle, FragmentMusicOneBinding binding, FragmentActivity activity) {
        // Keeps a large number of row views alive instead of recycling them; load-more later sets
        // the cache size to the row count.
        binding.rv.setItemViewCacheSize(9999);
        // One player per view; each track reuses it through reset(), and onDestroyView releases
        // it.
        mediaPlayer = new MediaPlayer();
        binding.srl.setOnRefreshListener(refreshLayout -> refreshData(binding, refreshLayout));
        binding.srl.setOnLoadMoreListener(refreshLayout -> loadMore(binding, refreshLayout));
        
    }

    @Override
    public void onDestroyView() {
        // the player made with the view is released with it
        handler.removeCallbacks(runnable);
        mediaPlayer.release();
        super.onDestroyView();
    }
    
    @Override
    public void lazyLoad() {
        
        // autoRefresh runs the refresh listener registered in onInitView, so the first load goes
        // through refreshData.
        binding.srl.autoRefresh();
    }
    
    public void refresh(String query) {
        // The new query takes effect at page zero, because the refresh listener resets pageIndex
        // before building the URL.
        this.query = query;
        binding.srl.autoRefresh();
    }
    
    private void refreshData(FragmentMusicOneBinding binding, RefreshLayout refreshLayout) {
        pageIndex = 0;
        ApiRequest apiRequest = new ApiRequest();
        // The URL puts the page number and the query between three decoded fixed pieces.
        apiRequest.url = stringDecrypt("", 54) + pageIndex + stringDecrypt("", 54) + query + stringDecrypt("", 54);
        apiRequest.post().enqueue(new ProxyTask(1) {
            @Override
            public void onSuccess(int taskID, Object result) {
                String response = (String) result;
                try {
                    // If the body is not a JSON object, Gson throws JsonSyntaxException. If it
                    // parses to null, the get below throws NullPointerException. The catch handles
                    // both as a failed refresh.
                    HashMap<String, Object> datamap = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                    // The list under the decoded key is written back to JSON and read again so
                    // that Gson yields the declared ArrayList of HashMaps rather than its own
                    // generic nested objects.
                    listmap = new Gson().fromJson(new Gson().toJson(datamap.get(decryptRefreshKey(""))), new TypeToken<ArrayList<HashMap<String, Object>>>() {
                    }.getType());
                    TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                    BaseAdapter adapter = new MusicOneAdapter(listmap);
                    // The click listener reads the listmap field at click time, so after load-more
                    // appends rows, positions past the first page still resolve.
                    adapter.setOnItemClickListener((v, item, position) -> playMusic(listmap.get(position)));
                    binding.rv.setAdapter(adapter);
                    // The root of this binding is the refresh layout, so the indicator is closed
                    // through it and not through the listener's refreshLayout argument.
                    binding.getRoot().finishRefresh(true);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                    binding.getRoot().finishRefresh(false);
                }
            }
            
            @Override
            public void onError(Exception ex) {
                binding.getRoot().finishRefresh(false);
            }
        });
    }
    
    private void loadMore(FragmentMusicOneBinding binding, RefreshLayout refreshLayout) {
        pageIndex++;
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.url = stringDecrypt("", 54) + pageIndex + stringDecrypt("", 54) + query + stringDecrypt("", 54);
        apiRequest.post().enqueue(new ProxyTask(1) {
            @Override
            public void onSuccess(int taskID, Object result) {
                String response = (String) result;
                // The indicator closes as successful before parsing, so a page whose body fails to
                // parse keeps pageIndex advanced and the list unchanged.
                binding.getRoot().finishLoadMore(true);
                try {
                    HashMap<String, Object> datamap = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                    morelistmap = new Gson().fromJson(new Gson().toJson(datamap.get(decryptKey())), new TypeToken<ArrayList<HashMap<String, Object>>>() {
                    }.getType());
                    listmap.addAll(morelistmap);
                    binding.rv.setItemViewCacheSize(listmap.size());
                    // The start index is the old size. With 20 rows and 10 new ones, the size
                    // becomes 30 and the insert covers positions 20 through 29.
                    Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(Exception ex) {
                // Steps back so the next load-more asks for the same page again.
                pageIndex--;
                binding.getRoot().finishLoadMore(false);
            }
        });
    }
    private String formatTime(int millisecond) {
        Date date = new Date(millisecond);
        // Date takes the int as milliseconds since the epoch, and the pattern is applied in the
        // device's default time zone.
        return new SimpleDateFormat(stringDecrypt("", 54)).format(date);
    }
    /**
     * Bound to the looper of the thread that creates the fragment, so the ticker and the player
     * callbacks that touch the slider run there.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * The ticker only moves the slider while this is true.
     */
    private boolean updateSeek = true;
    private Runnable runnable = new Runnable() {
        public void run() {
            if (mediaPlayer.isPlaying()) {
                long position = mediaPlayer.getCurrentPosition();
                if (updateSeek) {
                    seekBar.setValue((int) position);
                }
            }
            // Reschedules itself every second whether or not the player is playing. Only
            // removeCallbacks, called on dialog dismiss or in onDestroyView, stops it.
            handler.postDelayed(this, 1000);
        }
    };
    
    private void playMusic(HashMap<String, Object> item) {
        // The loading dialog is closed in both onSuccess and onError, so every response path
        // removes it.
        AppUtils.showLoadingDialog(context);
        ApiRequest apiRequest = new ApiRequest();
        // The URL wraps one field of the clicked row between decoded pieces. The two headers carry
        // the WebView default user agent and a decoded prefix joined with the query.
        apiRequest.url = stringDecrypt("", 54) + item.get(stringDecrypt("", 54)) + stringDecrypt("", 54);
        apiRequest.addHeader(stringDecrypt("", 54), WebSettings.getDefaultUserAgent(context));
        apiRequest.addHeader(stringDecrypt("", 54), stringDecrypt("", 54) + query);
        apiRequest.post().enqueue(new PlayCallback() {
            @Override
            public void onSuccess(int taskID, Object result) {
                String response = (String) result;
                AppUtils.dialog.dismiss();
                try {
                    HashMap<String, Object> datamap = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                    final DialogMusicPlayBinding binding = DialogMusicPlayBinding.inflate(LayoutInflater.from(context));
                    BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialogTheme);
                    dialog.setContentView(binding.getRoot());
                    // Receives the PlayCallback itself, whose outer field leads back to this
                    // fragment.
                    dialog.setOnShowListener(new DialogShowListener3(this, dialog, binding, 1));
                    // Dismissal is the single cleanup path. The close button, playback completion
                    // and a data-source failure all dismiss, which stops the ticker and the
                    // player.
                    dialog.setOnDismissListener(v -> {
                        handler.removeCallbacks(runnable);
                        mediaPlayer.stop();
                    });
                    dialog.show();
                    dialog.getWindow().setWindowAnimations(R.style.BottomSheetAnimation);
                    AppUtils.setCornerRadii(context, binding.getRoot(), 24, 24, 0, 0);
                    binding.title.setText(String.valueOf(item.get(decryptPlayKey(""))));
                    binding.subTitle.setText(String.valueOf(item.get(decryptPlayKey(""))));
                    
                    // The field points at this dialog's slider, so the shared ticker updates
                    // whichever dialog was opened last.
                    seekBar = binding.seekbar;
                    seekBar.setLabelFormatter(new MusicTabListener(0, this));
                    try {
                        // Returns the reused player to its idle state. Without it, setDataSource
                        // would fail after a previous track had been set.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(String.valueOf(datamap.get(decryptPlayKey(""))));
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                            handler.post(runnable);
                            mediaPlayer.start();
                            // Sets the slider maximum to the duration in milliseconds, matching
                            // the unit the ticker copies from getCurrentPosition.
                            seekBar.setValueTo(mediaPlayer.getDuration());
                        });
                        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                            dialog.dismiss();
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                    binding.button1.setOnClickListener(v -> dialog.dismiss());
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(Exception ex) {
                AppUtils.dialog.dismiss();
            }
        });
    }
    private Slider seekBar;
    private MediaPlayer mediaPlayer;

    /**
     * A ProxyTask for the play request that carries a reference to the enclosing fragment, for
     * code that receives the callback rather than the fragment.
     */
    public class PlayCallback extends ProxyTask {
        public final MusicOneFragment outer = MusicOneFragment.this;

        PlayCallback() {
            super(1);
        }
    }

    /**
     * Lets code outside this class format a millisecond value through the private formatTime.
     */
    public static String formatPosition(MusicOneFragment fragment, int millisecond) {
        return fragment.formatTime(millisecond);
    }
    
    // Decodes a hex-encoded string whose bytes are XOR-chained with a key derived from the given number.
    public static String stringDecrypt(String s, int i) {
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                // Each pair of characters becomes one byte, using each character's position in the
                // lookup string as a four-bit digit, high digit first.
                int high = "".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[offset + 1]) | high);
            }
            // For i = 54 the mask is 0x36 ^ 0x25 = 0x13, that is 19. Only the first byte is
            // unmasked with the fixed 0x4e.
            byte mask = (byte) (i ^ 0x25);
            byte current = (byte) (bytes[0] ^ 0x4e);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                // Each output byte is the previous output byte XOR the current input byte XOR the
                // mask, so every decoded byte depends on all the bytes before it.
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    // Same encoding as stringDecrypt, with the key used for the refresh response.
    private static String decryptRefreshKey(String s) {
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[offset + 1]) | high);
            }
            // Unlike stringDecrypt, the mask does not depend on a parameter: the mask is 36 and
            // the first byte is XORed with 0x1b.
            byte mask = (byte) 36;
            byte current = (byte) (bytes[0] ^ 0x1b);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    // Same encoding as stringDecrypt, decoding a fixed seven-byte key for the load-more response.
    private static String decryptKey() {
        try {
            char[] chars = "".toCharArray();
            // The input is a fixed literal rather than a parameter, and exactly seven bytes are
            // decoded.
            byte[] bytes = new byte[7];
            for (int index = 0; index < 7; index++) {
                int offset = index * 2;
                int high = "".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[offset + 1]) | high);
            }
            // The mask 19 equals stringDecrypt's mask for 54, but the first byte uses 0x44 instead
            // of 0x4e.
            byte mask = (byte) 19;
            byte current = (byte) (bytes[0] ^ 0x44);
            bytes[0] = current;
            for (int index = 1; index < 7; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    // Same encoding as stringDecrypt, with the key used for the play response.
    private static String decryptPlayKey(String s) {
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[offset + 1]) | high);
            }
            // The mask is 88 and the first byte is XORed with 0x13. The three play-time lookups
            // and the stream source all use this key routine.
            byte mask = (byte) 88;
            byte current = (byte) (bytes[0] ^ 0x13);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
}
