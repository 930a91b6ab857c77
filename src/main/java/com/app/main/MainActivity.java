package com.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.app.lxkd6.adapter.ViewPager2Adapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityMainBinding;
import com.app.lxkd6.databinding.DialogInformBinding;
import com.app.lxkd6.databinding.DialogPermissionBinding;
import com.app.lxkd6.fragment.FourFragment;
import com.app.lxkd6.fragment.OneFragment;
import com.app.lxkd6.fragment.ThreeFragment;
import com.app.lxkd6.fragment.TwoFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.AppUtils;
import app.ui.FileUtils;
import permission.ActivityStarter;
import permission.PermissionCallback;
import permission.PermissionRequester;
import permission.PermissionUtils;

public class MainActivity extends BaseActivity<ActivityMainBinding> {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private long firstTime = 0;

    @Override
    public void initActivity(Bundle savedInstanceState) {

        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentBar();
        mImmersionBar.statusBarColor(2131034155);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        mImmersionBar.init();

        BottomNavigationView navigationView = binding.navigation;
        MaterialShapeDrawable navigationViewBackground = new MaterialShapeDrawable();
            navigationViewBackground.setElevation(AppUtils.dpToPx(context, 16));
            navigationViewBackground.setShadowColor(0xFFFFFF);
            navigationViewBackground.setFillColor(ColorStateList.valueOf(Color.WHITE));
            navigationViewBackground.setShadowCompatRotation(0);
            navigationViewBackground.setShadowCompatibilityMode(0);
            navigationViewBackground.initializeElevationOverlay(context);
        ShapeAppearanceModel shapeAppearanceModel = navigationViewBackground.getShapeAppearanceModel();
        ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
        // لكل زاوية: ضبط نوع الزاوية ثم حجمها
        float cornerRadius = AppUtils.dpToPx(context, 24);
            builder.setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius);
        cornerRadius = AppUtils.dpToPx(context, 24);
            builder.setTopRightCorner(CornerFamily.ROUNDED, cornerRadius);
        cornerRadius = AppUtils.dpToPx(context, 0);
            builder.setBottomRightCorner(CornerFamily.ROUNDED, cornerRadius);
        cornerRadius = AppUtils.dpToPx(context, 0);
            builder.setBottomLeftCorner(CornerFamily.ROUNDED, cornerRadius);
        navigationViewBackground.setShapeAppearanceModel(builder.build());
        ViewCompat.setBackground(navigationView, navigationViewBackground);

        OneFragment oneFragment = new OneFragment();
        TwoFragment twoFragment = new TwoFragment();
        ThreeFragment threeFragment = new ThreeFragment();
        FourFragment fourFragment = new FourFragment();
        fragments.add(oneFragment);
        fragments.add(twoFragment);
        fragments.add(threeFragment);
        fragments.add(fourFragment);

        ViewPager2Adapter viewPagerAdapter = new ViewPager2Adapter(this, fragments);
        binding.viewpager.setOffscreenPageLimit(fragments.size());
        binding.viewpager.setAdapter(viewPagerAdapter);
        binding.viewpager.setUserInputEnabled(false);
        binding.navigation.setOnItemSelectedListener(item -> {
            if(item.getItemId() == androidx.appcompat.R.id.home) {
                binding.viewpager.setCurrentItem(0);
            }
            if(item.getItemId() == R.id.sofi) {
                binding.viewpager.setCurrentItem(1);
            }
            if(item.getItemId() == R.id.zero) {
                binding.viewpager.setCurrentItem(2);
            }
            if(item.getItemId() == R.id.favorite) {
                binding.viewpager.setCurrentItem(3);
            }
            return true;
        });

        if(!PermissionRequester.isGranted(this, stringDecrypt("", 41))) {
            getPermission(context);
        } else {
            FileUtils.ensureDirectory(FileUtils.getStoragePath() + stringDecrypt("", 41) + getString(2131755063) + stringDecrypt("", 41));
            FileUtils.ensureDirectory(FileUtils.getStoragePath() + stringDecrypt("", 41) + getString(2131755063) + stringDecrypt("", 41));
            FileUtils.ensureDirectory(FileUtils.getStoragePath() + stringDecrypt("", 41) + getString(2131755063) + stringDecrypt("", 41));
            FileUtils.ensureDirectory(FileUtils.getStoragePath() + stringDecrypt("", 41) + getString(2131755063) + stringDecrypt("", 41));
        }


