/*
 * Searches a remote music API and plays the results. Each tab stands for one search type, and the
 * search button sends the chosen type with the typed text. SearchCallback parses the reply into
 * the list shown in the RecyclerView. Results live in map and list behind static accessors, so the
 * callback classes can reach private state. One MediaPlayer serves the whole screen, and
 * updateRunnable copies its position to the progress bar and the detail sheet's seekbar every
 * second until onDestroy stops it and releases the player.
 */
package com.app.main;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.AppUtils;
import app.ui.ProxyTask;

import com.app.lxkd6.adapter.MusicKgAdapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityMusicKgBinding;
import com.app.lxkd6.databinding.DialogMusicPlayBinding;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.JsonSyntaxException;

import json.JsonUtils;
import request.ApiRequest;

public class MusicKgActivity extends BaseActivity<ActivityMusicKgBinding> {

    /**
     * One tab is created per entry, and a tab's position is used as an index into this array, so
     * tabs and entries must stay in the same order.
     */
    private final String[] types = {SearchCallback.stringDecrypt(""), SearchCallback.stringDecrypt("")};
    private int typeIndex = 0;
    private HashMap<String, Object> map = new HashMap<>();
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * Created once with the activity and reused for every track. It is released only in onDestroy.
     */
    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BottomSheetDialog dialog;
    private DialogMusicPlayBinding dialogBinding;
    /**
     * Re-posts itself every 1000 ms, so once started it runs until its callbacks are removed.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            binding.progressBar.setProgress(player.getCurrentPosition());
            // The seekbar is updated only while the detail sheet is open, because dialogBinding is
            // cleared on dismiss. It is also updated only while the position does not exceed the
            // slider's maximum, which keeps the value inside its range.
            if (dialogBinding != null && player.getCurrentPosition() <= dialogBinding.seekbar.getValueTo()) {
                dialogBinding.seekbar.setValue(player.getCurrentPosition());
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        for (String type : types) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(type));
        }
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a selection changes typeIndex. The first tab added is selected
                // automatically, and typeIndex starts at 0 to match it.
                typeIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        binding.search.setOnClickListener(new ViewClickRouter2(2, this));
        // Posted so the bottom bar has been laid out with its behavior in place. slideDown with
        // false hides the bar without animation, and scrolling can bring it back.
        binding.bottom.post(() -> ((HideBottomViewOnScrollBehavior) ((CoordinatorLayout.LayoutParams) binding.bottom
                .getLayoutParams()).getBehavior()).slideDown(binding.bottom, false));
    }

    private void search() {
        AppUtils.showLoadingDialog(context);
        ApiRequest request = new ApiRequest();
        // The address places the selected type and the raw field text between fixed pieces. For
        // example, with typeIndex 1 the second types entry is used, and the text is appended
        // exactly as typed.
        request.url = SearchCallback.stringDecrypt("") + types[typeIndex] + SearchCallback.stringDecrypt("") + binding.textInputEditText1.getText();
        request.build().enqueue(new SearchCallback(this));
    }

    private void showDetail() {
        // A new binding and sheet are built on each call, so every opening shows the current
        // names.
        dialogBinding = DialogMusicPlayBinding.inflate(LayoutInflater.from(context));
        dialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialogTheme);
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.title.setText(binding.nameOne.getText());
        dialogBinding.subTitle.setText(binding.nameTwo.getText());
        // getDuration can be 0 or negative before a track is prepared. Clamping to at least 1
        // keeps valueTo above the slider's start of 0, so a duration of -1 gives a range of 0 to
        // 1.
        dialogBinding.seekbar.setValueTo(Math.max(1, player.getDuration()));
        dialogBinding.button1.setOnClickListener(v -> dialog.dismiss());
        // Clearing the binding on dismiss is what makes updateRunnable stop touching the seekbar.
        dialog.setOnDismissListener(d -> dialogBinding = null);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before release so that updateRunnable cannot query a released
        // player.
        handler.removeCallbacks(updateRunnable);
        player.release();
        super.onDestroy();
    }

    public static void onActionClick(MusicKgActivity activity, View view) {
        activity.search();
    }

    /**
     * The item is not used; the sheet takes its names from the screen's labels.
     */
    public static void openDetail(MusicKgActivity activity, HashMap<String, Object> item) {
        activity.showDetail();
    }

