package com.app.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.AppUtils;

import com.app.lxkd6.adapter.VideoParseAdapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityVideoParsseBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.DrawerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.HashMap;

import fetcher.VideoFetcher;
import fetcher.VideoFilter;
import fetcher.VideoInfo;

import panel.ControlPanel;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.util.PlayerUtils;

/** 视频解析页面 */
public class VideoParseActivity extends BaseActivity<ActivityVideoParsseBinding> {

    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private String api;
    private StandardVideoController controller;
    private String proportion = stringDecrypt("", 98);
    private String speed = stringDecrypt("", 98);
    private int position = 0;

    @Override
    public void initActivity(Bundle _savedInstanceState) {
        // 沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        // 绑定 Toolbar
        immersionBar.titleBar(binding.toolbar);
        // 非夜间模式（uiMode 为 33 以外）时传 true
        boolean isDay = getResources().getConfiguration().uiMode != 33;
        immersionBar.statusBarDarkFont(isDay);
        immersionBar.navigationBarDarkIcon(isDay);
        immersionBar.init();

        // 设置 Toolbar 为 SupportActionBar
        setSupportActionBar(binding.toolbar);
        binding.ctl.setTitle(stringDecrypt("", 98));
        binding.ctl.setSubtitle(stringDecrypt("", 98));
        binding.toolbar.setNavigationOnClickListener(_v -> {
            onBackPressed();
        });
        binding.videoview.setPlayerFactory(ExoMediaPlayerFactory.create());
        controller = new StandardVideoController(this);
        controller.addControlComponent(new CompleteView(this));
        controller.addControlComponent(new ErrorView(this));
        controller.addControlComponent(new PrepareView(this));
        controller.addControlComponent(new GestureView(this));
        controller.addControlComponent(new TitleView(this));
        ControlPanel controlPanel = new ControlPanel(this);
        View proportion_btn = controlPanel.findViewById(R.id.proportion_btn);
        proportion_btn.setOnClickListener(_v -> onViewClicked(_v));
        View speed_btn = controlPanel.findViewById(R.id.speed_btn);
        speed_btn.setOnClickListener(_v -> showSpeedDrawer(_v));
        controller.addControlComponent(controlPanel);
        binding.videoview.setVideoController(controller);
        api = String.valueOf(FirstActivity.movies_api.get((int) position).get(stringDecrypt("", 98)));
        binding.textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
                binding.textInputLayout1.setErrorEnabled(false);
            }
            
