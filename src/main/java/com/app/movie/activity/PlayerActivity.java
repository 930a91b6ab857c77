/*
 * Plays a video in an ExoPlayer-backed VideoView. Its StandardVideoController carries completion,
 * error, preparing, title, custom-panel and gesture layers, and playback of the intent's address
 * starts at once. The panel's speed and proportion buttons get click handlers, and showSpeedDrawer
 * and showProportionDrawer open right-hand drawers of five options each. A tap in a drawer stores
 * the option's index in the activity and applies the matching entry of SPEEDS or SCALES. Because
 * that index outlives the drawer, reopening it marks the last choice. The lifecycle hooks pause,
 * resume and release the player, and the back press is offered to the player first.
 */
package com.app.movie.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityPlayerBinding;
import com.app.main.ActivityClickListener2;
import com.app.main.ClickListener;
import com.app.main.DrawerActionClickListener;
import com.app.main.DrawerClickListener;
import com.app.main.DrawerClickListener2;
import com.app.main.DrawerClickListener3;
import com.app.main.DrawerClickListener4;
import com.app.main.PopupClickListener;
import com.app.main.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.DrawerPopupView;
import com.lxj.xpopup.enums.PopupPosition;

import panel.ControlPanel;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/** Plays the "url" extra full screen under the "title" extra, with the speed and picture-scale drawers. */
public class PlayerActivity extends BaseActivity<ActivityPlayerBinding> {
    /**
     * Position i holds the rate for the speed drawer's option i; e.g. index 3 plays at 1.5x.
     */
    private static final float[] SPEEDS = {0.75f, 1f, 1.25f, 1.5f, 2f};
    /**
     * Position i holds the scale type for the picture-scale drawer's option i; e.g. index 1 is
     * 16:9 and index 4 is centre crop.
     */
    private static final int[] SCALES = {VideoView.SCREEN_SCALE_DEFAULT, VideoView.SCREEN_SCALE_16_9,
            VideoView.SCREEN_SCALE_ORIGINAL, VideoView.SCREEN_SCALE_MATCH_PARENT, VideoView.SCREEN_SCALE_CENTER_CROP};
    /**
     * Index into SPEEDS of the last chosen rate; 1 marks 1x before any choice is made.
     */
    private int speed = 1;
    /**
     * Index into SCALES of the last chosen scale; 0 marks the default scale before any choice is
     * made.
     */
    private int scale = 0;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        binding.videoview.setPlayerFactory(ExoMediaPlayerFactory.create());
        StandardVideoController controller = new StandardVideoController(this);
        controller.addControlComponent(new CompleteView(this));
        controller.addControlComponent(new ErrorView(this));
        controller.addControlComponent(new PrepareView(this));
        TitleView titleView = new TitleView(this);
        titleView.setTitle(getIntent().getStringExtra("title"));
        controller.addControlComponent(titleView);
        ControlPanel controlPanel = new ControlPanel(this);
        controlPanel.findViewById(R.id.speed_btn).setOnClickListener(new ActivityClickListener2(this, 3));
        controlPanel.findViewById(R.id.proportion_btn).setOnClickListener(new ClickListener(5, this));
        controller.addControlComponent(controlPanel);
        controller.addControlComponent(new GestureView(this));
        binding.videoview.setVideoController(controller);
        binding.videoview.setUrl(getIntent().getStringExtra("url"));
        binding.videoview.start();
    }

    public static void showSpeedDrawer(PlayerActivity activity, View view) {
        // activity.new is needed because the drawer is an inner class that reads and writes the
        // activity's speed index and its video view.
        activity.showDrawer(activity.new SpeedDrawerPopupView(activity));
    }

    public static void showProportionDrawer(PlayerActivity activity, View view) {
        activity.showDrawer(activity.new ProportionDrawerPopupView(activity));
    }

    /**
     * isDestroyOnDismiss(true) lets XPopup discard each drawer on close, so every open builds a
     * new drawer and reruns its onCreate, which re-marks the stored choice.
     */
    private void showDrawer(DrawerPopupView drawer) {
        new XPopup.Builder(this).isDestroyOnDismiss(true).popupPosition(PopupPosition.Right).hasStatusBarShadow(true)
                .asCustom(drawer).show();
    }

    /** Colours the chosen option apart from the others. */
    private void mark(TextView[] labels, int chosen) {
        // Every label is recoloured, so only the label at the chosen index keeps the checked
        // colour.
        for (int i = 0; i < labels.length; i++) {
            labels[i].setTextColor(ContextCompat.getColor(this, i == chosen ? R.color.video_option_checked : R.color.video_option));
        }
    }

    @Override
    public void onBackPressed() {
        // The VideoView gets the back press first, e.g. to leave full screen; the activity closes
        // only when the view does not consume it.
        if (!binding.videoview.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses together with the activity and goes on again in onResume.
        binding.videoview.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.videoview.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only when the activity is destroyed, not on pause.
        binding.videoview.release();
    }

    /** The speed drawer: 0.75x, 1x, 1.25x, 1.5x, 2x. */
    public class SpeedDrawerPopupView extends DrawerPopupView {
        /**
         * Set in onCreate, so choose can use it only after the drawer has been created.
         */
        private TextView[] labels;

        public SpeedDrawerPopupView(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_speed;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            TextView t1 = findViewById(R.id.textview1);
            TextView t2 = findViewById(R.id.textview2);
            TextView t3 = findViewById(R.id.textview3);
            TextView t4 = findViewById(R.id.textview4);
            TextView t5 = findViewById(R.id.textview5);
            labels = new TextView[]{t1, t2, t3, t4, t5};
            // Marks the stored speed, so a reopened drawer shows the last pick.
            mark(labels, speed);
            findViewById(R.id.button).setOnClickListener(v -> choose(0));
            // Options 2 and 3 use listener objects given the popup and all five labels, while the
            // lambdas pass indexes 0, 3 and 4 straight to choose.
            findViewById(R.id.button2).setOnClickListener(new DrawerClickListener4(this, t1, t2, t3, t4, t5, 1));
            findViewById(R.id.button3).setOnClickListener(new DrawerClickListener3(this, t1, t2, t3, t4, t5, 1));
            findViewById(R.id.button4).setOnClickListener(v -> choose(3));
            findViewById(R.id.button5).setOnClickListener(v -> choose(4));
        }

        /**
         * Stores the index in the activity first so it outlives this drawer, then applies the rate
         * and recolours the labels; e.g. index 2 sets 1.25x.
         */
        private void choose(int index) {
            speed = index;
            binding.videoview.setSpeed(SPEEDS[index]);
            mark(labels, index);
        }

        /**
         * Takes the popup, the five labels and the view, but uses only the popup to select index
         * 1, which is 1x.
         */
        public static void applySpeed1x(SpeedDrawerPopupView popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.choose(1);
        }

        /**
         * The labels and view go unused; index 2 selects 1.25x.
         */
        public static void applySpeed1_25x(SpeedDrawerPopupView popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.choose(2);
        }
    }

    /** The picture-scale drawer: default, 16:9, original size, fill, centre crop. */
    public class ProportionDrawerPopupView extends DrawerPopupView {
        /**
         * Set in onCreate, so choose can use it only after the drawer has been created.
         */
        private TextView[] labels;

        public ProportionDrawerPopupView(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_video_proportion;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            TextView t1 = findViewById(R.id.textview1);
            TextView t2 = findViewById(R.id.textview2);
            TextView t3 = findViewById(R.id.textview3);
            TextView t4 = findViewById(R.id.textview4);
            TextView t5 = findViewById(R.id.textview5);
            labels = new TextView[]{t1, t2, t3, t4, t5};
            // Marks the stored scale, so a reopened drawer shows the last pick.
            mark(labels, scale);
            findViewById(R.id.button).setOnClickListener(v -> choose(0));
            // Options 2 to 5 use listener objects given the popup and all five labels; only option
            // 1 is a lambda.
            findViewById(R.id.button2).setOnClickListener(new DrawerActionClickListener(this, t1, t2, t3, t4, t5, 1));
            findViewById(R.id.button3).setOnClickListener(new PopupClickListener(this, t1, t2, t3, t4, t5, 1));
            findViewById(R.id.button4).setOnClickListener(new DrawerClickListener2(this, t1, t2, t3, t4, t5, 1));
            findViewById(R.id.button5).setOnClickListener(new DrawerClickListener(this, t1, t2, t3, t4, t5, 1));
        }

        /**
         * Stores the index in the activity, then applies the scale; e.g. index 3 applies
         * SCREEN_SCALE_MATCH_PARENT.
         */
        private void choose(int index) {
            scale = index;
            binding.videoview.setScreenScaleType(SCALES[index]);
            mark(labels, index);
        }

        /**
         * Each of these static methods ignores the labels and view and selects one fixed index,
         * from 1 here to 4 for crop.
         */
        public static void apply16To9Scale(ProportionDrawerPopupView popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.choose(1);
        }

        public static void applyOriginalScale(ProportionDrawerPopupView popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.choose(2);
        }

        public static void applyFillScale(ProportionDrawerPopupView popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.choose(3);
        }

        public static void applyCropScale(ProportionDrawerPopupView popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.choose(4);
        }
    }
}
