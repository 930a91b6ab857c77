/*
 * Shows a paged list of tracks fetched for the fragment's query and plays a chosen track in a
 * bottom sheet. Pull-to-refresh requests page 1 and replaces the adapter; load-more requests the
 * next page and appends rows, stepping the page number back on error. playMusic parses a response,
 * opens the sheet and gives the track address to the player. A one-second ticker then moves the
 * slider while playback runs. One MediaPlayer is created with the view, stopped when the sheet
 * closes and released with the view.
 */
package com.app.lxkd6.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.main.DispatchingCallback;
import com.app.main.MapListTypeToken;
import com.app.main.MapTypeToken;
import com.app.main.WrapperListener;
import com.app.main.R;
import com.app.lxkd6.adapter.MusicTwoAdapter;
import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.DialogMusicPlayBinding;
import com.app.lxkd6.databinding.FragmentMusicTwoBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import request.FormRequest;
import app.ui.AppUtils;
import app.ui.ProxyTask;

public class MusicTwoFragment extends BaseFragment<FragmentMusicTwoBinding> {
    /**
     * listmap holds every loaded row and is the list the current adapter was built from;
     * morelistmap holds only the page appended last.
     */
    private ArrayList<HashMap<String,Object>> listmap = new ArrayList<>(), morelistmap =
            new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Slider seekBar;
    /**
     * Page number of the latest request: set to 1 on refresh, raised before each load-more and
     * lowered again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * While true, the ticker copies the playback position into the slider; when false, it leaves
     * the slider where it is.
     */
    private boolean allowSeekUpdate = true;
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Reschedules itself every 1000 ms whether or not audio plays, so once posted it keeps running
     * until removeCallbacks in the sheet's dismiss listener or in onDestroyView.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When paused or stopped the position is not read, so the slider keeps its last value.
            if (mediaPlayer.isPlaying()) {
                int st = mediaPlayer.getCurrentPosition();
                if (allowSeekUpdate) {     // 允许更新
                    seekBar.setValue(st);
                }
            }
            // 每隔一秒执行一次
            handler.postDelayed(this, 1000);
        }
    };

    /** The system restores the page through this one; onCreate takes the query back from the arguments. */
    public MusicTwoFragment() {
    }

    public MusicTwoFragment(String query) {
        // The requests below send the inherited query as their last form parameter.
        setQuery(query);
    }

    @Override
    public void lazyLoad() {
        // autoRefresh fires the refresh listener set in onInitView, so the first load goes through
        // refreshList.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentMusicTwoBinding binding,
                           FragmentActivity activity) {
        // Keeps up to 9999 off-screen rows cached; loadMore later sets the cache to the list size.
        binding.rv.setItemViewCacheSize(9999);
        // One player per view; playMusic resets and reuses it for each track.
        mediaPlayer = new MediaPlayer();
        binding.srl.setOnRefreshListener(refreshLayout -> refreshList(binding, refreshLayout));
        binding.srl.setOnLoadMoreListener(refreshLayout -> loadMore(binding, refreshLayout));
    }

    @Override
    public void onDestroyView() {
        // the player made with the view is released with it
        handler.removeCallbacks(runnable);
        // The ticker is removed first so it cannot call isPlaying on a released player.
        mediaPlayer.release();
        super.onDestroyView();
    }

    private void refreshList(FragmentMusicTwoBinding binding, RefreshLayout refreshLayout) {
        // Resetting here makes the next load-more ask for page 2.
        pageIndex = 1;
        FormRequest request = new FormRequest();
        request.url = decryptText("", 10);
        request.addParam(decryptText("", 10), decryptText("", 10));
        request.addParam(decryptText("", 10), String.valueOf(pageIndex));
        request.addParam(decryptText("", 10), decryptText("", 10));
        request.addParam(decryptText("", 10), query);
        // On success the whole list and adapter are replaced; on a parse failure or request error
        // the refresh ends as failed and the old list stays shown.
        request.execute2().setCallback(new RefreshCallback(){
            @Override
            public void onSuccess(int code, Object response) {
                String jsonString = (String) response;
                try {
                    listmap = new Gson().fromJson(jsonString, new MapListTypeToken().getType());
                    TransitionManager.beginDelayedTransition(binding.rv,new AutoTransition());
                    MusicTwoAdapter adapter = new MusicTwoAdapter(listmap);
                    // The callback object itself, which exposes the fragment as outer, is handed
                    // to the item click wrapper.
                    adapter.setOnItemClickListener(new WrapperListener(this));
                    binding.rv.setAdapter(adapter);
                    binding.getRoot().finishRefresh(true);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                    binding.getRoot().finishRefresh(false);
                }
            }
            @Override
            public void onError(Exception exc) {
                binding.getRoot().finishRefresh(false);
            }
        });
    }
    private void loadMore(FragmentMusicTwoBinding binding, RefreshLayout refreshLayout) {
        // Raised before the request so it asks for the page after the last one shown.
        pageIndex++;
        FormRequest request = new FormRequest();
        request.url = decryptText("", 10);
        request.addParam(decryptText("", 10), decryptText("", 10));
        request.addParam(decryptText("", 10), String.valueOf(pageIndex));
        request.addParam(decryptText("", 10), decryptText("", 10));
        request.addParam(decryptText("", 10), query);
        request.execute2().setCallback(new ProxyTask(1){
            @Override
            public void onSuccess(int code, Object response) {
                String jsonString = (String) response;
                // Finished as success before parsing, so a malformed page still ends the spinner
                // as success and pageIndex stays advanced.
                binding.getRoot().finishLoadMore(true);
                try {
                    morelistmap =
                     new Gson().fromJson(jsonString, new MapListTypeToken().getType());
                    listmap.addAll(morelistmap);
                    binding.rv.setItemViewCacheSize(listmap.size());
                        // Example: 20 rows shown and a page of 10 arrives; listmap grows to 30 and
                        // insertion is reported from position 30 - 10 = 20 with count 10.
                        Objects.requireNonNull(binding.rv.getAdapter())
                        .notifyItemRangeInserted(listmap.size() - morelistmap.size(),
                         morelistmap.size());
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Exception exc) {
                // Undoing the increment makes the next load-more retry the same page.
                pageIndex--;
                binding.getRoot().finishLoadMore(false);
            }
        });
    }
    /**
     * Each pair of characters becomes one byte, high half from the first character's position in
     * the lookup string and low half from the second's; an odd final character is dropped. The
     * first byte is XORed with 117, and each later byte with the already decoded byte before it
     * and with key ^ 37, which for key 10 is 47. Any exception is printed and yields an empty
     * string.
     */
    public static String decryptText(String text, int key) {
        try {
            // 每两个字符解码为一个字节
            int length = text.length() / 2;
            char[] charArray = text.toCharArray();
            byte[] buffer = new byte[length];
            for (int i = 0; i < length; i++) {
                buffer[i] = (byte) ((("".indexOf(charArray[i * 2])) << 4) | "".indexOf(charArray[i * 2 + 1]));
            }
            // 使用 ^ 运算符进行解码
            buffer[0] = (byte) (buffer[0] ^ 117);
            byte bytekey = (byte) (key ^ 37);
            for (int i = 1; i < length; i++) {
                buffer[i] = (byte) (buffer[i] ^ buffer[i - 1] ^ bytekey);
            }
            // 将字节数组转换成字符串
            return new String(buffer, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
    /**
     * Same pair decoding and chained XOR as decryptText, but with fixed values: 72 for the first
     * byte and 61 for each later one.
     */
    public static String decryptString(String text) {
        try {
            // 每两个字符解码为一个字节
            int length = text.length() / 2;
            char[] charArray = text.toCharArray();
            byte[] buffer = new byte[length];
            for (int i = 0; i < length; i++) {
                buffer[i] = (byte) ((("".indexOf(charArray[i * 2])) << 4) | "".indexOf(charArray[i * 2 + 1]));
            }
            // 使用 ^ 运算符进行解码
            byte mod = (byte) 61;
            buffer[0] = (byte) (buffer[0] ^ 72);
            for (int i = 1; i < length; i++) {
                buffer[i] = (byte) (buffer[i] ^ buffer[i - 1] ^ mod);
            }
            // 将字节数组转换成字符串
            return new String(buffer, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
    private String formatTime(int milliseconds) {
        // The millisecond count is treated as an instant after the epoch and formatted with the
        // decoded pattern.
        Date dt= new Date(milliseconds);
        SimpleDateFormat sdf = new SimpleDateFormat(decryptText("", 10));
        return sdf.format(dt);
    }

    /**
     * A ProxyTask built with argument 1 that also carries the enclosing fragment in outer, so code
     * receiving the callback can reach it.
     */
    public class RefreshCallback extends ProxyTask {
        public final MusicTwoFragment outer = MusicTwoFragment.this;

        RefreshCallback() {
            super(1);
        }
    }

    /**
     * Static bridges let outside code reach the private formatTime and playMusic.
     */
    public static String formatTimeOf(MusicTwoFragment fragment, int milliseconds) {
        return fragment.formatTime(milliseconds);
    }

    public static void playMusic(MusicTwoFragment fragment, ResponseCallback callback, HashMap<String, Object> item, String response) {
        fragment.playMusic(callback, item, response);
    }

    /**
     * Closes the shared AppUtils dialog, parses the response into a map, then builds and shows the
     * sheet before the player is loaded. A parse, null or data-source failure is only printed; a
     * sheet already shown stays open.
     */
    private void playMusic(ResponseCallback callback, HashMap<String, Object> item, String response) {
        AppUtils.dialog.dismiss();
        try {
            HashMap<String, Object> datamap = new Gson().fromJson(response, new MapTypeToken().getType());
            final DialogMusicPlayBinding binding = DialogMusicPlayBinding.inflate(LayoutInflater.from(context));
            BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialogTheme);
            dialog.setContentView(binding.getRoot());
            // Closing the sheet stops the ticker and the player but keeps the player for the next
            // track.
            dialog.setOnDismissListener(v -> {
                handler.removeCallbacks(runnable);
                mediaPlayer.stop();
            });
            dialog.show();
            dialog.getWindow().setWindowAnimations(R.style.BottomSheetAnimation);
            AppUtils.setCornerRadii(context, binding.getRoot(), 24, 24, 0, 0);
            binding.title.setText(String.valueOf(item.get(decryptText("", 10))));
            binding.subTitle.setText(String.valueOf(item.get(decryptText("", 10))));
            // The field now points at this sheet's slider, which the ticker writes to.
            seekBar = binding.seekbar;
            seekBar.setLabelFormatter(new DispatchingCallback(0, callback));
            // MediaPlayer accepts setDataSource only in its idle state, so the previous track's
            // state must be cleared first.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(String.valueOf(datamap.get(decryptText("", 10))));
            mediaPlayer.prepareAsync();
            // prepareAsync returns at once; playback and the ticker begin only here. The slider's
            // maximum becomes the duration in milliseconds, so its values are positions in
            // milliseconds.
            mediaPlayer.setOnPreparedListener(player -> {
                handler.post(runnable);
                player.start();
                seekBar.setValueTo(player.getDuration());
            });
            // Finishing the track closes the sheet, which runs the dismiss listener above.
            mediaPlayer.setOnCompletionListener(player -> dialog.dismiss());
            binding.button1.setOnClickListener(v -> dialog.dismiss());
        } catch (JsonSyntaxException | NullPointerException | IOException e) {
            e.printStackTrace();
        }
    }
}