        if(!TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))))) {
            DialogInformBinding dialogBinding = DialogInformBinding.inflate(LayoutInflater.from(context));
            BottomSheetDialog dialog = new BottomSheetDialog(context, 2131820815);
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setOnShowListener(d -> {
                BottomSheetDialog sio = ((BottomSheetDialog) d);
                FrameLayout bottomSheet = (FrameLayout) sio.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(Objects.requireNonNull(bottomSheet));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {}
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dialogBinding.line.getLayoutParams();
                            params.width = AppUtils.dpToPx(context, 40 * (slideOffset + 1));
                        dialogBinding.line.setLayoutParams(params);
                    }
                });
            });
            dialog.show();
            dialog.getWindow().setWindowAnimations(2131820814);
            AppUtils.setCornerRadii(context, dialogBinding.getRoot(), 24, 24, 0, 0);
            dialogBinding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            dialogBinding.subTitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            dialogBinding.button1.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            dialogBinding.button1.setOnClickListener(clicker -> dialog.dismiss());
            dialogBinding.button2.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            dialogBinding.button2.setOnClickListener(clicker -> dialog.dismiss());
            dialogBinding.button3.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            dialogBinding.button3.setOnClickListener(clicker -> dialog.dismiss());
            if(TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))))) {
                dialogBinding.button1.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))))) {
                dialogBinding.button2.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))))) {
                dialogBinding.button3.setVisibility(View.GONE);
            }
            dialogBinding.button1.setOnClickListener(new ClickHandler2(0, this, dialog));
            dialogBinding.button2.setOnClickListener(new ShortVideoClickListener(0, this, dialog));
            dialogBinding.button3.setOnClickListener(new ViewClickDispatcher3(1, this));

            // تحميل الصورة من الإنترنت
            RequestBuilder<Drawable> imageRequest = Glide.with(context)
                    .load(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            imageRequest.centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                            .into(dialogBinding.image);
        }

        if(!String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))).equals(getVersionName(context))) {

            DialogInformBinding dialogBinding = DialogInformBinding.inflate(LayoutInflater.from(context));
            BottomSheetDialog dialog = new BottomSheetDialog(context, 2131820815);
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setCancelable(!String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))).equals(stringDecrypt("", 41)));
            dialog.setOnShowListener(d -> {
                BottomSheetDialog sio = ((BottomSheetDialog) d);
                FrameLayout bottomSheet = (FrameLayout) sio.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(Objects.requireNonNull(bottomSheet));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {}
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dialogBinding.line.getLayoutParams();
                            params.width = AppUtils.dpToPx(context, 40 * (slideOffset + 1));
                        dialogBinding.line.setLayoutParams(params);
                    }
                });
            });
            dialog.show();
            dialog.getWindow().setWindowAnimations(2131820814);
            AppUtils.setCornerRadii(context, dialogBinding.getRoot(), 24, 24, 0, 0);
            dialogBinding.imageCard.setVisibility(View.GONE);
            dialogBinding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            dialogBinding.subTitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            dialogBinding.button1.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            dialogBinding.button2.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            dialogBinding.button3.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
            if(TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))))) {
                dialogBinding.button1.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))))) {
                dialogBinding.button2.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))))) {
                dialogBinding.button3.setVisibility(View.GONE);
            }
            dialogBinding.button1.setOnClickListener(new CopyClickListener(0, this, dialog));
            dialogBinding.button2.setOnClickListener(new DialogClickListener2(this, dialog, 1));
            dialogBinding.button3.setOnClickListener(v -> {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(stringDecrypt("", 41));
                                intent.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41)))));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if(!String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))).equals(stringDecrypt("", 41))) {
                                    dialog.dismiss();
                                }
                            }
                        });
        }
    }

    public static void openLinkFromDialog(MainActivity activity, BottomSheetDialog dialog, View v) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(stringDecrypt("", 41));
                                intent.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41)))));
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
    }

    public static void openLinkDismissOnError(MainActivity activity, BottomSheetDialog dialog, View v) {
        openLinkFromDialog(activity, dialog, v);
    }

    public static void launchUpdateLink(MainActivity activity, BottomSheetDialog dialog, View v) {
        openLinkOrDismiss(activity, dialog, v);
    }

    public static void openLinkOrDismiss(MainActivity activity, BottomSheetDialog dialog, View v) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(stringDecrypt("", 41));
                                intent.setData(Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 41)))));
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if(!String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))).equals(stringDecrypt("", 41))) {
                                    dialog.dismiss();
                                }
                            }
    }

    public static void openConfigLinkFromView(MainActivity activity, View clicker) {
                            AppUtils.openUrl(activity.context, String.valueOf(FirstActivity.config.get(stringDecrypt("", 41))));
    }

    public static void closeBottomSheet(BottomSheetDialog dialog, View clicker) {
        dialog.dismiss();
    }

    public static void closeDialog(BottomSheetDialog dialog, View clicker) {
        dialog.dismiss();
    }

    public static void dismissAlert(AlertDialog dialog, View clicker) {
        dialog.dismiss();
    }

    public static void getPermission(Context context) {
        DialogPermissionBinding dialogBinding = DialogPermissionBinding.inflate(LayoutInflater.from(context));
        AlertDialog dialog = new MaterialAlertDialogBuilder(context).setView(dialogBinding.getRoot()).create();
        dialog.show();
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.width = (context.getResources().getDisplayMetrics().widthPixels / 10) * 8;
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setWindowAnimations(2131820839);
        dialogBinding.lottie.setAnimation(stringDecrypt("", 41));
        dialogBinding.title.setText(stringDecrypt("", 41));
        dialogBinding.subTitle.setText(stringDecrypt("", 41));
        dialogBinding.button1.setText(stringDecrypt("", 41));
        dialogBinding.button2.setText(stringDecrypt("", 41));
        dialogBinding.button1.setOnClickListener(clicker -> dialog.dismiss());
        dialogBinding.button2.setOnClickListener(clicker -> {
            PermissionRequester rqPermissoin = new PermissionRequester(context);
                rqPermissoin.addPermission(stringDecrypt("", 41));
                rqPermissoin.checkMode = false;
                rqPermissoin.request(new PermissionCallback() {
                    @Override
                    public void onDenied(ArrayList arrayList, boolean b) {
                        if(b) {
                            Activity activity = PermissionUtils.findActivity(context);
                            if(activity != null) {
                                Intent intent = PermissionUtils.getSettingsIntent(activity, arrayList);
                                ActivityStarter.startForResult(new ActivityStarter.ActivityTarget(activity), intent, 1025);
                            } else {
                                Intent intent = PermissionUtils.getSettingsIntent(context, arrayList);
                                if(!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                ActivityStarter.start(new ActivityStarter.ContextTarget(context), intent);
                            }
                        } else {
                            Toast.makeText(context, decrypt(""), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // فك ترميز النص من أزواج الأحرف ثم فك تشفيره بسلسلة XOR
                    public static String decrypt(String encoded) {
                        try {
                            int length = encoded.length() / 2;
                            char[] chars = encoded.toCharArray();
                            byte[] bytes = new byte[length];
                            for (int index = 0; index < length; index++) {
                                int pos = index * 2;
                                int high = "".indexOf(chars[pos]) << 4;
                                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                            }
                            byte key = (byte) 36;
                            byte value = (byte) (bytes[0] ^ 0x43);
                            bytes[0] = value;
                            for (int index = 1; index < length; index++) {
                                value = (byte) (value ^ bytes[index] ^ key);
                                bytes[index] = value;
                            }
                            return new String(bytes, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }

                    @Override
                    public void onGranted(ArrayList arrayList, boolean b) {
                        if(b) {
                            dialog.dismiss();
                            FileUtils.ensureDirectory(FileUtils.getStoragePath() + decrypt("") + context.getString(2131755063) + decrypt(""));
                            FileUtils.ensureDirectory(FileUtils.getStoragePath() + decrypt("") + context.getString(2131755063) + decrypt(""));
                            FileUtils.ensureDirectory(FileUtils.getStoragePath() + decrypt("") + context.getString(2131755063) + decrypt(""));
                            FileUtils.ensureDirectory(FileUtils.getStoragePath() + decrypt("") + context.getString(2131755063) + decrypt(""));
                        }
                    }
                });
        });
    }

    private String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // فك ترميز النص من أزواج الأحرف ثم فك تشفيره بسلسلة XOR
    public static String stringDecrypt(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x65);
            byte value = (byte) (bytes[0] ^ 0x4f);
            bytes[0] = value;
            for (int index = 1; index < length; index++) {
                value = (byte) (value ^ bytes[index] ^ key);
                bytes[index] = value;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis;
        if(fragments.get(2) != null) {
            if((binding.viewpager.getCurrentItem() == 2) && ((ThreeFragment) fragments.get(2)).mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                ((ThreeFragment) fragments.get(2)).mAgentWeb.getWebCreator().getWebView().goBack(); 
            } else {
                currentTimeMillis = System.currentTimeMillis();
                if(currentTimeMillis - firstTime > 2000) {
                    Toast.makeText(context, stringDecrypt("", 41), Toast.LENGTH_SHORT).show();
                    firstTime = currentTimeMillis;
                } else {
                    finishAffinity();
                }
            }
        } else {
            currentTimeMillis = System.currentTimeMillis();
            if(currentTimeMillis - firstTime > 2000) {
                Toast.makeText(context, stringDecrypt("", 41), Toast.LENGTH_SHORT).show();
                firstTime = currentTimeMillis;
            } else {
                finishAffinity();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }


}
