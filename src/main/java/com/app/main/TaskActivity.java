/*
 * Fills a detail screen from the shared FirstActivity.config map and lists the shared
 * FirstActivity.task collection. It also offers two actions. One opens a URI taken from config
 * through an implicit intent. The other checks the typed text against a config value and then
 * creates or empties a file under the app's files directory before closing the screen. Each config
 * key, intent action, path piece and toast text comes from stringDecrypt. The public static
 * methods only forward to the private handlers of the activity they are given.
 */
package com.app.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxkd6.adapter.TaskAdapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.databinding.ActivityTaskBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import app.ui.AppUtils;
import app.ui.FileUtils;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class TaskActivity extends BaseActivity<ActivityTaskBinding> {
    /**
     * Reads FirstActivity.config, which must already be filled; String.valueOf turns a missing
     * entry into the text "null" instead of throwing.
     */
    private void initData() {
        binding.name.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 47))));
        binding.content.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 47))));
        Glide.with(context).load(String.valueOf(FirstActivity.config.get(stringDecrypt("", 47))))
                        .fitCenter()
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.img);
        binding.button.setOnClickListener(v -> this.openUrlClick(v));
        RecyclerView.ItemAnimator itemAnimator = new SlideInUpAnimator();
        itemAnimator.setAddDuration(200);
        binding.rv.setItemAnimator(itemAnimator);
        // With a cache of 9999 views, every bound row is kept in practice, so scrolling back does
        // not rebind it.
        binding.rv.setItemViewCacheSize(9999);
        // The adapter is built over the shared FirstActivity.task collection, so the rows show
        // what it holds when this screen opens.
        TaskAdapter adapter = new TaskAdapter(FirstActivity.task);
        // Row taps go to handleIgnoredClick, whose body is empty, so tapping a row has no effect.
        adapter.setOnItemClickListener((v, map, position) -> handleIgnoredClick(v, map, position));
        binding.rv.setAdapter(adapter);

        binding.button1.setOnClickListener(v -> this.onSaveClick(v));
    }
    @Override
    public void initActivity(Bundle bundle) {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentBar();
        mImmersionBar.statusBarColor(R.color.colorSoftTransparent);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarDarkFont(false);
        // uiMode is compared as a whole: 33 is UI_MODE_NIGHT_YES (0x20) plus UI_MODE_TYPE_NORMAL
        // (0x01), so dark navigation icons are used unless exactly that mode is active.
        mImmersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        // 32 equals SOFT_INPUT_ADJUST_PAN.
        mImmersionBar.keyboardEnable(true, 32);
        mImmersionBar.init();
        binding.back.setOnClickListener(view -> {
            this.onBackClick(view);
        });
        // Only the two top corners of cardOne are rounded, while all four corners of cardTwo are
        // rounded.
        AppUtils.setCornerRadii(this.context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadii(this.context, binding.cardTwo, 24, 24, 24, 24);
        initData();
    }

    private void onBackClick(View view) {
        this.onBackPressed();
    }

    private void openUrlClick(View view) {
        try {
            // Any exception, including ActivityNotFoundException when no app accepts the intent,
            // is printed and swallowed, so a failed tap shows nothing.
            Uri uri = Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 47))));
            Intent intent = new Intent();
            intent.setAction(stringDecrypt("", 47));
            intent.setData(uri);
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleIgnoredClick(View view, HashMap map, int position) {
    }

    // Decodes a hex string whose bytes are chained with XOR.
    public static String stringDecrypt(String str, int num) {
        try {
            // Each pair of characters becomes one byte, with the first giving the high nibble and
            // the second the low nibble, so an odd last character is dropped.
            byte[] bArr = new byte[(str.length() / 2)];
            char[] chars = str.toCharArray();
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] = (byte) ((((byte) "".indexOf(chars[i * 2])) << 4) | ((byte) "".indexOf(chars[(i * 2) + 1])));
            }
            // The key is num XOR 108; for the 47 used throughout this class that gives 67.
            byte b = (byte) (num ^ 108);
            int length = bArr.length;
            // The first byte is unmasked with 77. Every later byte is XORed with the already
            // unmasked previous byte and the key, so the loop must run from index 0 upward, and
            // one bad byte corrupts all the bytes after it.
            bArr[0] = (byte) (bArr[0] ^ 77);
            for (int i2 = 1; i2 < length; i2++) {
                bArr[i2] = (byte) ((bArr[i2 - 1] ^ bArr[i2]) ^ b);
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * These static forwarders let code holding a TaskActivity reach its private handlers.
     */
    public static void ignoreClick(View view, HashMap map, int position) {
        handleIgnoredClick(view, map, position);
    }

    public static void onBackClick(TaskActivity taskActivity, View view) {
        taskActivity.onBackClick(view);
    }

    public static void openUrlClick(TaskActivity taskActivity, View view) {
        taskActivity.openUrlClick(view);
    }

    private void onSaveClick(View view) {
        // An empty field shows a toast and returns before any file is touched.
        if (TextUtils.isEmpty(binding.searchEdit.getText())) {
            Toast.makeText(this.context, stringDecrypt("", 47), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The match is exact: it is case-sensitive and nothing is trimmed.
        if(!String.valueOf(binding.searchEdit.getText()).equals(String.valueOf(FirstActivity.config.get(stringDecrypt("", 47))))){
            Toast.makeText(this.context, stringDecrypt("", 47), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The config value is appended to the files directory after a decoded separator piece; a
        // missing value is concatenated as "null".
        String path = this.getFilesDir() + stringDecrypt("", 47) + FirstActivity.config.get(stringDecrypt("", 47));
        int separatorIndex = path.lastIndexOf(File.separator);
        // Parent folders are created only when a separator occurs after index 0.
        if (separatorIndex > 0) {
            FileUtils.ensureDirectory(path.substring(0, separatorIndex));
        }

        File file = new File(path);
        try {
            // A failed createNewFile is only logged; the FileWriter below creates the file anyway
            // if its folder exists.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Writer writer = null;
        try {
            // append=false truncates the file, and writing "" leaves it existing but empty.
            writer = new FileWriter(new File(path), false);
            writer.write("");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // This runs even when creating or writing the file failed, because those exceptions were
        // only logged.
        Toast.makeText(this.context, stringDecrypt("", 47), Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    public static void onSaveClick(TaskActivity taskActivity, View view) {
        taskActivity.onSaveClick(view);
    }
}