            @Override
            public void afterTextChanged(Editable _param1) {
                
            }
        });
        binding.fab.setOnClickListener(_v -> onParseClick(_v));
        binding.textInputLayout1.setEndIconOnClickListener(_v -> {
            binding.textInputEditText.setText(AppUtils.getClipboardText(context));
        });
        androidx.transition.TransitionManager.beginDelayedTransition(binding.moviesRv, new AutoTransition());
        VideoParseAdapter movies_adapter = new VideoParseAdapter(FirstActivity.movies);
        movies_adapter.setOnItemClickListener((v, map, position) -> onMovieItemClick(v, map, position));
        binding.moviesRv.setAdapter(movies_adapter);
    }

    private void onParseClick(View _v) {
            if (!TextUtils.isEmpty(String.valueOf(binding.textInputEditText.getText()))) {
                getVideoUrl(api, String.valueOf(binding.textInputEditText.getText()));
            } else {
                binding.textInputLayout1.setErrorEnabled(true);
                binding.textInputLayout1.setError(stringDecrypt("", 98));
            }
    }

    private void onViewClicked(View _v) {
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.popupPosition = PopupPosition.Right;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.hasStatusBarShadow = true;
            BasePopupView popupView = new CustomDrawerPopupView1(context);
            popupView.popupInfo = popupInfo;
            popupView.show();
    }

    private void showSpeedDrawer(View _v) {
            PopupInfo popupInfo = new PopupInfo();
            popupInfo.popupPosition = PopupPosition.Right;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.hasStatusBarShadow = true;
            BasePopupView popupView = new CustomDrawerPopupView(context);
            popupView.popupInfo = popupInfo;
            popupView.show();
    }

    private void onMovieItemClick(View v, HashMap<String, Object> map, int position) {
            startActivity(new Intent().setClass(context, VideoParseBrowserActivity.class)
            .putExtra(stringDecrypt("", 98), String.valueOf(map.get(stringDecrypt("", 98)))));
    }

    private void onApiChoiceClick(DialogInterface _d, int _w) {
                    int pos = ((AlertDialog) _d).getListView().getCheckedItemPosition();
                    if (pos != -1) {
                        api = String.valueOf(FirstActivity.movies_api.get((int) pos).get(stringDecrypt("", 98)));
                        position = pos;
                        Toast.makeText(context, stringDecrypt("", 98), Toast.LENGTH_SHORT).show();
                    }
    }

    public static void downloadMultiple(VideoParseActivity activity, View view) {
        activity.onParseClick(view);
    }

    public static void onViewClicked(VideoParseActivity activity, View view) {
        activity.onViewClicked(view);
    }

    public static void showSpeedDrawer(VideoParseActivity activity, View view) {
        activity.showSpeedDrawer(view);
    }

    public static void onMovieItemClick(VideoParseActivity activity, View view, HashMap map, int position) {
        activity.onMovieItemClick(view, map, position);
    }

    public static void onNavigationClick(VideoParseActivity activity, View view) {
        activity.onBackPressed();
    }

    public static void onApiChoiceClick(VideoParseActivity activity, DialogInterface dialog, int which) {
        activity.onApiChoiceClick(dialog, which);
    }

    @Override
    public void onBackPressed() {
        if (!binding.videoview.isFullScreen()) {
            super.onBackPressed();

            // 若没有全屏时，完成 Activity
            supportFinishAfterTransition();
        } else {
            // 若全屏，退出全屏
            Activity activity = PlayerUtils.scanForActivity(context);
            if (activity != null && binding.videoview.isFullScreen()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                binding.videoview.stopFullScreen();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 添加菜单项
        MenuItem apis = menu.add(0, 0, 0, stringDecrypt("", 98));

        // 显示在动作栏中
        apis.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.videoview.release();
        // 单例正为本页解析时停下并丢弃，下个页面用自己重建
        if (VideoFetcher.instance != null && VideoFetcher.instance.callback instanceof VideoParseCallback callback && callback.outer == this) {
            VideoFetcher.instance.stop();
            VideoFetcher.instance = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 处理菜单项点击
        if (item.getItemId() == 0) {
            String[] apis = new String[FirstActivity.movies_api.size()];
            for (int i = 0; i < FirstActivity.movies_api.size(); i++) {
                apis[i] = String.valueOf(FirstActivity.movies_api.get((int) i).get(stringDecrypt("", 98)));
            }

            new MaterialAlertDialogBuilder(context)
                .setPositiveButton(stringDecrypt("", 98), (_d, _w) -> onApiChoiceClick(_d, _w))
                .setNegativeButton(stringDecrypt("", 98), null)
                .setSingleChoiceItems(apis, position, null)
                .setTitle(stringDecrypt("", 98))
                .show();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.videoview.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.videoview.resume();
    }

    private void getVideoUrl(String url, String vid) {
        AppUtils.showLoadingDialog(context);
        binding.videoview.release();
        Toast.makeText(context, stringDecrypt("", 98), Toast.LENGTH_SHORT).show();
        Activity activity = (Activity) context;
        // 提取器为单例，首次使用时创建
        if (VideoFetcher.instance == null) {
            VideoFetcher.instance = new VideoFetcher(activity);
        }
        VideoFetcher videoFetcher = VideoFetcher.instance;

        // 设置网络请求超时时长
        videoFetcher.connectTimeout = 50000L;

        // 设置读取超时时长
        videoFetcher.readTimeout = 15000L;

        // 设置 user-agent
        VideoFetcher.userAgent = WebSettings.getDefaultUserAgent(context);

        videoFetcher.callback = new VideoParseCallback();
        videoFetcher.videoFilter = new VideoFilter();
        videoFetcher.parseUrl = url + vid;
        videoFetcher.start();
    }

    public class VideoParseCallback implements VideoFetcher.Callback {
            public final VideoParseActivity outer = VideoParseActivity.this;

            @Override
            public void onSuccess(VideoInfo info) {
                AppUtils.dialog.dismiss();

                androidx.transition.TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
                binding.layout.setVisibility(View.VISIBLE);
                Toast.makeText(context, decryptString(""), Toast.LENGTH_SHORT).show();
                binding.videoview.setUrl(info.getUrl());
                binding.videoview.start();
		 		 binding.button1.setOnClickListener(_v -> {
                    Intent intent = new Intent();
		 		 					intent.setAction(Intent.ACTION_VIEW);
		 		 		intent.setDataAndType(Uri.parse(info.getUrl()),  "video/*");
		 		 		startActivity(intent);

		 		 });
		 		 binding.button2.setOnClickListener(_v -> {
		 		 	((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", info.getUrl()));
		 		 	Toast.makeText(VideoParseActivity.this, "复制成功", Toast.LENGTH_SHORT).show();

		 		 });
               }

            @Override
            public void onError() {
                AppUtils.dialog.dismiss();
                Toast.makeText(context, decryptString(""), Toast.LENGTH_SHORT).show();
            }

    }

    // 解码提取回调中的提示文字：十六进制转字节后做链式异或
    public static String decryptString(String data) {
        try {
            String keyString = "";
            int len = data.length();
            byte[] buf = new byte[len / 2];
            for (int i = 0; i < len / 2; i++) {
                buf[i] = (byte) ((keyString.indexOf(data.charAt(i * 2)) << 4) | keyString.indexOf(data.charAt(i * 2 + 1)));
            }
            byte tempKey = (byte) 46;
            byte prev = (byte) (buf[0] ^ 0x5c);
            buf[0] = prev;
            for (int i = 1; i < buf.length; i++) {
                prev = (byte) (prev ^ buf[i] ^ tempKey);
                buf[i] = prev;
            }
            return new String(buf, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public class CustomDrawerPopupView extends DrawerPopupView {
        public CustomDrawerPopupView(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_speed;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            TextView speed1 = findViewById(R.id.textview1);
            TextView speed2 = findViewById(R.id.textview2);
            TextView speed3 = findViewById(R.id.textview3);
            TextView speed4 = findViewById(R.id.textview4);
            TextView speed5 = findViewById(R.id.textview5);
            if (VideoParseActivity.this.speed.equals(stringDecrypt("", 19))) {
                speed1.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            }
            if (VideoParseActivity.this.speed.equals(stringDecrypt("", 19))) {
                speed2.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            }
            if (VideoParseActivity.this.speed.equals(stringDecrypt("", 19))) {
                speed3.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            }
            if (VideoParseActivity.this.speed.equals(stringDecrypt("", 19))) {
                speed4.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            }
            if (VideoParseActivity.this.speed.equals(stringDecrypt("", 19))) {
                speed5.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            }

            findViewById(R.id.button).setOnClickListener(_v -> {
                applySpeed0_75x(speed1, speed2, speed3, speed4, speed5, _v);
            });
            findViewById(R.id.button2).setOnClickListener(_v -> {
                applySpeed1x(speed2, speed1, speed3, speed4, speed5, _v);
            });
            findViewById(R.id.button3).setOnClickListener(_v -> {
                applySpeed1_25x(speed3, speed2, speed1, speed4, speed5, _v);
            });
            findViewById(R.id.button4).setOnClickListener(_v -> {
                applySpeed1_5x(speed4, speed2, speed3, speed1, speed5, _v);
            });
            findViewById(R.id.button5).setOnClickListener(_v -> {
                applySpeed2x(speed5, speed2, speed3, speed4, speed1, _v);
            });
        }

        public static void applySpeed0_75x(CustomDrawerPopupView popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.applySpeed0_75x(a, b, c, d, e, v);
        }

        public static void applySpeed1_25x(CustomDrawerPopupView popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.applySpeed1_25x(a, b, c, d, e, v);
        }

        public static void applySpeed1_5x(CustomDrawerPopupView popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.applySpeed1_5x(a, b, c, d, e, v);
        }

        public static void applySpeed2x(CustomDrawerPopupView popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.applySpeed2x(a, b, c, d, e, v);
        }

        private void applySpeed0_75x(TextView speed1, TextView speed2, TextView speed3, TextView speed4, TextView speed5, View _v) {
            binding.videoview.setSpeed((float) 0.75);
            VideoParseActivity.this.speed = stringDecrypt("", 19);
            speed1.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed2.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed3.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed4.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed5.setTextColor(Color.parseColor(stringDecrypt("", 19)));
        }

        private void applySpeed1x(TextView speed2, TextView speed1, TextView speed3, TextView speed4, TextView speed5, View _v) {
            binding.videoview.setSpeed((float) 1);
            VideoParseActivity.this.speed = stringDecrypt("", 19);
            speed2.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed1.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed3.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed4.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed5.setTextColor(Color.parseColor(stringDecrypt("", 19)));
        }

        private void applySpeed1_25x(TextView speed3, TextView speed2, TextView speed1, TextView speed4, TextView speed5, View _v) {
            binding.videoview.setSpeed((float) 1.25);
            VideoParseActivity.this.speed = stringDecrypt("", 19);
            speed3.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed2.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed1.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed4.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed5.setTextColor(Color.parseColor(stringDecrypt("", 19)));
        }

        private void applySpeed1_5x(TextView speed4, TextView speed2, TextView speed3, TextView speed1, TextView speed5, View _v) {
            binding.videoview.setSpeed((float) 1.5);
            VideoParseActivity.this.speed = stringDecrypt("", 19);
            speed4.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed2.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed3.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed1.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed5.setTextColor(Color.parseColor(stringDecrypt("", 19)));
        }

        private void applySpeed2x(TextView speed5, TextView speed2, TextView speed3, TextView speed4, TextView speed1, View _v) {
            binding.videoview.setSpeed((float) 2);
            VideoParseActivity.this.speed = stringDecrypt("", 19);
            speed5.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed2.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed3.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed4.setTextColor(Color.parseColor(stringDecrypt("", 19)));
            speed1.setTextColor(Color.parseColor(stringDecrypt("", 19)));
        }

        // 十六进制转字节后做链式异或还原字符串
        public static String stringDecrypt(String data, int key) {
            try {
                String keyString = "";
                int len = data.length();
                byte[] buf = new byte[len / 2];
                for (int i = 0; i < len / 2; i++) {
                    buf[i] = (byte) ((keyString.indexOf(data.charAt(i * 2)) << 4) | keyString.indexOf(data.charAt(i * 2 + 1)));
                }
                byte tempKey = (byte) (key ^ 0x3b);
                byte prev = (byte) (buf[0] ^ 0xc);
                buf[0] = prev;
                for (int i = 1; i < buf.length; i++) {
                    prev = (byte) (prev ^ buf[i] ^ tempKey);
                    buf[i] = prev;
                }
                return new String(buf, "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    // 十六进制转字节后做链式异或还原字符串
    public static String stringDecrypt(String data, int key) {
        try {
            String keyString = "";
            int len = data.length();
            byte[] buf = new byte[len / 2];
            for (int i = 0; i < len / 2; i++) {
                buf[i] = (byte) ((keyString.indexOf(data.charAt(i * 2)) << 4) | keyString.indexOf(data.charAt(i * 2 + 1)));
            }
            byte tempKey = (byte) (key ^ 0x44);
            byte prev = (byte) (buf[0] ^ 0x2c);
            buf[0] = prev;
            for (int i = 1; i < buf.length; i++) {
                prev = (byte) (prev ^ buf[i] ^ tempKey);
                buf[i] = prev;
            }
            return new String(buf, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public class CustomDrawerPopupView1 extends DrawerPopupView {
        public CustomDrawerPopupView1(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_video_proportion;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            TextView proportion1 = findViewById(R.id.textview1);
            TextView proportion2 = findViewById(R.id.textview2);
            TextView proportion3 = findViewById(R.id.textview3);
            TextView proportion4 = findViewById(R.id.textview4);
            TextView proportion5 = findViewById(R.id.textview5);
            if (VideoParseActivity.this.proportion.equals(stringDecrypt("", 122))) {
                proportion1.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            }
            if (VideoParseActivity.this.proportion.equals(stringDecrypt("", 122))) {
                proportion2.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            }
            if (VideoParseActivity.this.proportion.equals(stringDecrypt("", 122))) {
                proportion3.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            }
            if (VideoParseActivity.this.proportion.equals(stringDecrypt("", 122))) {
                proportion4.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            }
            if (VideoParseActivity.this.proportion.equals(stringDecrypt("", 122))) {
                proportion5.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            }

            findViewById(R.id.button).setOnClickListener(_v -> {
                applyDefaultScale(proportion1, proportion2, proportion3, proportion4, proportion5, _v);
            });
            findViewById(R.id.button2).setOnClickListener(_v -> {
                applyFillScale(proportion2, proportion1, proportion3, proportion4, proportion5, _v);
            });
            findViewById(R.id.button3).setOnClickListener(_v -> {
                applyCropScale(proportion3, proportion2, proportion1, proportion4, proportion5, _v);
            });
            findViewById(R.id.button4).setOnClickListener(_v -> {
                binding.videoview.setScreenScaleType(3);
                VideoParseActivity.this.proportion = stringDecrypt("", 122);
                proportion4.setTextColor(Color.parseColor(stringDecrypt("", 122)));
                proportion2.setTextColor(Color.parseColor(stringDecrypt("", 122)));
                proportion3.setTextColor(Color.parseColor(stringDecrypt("", 122)));
                proportion1.setTextColor(Color.parseColor(stringDecrypt("", 122)));
                proportion5.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            });
            findViewById(R.id.button5).setOnClickListener(_v -> {
                binding.videoview.setScreenScaleType(5);
                VideoParseActivity.this.proportion = stringDecrypt("", 122);
                proportion5.setTextColor(Color.parseColor(stringDecrypt("", 122)));
                proportion2.setTextColor(Color.parseColor(stringDecrypt("", 122)));
                proportion3.setTextColor(Color.parseColor(stringDecrypt("", 122)));
                proportion4.setTextColor(Color.parseColor(stringDecrypt("", 122)));
                proportion1.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            });
        }

        public static void applyFillScale(CustomDrawerPopupView1 popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.applyFillScale(a, b, c, d, e, v);
        }

        public static void applyCropScale(CustomDrawerPopupView1 popup, TextView a, TextView b, TextView c, TextView d, TextView e, View v) {
            popup.applyCropScale(a, b, c, d, e, v);
        }

        private void applyDefaultScale(TextView proportion1, TextView proportion2, TextView proportion3, TextView proportion4, TextView proportion5, View _v) {
            binding.videoview.setScreenScaleType(0);
            VideoParseActivity.this.proportion = stringDecrypt("", 122);
            proportion1.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion2.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion3.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion4.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion5.setTextColor(Color.parseColor(stringDecrypt("", 122)));
        }

        private void applyFillScale(TextView proportion2, TextView proportion1, TextView proportion3, TextView proportion4, TextView proportion5, View _v) {
            binding.videoview.setScreenScaleType(1);
            VideoParseActivity.this.proportion = stringDecrypt("", 122);
            proportion2.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion1.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion3.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion4.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion5.setTextColor(Color.parseColor(stringDecrypt("", 122)));
        }

        private void applyCropScale(TextView proportion3, TextView proportion2, TextView proportion1, TextView proportion4, TextView proportion5, View _v) {
            binding.videoview.setScreenScaleType(4);
            VideoParseActivity.this.proportion = stringDecrypt("", 122);
            proportion3.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion2.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion1.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion4.setTextColor(Color.parseColor(stringDecrypt("", 122)));
            proportion5.setTextColor(Color.parseColor(stringDecrypt("", 122)));
        }

        // 十六进制转字节后做链式异或还原字符串
        public static String stringDecrypt(String data, int key) {
            try {
                String keyString = "";
                int len = data.length();
                byte[] buf = new byte[len / 2];
                for (int i = 0; i < len / 2; i++) {
                    buf[i] = (byte) ((keyString.indexOf(data.charAt(i * 2)) << 4) | keyString.indexOf(data.charAt(i * 2 + 1)));
                }
                byte tempKey = (byte) (key ^ 0x58);
                byte prev = (byte) (buf[0] ^ 0x64);
                buf[0] = prev;
                for (int i = 1; i < buf.length; i++) {
                    prev = (byte) (prev ^ buf[i] ^ tempKey);
                    buf[i] = prev;
                }
                return new String(buf, "");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

}
