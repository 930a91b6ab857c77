/*
 * Shows an image fetched from an image source chosen from FirstActivity.atlas_api and can save the
 * displayed image as a PNG file. initActivity sets up the bars and toolbar, picks the first
 * source, and calls getImage. getImage opens a loading dialog and sends an ApiRequest whose result
 * reaches WelfareCallback, which closes that dialog and hands the returned URLs to ActionRunnable
 * on the UI thread. The options menu lets the user switch sources, which reloads the image. The
 * static forwarders at the end give helper classes in the package a way to reach private members.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityBuyerWeifareBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import app.ui.AppUtils;
import app.ui.FileUtils;
import app.ui.ProxyTask;
import com.google.gson.JsonSyntaxException;
import request.ApiRequest;

public class BuyerWelfareActivity extends BaseActivity<ActivityBuyerWeifareBinding> {

    /**
     * URL of the current source, read from the atlas_api entry at index position; it stays null if
     * no entry could be read.
     */
    private String api;
    /**
     * Index into FirstActivity.atlas_api of the chosen source, also used as the preselected row of
     * the source dialog.
     */
    private int position = 0;

    @SuppressLint("ResourceAsColor")
    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.titleBar(binding.toolbar);
        // uiMode 33 is night-yes combined with the normal UI type, so light status and navigation
        // icons are used only in that exact mode; every other value, including night mode with
        // another UI type, gets dark icons.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.init();
        ViewCompat.setOnApplyWindowInsetsListener(binding.linear, new OnApplyWindowInsetsListener() {
            @Override
            public @NonNull WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsets) {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Only the bottom padding includes an inset, so content stays above the navigation
                // bar while the top is left to the transparent status bar.
                view.setPadding(AppUtils.dpToPx(context, 0), AppUtils.dpToPx(context, 0), AppUtils.dpToPx(context, 0), AppUtils.dpToPx(context, 0) + insets.bottom);
                // Returning CONSUMED keeps the same system-bar insets from being applied again by
                // child views.
                return WindowInsetsCompat.CONSUMED;
            }
        });
        binding.toolbar.setTitle(stringDecrypt("", 103));
        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        binding.toolbar.setNavigationOnClickListener(new ActivityClickListener2(this,0));
        try {
            // If atlas_api is empty, get(0) throws, the exception is only logged, and api stays
            // null for the getImage call that follows.
            api = String.valueOf(FirstActivity.atlas_api.get(0).get(stringDecrypt("", 103)));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        getImage();
        binding.button1.setOnClickListener(new ActivityClickListener(0, this));
        binding.button2.setOnClickListener(new NavClickListener(2, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 opens the source picker and item id 1 has a refresh icon;
        // onOptionsItemSelected branches on these ids.
        menu.add(Menu.NONE, 0, Menu.NONE, stringDecrypt("", 103)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 1, Menu.NONE, stringDecrypt("", 103)).setIcon(R.drawable.ic_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int x = item.getItemId();
        if (x == 0) {
            // The names array is rebuilt on every open, so its indexes match atlas_api and a
            // checked row can be used directly as an index into it.
            String[] apiNames = new String[FirstActivity.atlas_api.size()];
            for (int i = 0; i < FirstActivity.atlas_api.size(); i++) {
                apiNames[i] = String.valueOf(FirstActivity.atlas_api.get(i).get(stringDecrypt("", 103)));
            }
            AlertDialog dialog = new MaterialAlertDialogBuilder(context).setPositiveButton(stringDecrypt("", 103), ((dialogInterface, i) -> {
                int selectedPosition = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                // A checked position of -1 means no row is selected; in that case api, position
                // and the image are left unchanged.
                if (selectedPosition != -1) {
                    api = String.valueOf(FirstActivity.atlas_api.get(selectedPosition).get(stringDecrypt("", 103)));
                    // Storing the index makes the next dialog open with this source already
                    // checked.
                    position = selectedPosition;
                    Toast.makeText(this, stringDecrypt("", 103), Toast.LENGTH_SHORT).show();
                    getImage();
                }
            })).setNegativeButton(stringDecrypt("", 103), null).setSingleChoiceItems(apiNames, position, null).create();
            dialog.setTitle(stringDecrypt("", 103));
            dialog.show();
        }
        // Item 1 only shows a toast here; it does not call getImage.
        if (x == 1) {
            Toast.makeText(context, stringDecrypt("", 103), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only starts the request. The loading dialog opened here is closed by WelfareCallback in both
     * onSuccess and onError.
     */
    private void getImage() {
        AppUtils.showLoadingDialog(context);
        ApiRequest request = new ApiRequest();
        request.url = api;
        request.build().execute(new WelfareCallback());
    }

    /** The answer of the image source: the image is shown through ActionRunnable. */
    public class WelfareCallback extends ProxyTask {
        /**
         * Exposes the enclosing activity to code that holds only the callback.
         */
        public final BuyerWelfareActivity activity = BuyerWelfareActivity.this;

        WelfareCallback() {
            super(0);
        }

            @Override
            public void onSuccess(int code, Object result) {
                // The request result is expected to be a String array of image URLs.
                String[] url = (String[]) result;
                app.ui.AppUtils.dialog.dismiss();
                try {
                    // The URLs are posted to the UI thread because the callback thread is not
                    // guaranteed to be the main thread.
                    runOnUiThread(new ActionRunnable(0, this, url));
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                app.ui.AppUtils.dialog.dismiss();
            }
    }

    private void saveImageToGallery() {
        // Takes the bitmap that is currently shown, so the saved file is whatever the last
        // getImage loaded into binding.img.
        Bitmap bitmap = ((BitmapDrawable) binding.img.getDrawable()).getBitmap();
        String folderPath = stringDecrypt("", 103) + getString(R.string.app_name) + stringDecrypt("", 103);
        String fileName = stringDecrypt("", 103) + new SimpleDateFormat(stringDecrypt("", 103)).format(new Date()) + stringDecrypt("", 103);
        FileOutputStream fos = null;
        String file = null;
        // If the bitmap is null, file stays null and only the loading dialog is dismissed further
        // down.
        if (bitmap != null) {
            String imagePath = FileUtils.getStoragePath().concat(folderPath);
            // The directory is created only when it is missing, so repeated saves reuse the same
            // folder.
            if (!new File(imagePath).exists()) {
                FileUtils.ensureDirectory(FileUtils.getStoragePath().concat(folderPath));
            }
            File direct = new File(FileUtils.getStoragePath().concat(folderPath));

            File file1 = new File(direct, fileName);
            try {
                fos = new FileOutputStream(file1);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                // The path is set only after compress and flush finish without throwing, so a
                // failed write leaves file null and skips the media scan.
                file = file1.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // fos is still null if the FileOutputStream constructor threw, so close is
                    // guarded.
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (file != null) {
            // The lambda needs an effectively final copy because file is reassigned above.
            String finalFile = file;
            // The scan registers the new file with the media store; the dialog is dismissed and
            // the result runnable posted only once the scan completes.
            MediaScannerConnection.scanFile(context, new String[]{file},null, (path, uri) -> {
                Intent intent = new Intent(stringDecrypt("", 103)); intent.setData(uri);
                context.sendBroadcast(intent);
                AppUtils.dialog.dismiss();
                runOnUiThread(new DispatchRunnable(this, finalFile, 0));
            });
        } else {
            // Each exit path closes AppUtils.dialog, which matches the loading dialog that
            // downloadClick opens before starting the save.
            AppUtils.dialog.dismiss();
        }
    }

    private void showToastMessage(String file) {
        // Passes the saved path with the storage root as the opening delimiter to
        // AppUtils.substringBetween and appends the extracted part to the message.
        Toast.makeText(context, stringDecrypt("", 103) + AppUtils.substringBetween(file, FileUtils.getStoragePath(), ""), Toast.LENGTH_SHORT).show();
    }

    private void finishActivity(View view) {
        finish();
    }

    private void loadImageClicked(View view) {
        getImage();
    }

    private void downloadClick(View view) {
        // The loading dialog opened here is left to be closed by whatever RunnableDispatcher runs
        // on the background thread.
        AppUtils.showLoadingDialog(context);
        new Thread(new RunnableDispatcher(0, this)).start();
    }

    /**
     * Each of these static methods only delegates to the instance member it names.
     */
    public static void onDownloadClick(BuyerWelfareActivity buyerWelfareActivity, View view) {
        buyerWelfareActivity.downloadClick(view);
    }

    public static void onBackClick(BuyerWelfareActivity buyerWelfareActivity, View view) {
        buyerWelfareActivity.finishActivity(view);
    }

    public static void onLoadClick(BuyerWelfareActivity buyerWelfareActivity, View view) {
        buyerWelfareActivity.loadImageClicked(view);
    }

    public static String getApi(BuyerWelfareActivity buyerWelfareActivity) {
        return buyerWelfareActivity.api;
    }

    public static void showToast(BuyerWelfareActivity buyerWelfareActivity, String file) {
        buyerWelfareActivity.showToastMessage(file);
    }

    public static void saveImage(BuyerWelfareActivity buyerWelfareActivity) {
        buyerWelfareActivity.saveImageToGallery();
    }

    // Decodes a hex-encoded string with a chained XOR key.
    public static String stringDecrypt(String str, int num) {
        // Reads two input characters per output byte: the index of each character in the lookup
        // string gives the high and low four bits. An odd trailing character is ignored. An input
        // shorter than two characters gives an empty array, so data[0] throws and the method
        // returns an empty string.
        try {
            int len = str.length() / 2;
            char[] strArray = str.toCharArray();
            byte[] data = new byte[len];
            for (int index = 0; index < data.length; index++) {
                data[index] = (byte) (("".indexOf(strArray[index * 2]) << 4) | "".indexOf(strArray[(index * 2) + 1])); }
            // The key is num XOR a fixed constant. The first byte is XORed with its own constant,
            // and each later byte with the already decoded byte before it XOR the key, so every
            // byte depends on all earlier ones.
            byte k = (byte) (num ^ 0x3E);
            data[0] ^= 0x30;
            for (int index = 1; index < data.length; index++) {
                data[index] ^= (data[index - 1] ^ k); }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