    public static void setMap(MusicKgActivity activity, HashMap<String, Object> map) {
        activity.map = map;
    }

    public static HashMap<String, Object> getMap(MusicKgActivity activity) {
        return activity.map;
    }

    public static void setList(MusicKgActivity activity, ArrayList<HashMap<String, Object>> list) {
        activity.list = list;
    }

    public static ArrayList<HashMap<String, Object>> getList(MusicKgActivity activity) {
        return activity.list;
    }

    public static String[] getTypes(MusicKgActivity activity) {
        return activity.types;
    }

    public static int getTypeIndex(MusicKgActivity activity) {
        return activity.typeIndex;
    }

    public static MediaPlayer getPlayer(MusicKgActivity activity) {
        return activity.player;
    }

    public static Handler getHandler(MusicKgActivity activity) {
        return activity.handler;
    }

    public static Runnable getUpdateRunnable(MusicKgActivity activity) {
        return activity.updateRunnable;
    }

    public static BottomSheetDialog getDialog(MusicKgActivity activity) {
        return activity.dialog;
    }

    /**
     * Handles the search response. Its stringDecrypt also supplies the fixed strings this screen
     * uses.
     */
    public static final class SearchCallback extends ProxyTask {

        public final MusicKgActivity outer;

        public SearchCallback(MusicKgActivity activity) {
            super(1);
            this.outer = activity;
        }

        @Override
        public final void onSuccess(int i, Object obj) {
            String respstr = (String) obj;
            MusicKgActivity it = this.outer;
            // Dismissed before parsing, so the loading dialog closes even when parsing fails.
            AppUtils.dialog.dismiss();
            try {
                HashMap<String,Object> map = JsonUtils.getInstance().fromJson(respstr, new ParsedMapTypeToken().getType());
                // Stored before the list is parsed, so if the list step fails, the new map sits
                // beside the previous list and adapter.
                MusicKgActivity.setMap(it, map);
                // The chosen field is written back to JSON and parsed again with the list token,
                // so its entries come out as HashMap instances that match the declared type.
                ArrayList<HashMap<String,Object>> list = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(MusicKgActivity.getMap(it).get(stringDecrypt(""))), new MusicListTypeToken().getType());
                MusicKgActivity.setList(it, list);
                // Animates the list change when the new adapter is set below.
                TransitionManager.beginDelayedTransition(it.binding.rv, new AutoTransition());
                MusicKgAdapter musicKgAdapter = new MusicKgAdapter(MusicKgActivity.getList(it));
                musicKgAdapter.setOnItemClickListener(new AdapterCallbacks(1, this));
                musicKgAdapter.setOnMoreClickListener(new MusicTabListener(1,this));
                it.binding.rv.setAdapter(musicKgAdapter);
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads pairs of characters as hex digits into bytes, XORs the first byte with 0x25 and
         * each later byte with the previous decoded byte and 0x11, then builds a string. Any
         * exception is printed and yields an empty string.
         */
        public static String stringDecrypt(String string) {
            try {
                char[] data = string.toCharArray();
                byte[] buffer = new byte[string.length() / 2];
                for (int i = 0; i < buffer.length; i++) {
                    int itemp = ("".indexOf(data[i * 2]) << 4) | "".indexOf(data[i * 2 + 1]);
                    buffer[i] = (byte) itemp;
                }
                byte key_byte = (byte) (0x11);
                buffer[0] = (byte) (buffer[0] ^ 0x25);
                for (int i = 1; i < buffer.length; i++) {
                    buffer[i] = (byte) (buffer[i - 1] ^ buffer[i] ^ key_byte);
                }
                return new String(buffer, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public final void onError(Exception e) {
            // Only the loading dialog is closed, and the screen keeps its previous results.
            AppUtils.dialog.dismiss();
        }
    }
}
