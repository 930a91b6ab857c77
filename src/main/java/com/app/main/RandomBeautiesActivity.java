/*
 * Plays videos fetched from a list of configured sources, and lets the user download, open or copy
 * the current video address. The selected source's entry in FirstActivity.mvsp_api decides how the
 * address is fetched: either through ApiRequest, or by following HTTP redirects in ResolveUrlTask.
 * Both paths store the result in url, then hand it to the player. The download, browser and copy
 * actions read that shared url from the info dialog, and the source picker in the options menu
 * changes api and position before fetching again.
 */
package com.app.main;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.ui.AppUtils;
import app.ui.FileUtils;
import app.ui.ProxyTask;

import request.ApiRequest;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityRandomBeautiesBinding;
import com.arialyy.aria.core.Aria;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import text.TextDecoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import permission.PermissionRequester;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import json.JsonUtils;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;

public class RandomBeautiesActivity extends BaseActivity<ActivityRandomBeautiesBinding> {

  /**
   * Address of the current source, read from FirstActivity.mvsp_api; it stays null if the list is
   * empty at start, and getVideo then does nothing.
   */
  private String api;
  private StandardVideoController controller;
  /**
   * Last resolved video address, shared by playback, download, browser and clipboard actions; null
   * until a fetch succeeds.
   */
  private String url;
  /**
   * Index of the current source in FirstActivity.mvsp_api; it starts at 0 to match the entry
   * initActivity reads, and it preselects the choice in the source dialog.
   */
  private int position = 0;
  /**
   * Kept so onDestroy can cancel a redirect lookup still in flight.
   */
  private AsyncTask<String, Void, String> resolveTask;

  private void getVideo() {
    if (api == null) return;
    // Releases the player before the new fetch, so the old video does not keep playing while the
    // loading dialog shows.
    binding.videoview.release();
    AppUtils.showLoadingDialog(context);
    // Checks a field of the current source's entry to choose the path: the redirect task or the
    // API request.
    if (String.valueOf(FirstActivity.mvsp_api.get(position).get(stringDecrypt("", 105))).contains(stringDecrypt("", 105))) resolveTask = new ResolveUrlTask().execute(api);
    else {
      ApiRequest req = new ApiRequest();
      req.url = api;
      req.build().enqueue(
        new ProxyTask(0) {

          @Override
          public void onSuccess(int code, Object result) {
            // Only the second element of the result array holds the encoded video address.
            String[] values = (String[]) result;
            // The loading dialog is dismissed on both success and error, so it never stays on
            // screen after a request ends.
            AppUtils.dialog.dismiss();
            try {
              url = TextDecoder.decodeText(values[1]);
              binding.videoview.setUrl(url);
              binding.videoview.start();
            } catch (JsonSyntaxException | NullPointerException e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onError(Exception error) {
            AppUtils.dialog.dismiss();
          }
        }
      );
    }
  }

  private void onBackButtonClicked(View v) {
    finish();
  }

  private void onVideoButtonClicked(View v) {
    getVideo();
  }

  private void onDownloadsButtonClicked(View v) {
    startActivity(new Intent(context, DownActivity.class));
  }

  /**
   * Both download paths dismiss the dialog first. Without the permission it only asks for it, so
   * the user must tap again once it is granted.
   */
  private void startDownload(androidx.appcompat.app.AlertDialog _dialog, View _view) {
    _dialog.dismiss();
    if (!PermissionRequester.isGranted(context, stringDecrypt("", 105))) MainActivity.getPermission(context); else {
      Aria
        .download(context)
        .load(url)
        .ignoreCheckPermissions()
        .ignoreFilePathOccupy()
        .setExtendField(stringDecrypt("", 105))
        .setFilePath(
          FileUtils.getStoragePath() + stringDecrypt("", 105) + getString(R.string.app_name) + stringDecrypt("", 105) + new SimpleDateFormat(stringDecrypt("", 105)).format(new Date()) + stringDecrypt("", 105)
        )
        .create();
      // The snackbar action opens the downloads screen, just as the menu item does.
      Snackbar.make(binding.getRoot(), stringDecrypt("", 105), Snackbar.LENGTH_LONG).setAction(stringDecrypt("", 105), v -> onDownloadsButtonClicked(v)).show();
    }
  }

  private void openUrlInBrowser(androidx.appcompat.app.AlertDialog _dialog, View _view) {
    _dialog.dismiss();
    // With no address fetched yet, the dialog closes and nothing opens.
    if (url == null) return;
    Uri uri = Uri.parse(url);
    Intent i = new Intent();
    i.setAction(stringDecrypt("", 105));
    i.setData(uri);
    startActivity(i);
  }

  private void copyUrl(androidx.appcompat.app.AlertDialog _dialog, View _view) {
    _dialog.dismiss();
    ClipboardManager cmb = (ClipboardManager) context.getSystemService(stringDecrypt("", 105));
    cmb.setPrimaryClip(ClipData.newPlainText(stringDecrypt("", 105), url));
    Toast.makeText(context, stringDecrypt("", 105), Toast.LENGTH_SHORT).show();
  }

  /**
   * The config entry goes through a Gson round trip to become a HashMap, and two of its keys
   * supply the dialog title and message.
   */
  private void showInfoDialog(View v) {
    HashMap<String, Object> map = JsonUtils.getInstance()
      .fromJson(
        new Gson().toJson(FirstActivity.config.get(stringDecrypt("", 105))),
        new TypeToken<HashMap<String, Object>>() {}.getType()
      );
    // Buttons are created with null listeners and wired in the show listener. The button views
    // exist only once the dialog is shown, and custom click listeners stop the dialog from closing
    // on its own, so each handler dismisses it itself.
    androidx.appcompat.app.AlertDialog dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
      .setPositiveButton(stringDecrypt("", 105), null)
      .setNegativeButton(stringDecrypt("", 105), null)
      .setNeutralButton(stringDecrypt("", 105), null)
      .create();
    dialog.setTitle(String.valueOf(map.get(stringDecrypt("", 105))));
    dialog.setMessage(String.valueOf(map.get(stringDecrypt("", 105))));
    dialog.setOnShowListener(dialogInterface -> {
      Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
      Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
      Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

      positiveButton.setOnClickListener(view -> startDownload(dialog, view));

      negativeButton.setOnClickListener(view -> openUrlInBrowser(dialog, view));

      neutralButton.setOnClickListener(view -> copyUrl(dialog, view));
    });
    dialog.show();
    // The width must be set after show. Integer division runs first: a 1080 px screen gives 1080 /
    // 10 * 9 = 972 px, and a 1085 px screen also gives 108 * 9 = 972.
    android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.width = (getResources().getDisplayMetrics().widthPixels / 10 * 9);
    dialog.getWindow().setAttributes(params);
  }

  @Override
  @SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
  public void initActivity(Bundle savedInstanceState) {
    // Dark status and navigation icons are used unless uiMode equals 33, which is Configuration's
    // night-yes flag (0x20) combined with the normal UI type (0x01).
    com.gyf.immersionbar.ImmersionBar.with(this).transparentStatusBar().titleBar(binding.toolbar).statusBarDarkFont(getResources().getConfiguration().uiMode != 33).navigationBarDarkIcon(
      getResources().getConfiguration().uiMode != 33
    ).init();
    ViewCompat.setOnApplyWindowInsetsListener(
      binding.linear,
      new OnApplyWindowInsetsListener() {

        @NonNull
        @Override
        public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
          Insets pad = insets.getInsets(WindowInsetsCompat.Type.systemBars());
          // Only the bottom padding follows the system bar inset, and returning CONSUMED stops the
          // insets from reaching child views.
          v.setPadding(AppUtils.dpToPx(context, 0f), AppUtils.dpToPx(context, 0f), AppUtils.dpToPx(context, 0f), AppUtils.dpToPx(context, 0f) + pad.bottom);
          return WindowInsetsCompat.CONSUMED;
        }
      }
    );
    binding.toolbar.setTitle(stringDecrypt("", 105));
    setSupportActionBar(binding.toolbar);
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    binding.toolbar.setNavigationOnClickListener(view -> onBackButtonClicked(view));
    // The player factory and controller must be set before getVideo starts playback later in this
    // method.
    binding.videoview.setPlayerFactory(ExoMediaPlayerFactory.create());
    controller = new StandardVideoController(this);
    controller.addControlComponent(new CompleteView(this));
    controller.addControlComponent(new ErrorView(this));
    controller.addControlComponent(new PrepareView(this));
    controller.addControlComponent(new TitleView(this));
    controller.addControlComponent(new VodControlView(this));
    controller.addControlComponent(new GestureView(this));
    binding.videoview.setVideoController(controller);
    try {
      // Always starts with the first source, matching position's initial 0; an empty list leaves
      // api null.
      api = String.valueOf(FirstActivity.mvsp_api.get(0).get(stringDecrypt("", 105)));
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
    }
    getVideo();
    binding.button1.setOnClickListener(v -> onVideoButtonClicked(v));
    binding.button2.setOnClickListener(v -> showInfoDialog(v));
  }

  @Override
  public void onBackPressed() {
    // The player handles back first and only lets the activity close when it reports the press
    // unhandled.
    if (!binding.videoview.onBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Item ids 0 and 1 are the ids onOptionsItemSelected switches on: source picker and downloads
    // screen.
    menu.add(0, 0, 0, stringDecrypt("", 105)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    menu.add(0, 1, 0, stringDecrypt("", 105)).setIcon(R.drawable.bx_download).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Passing true interrupts a lookup still running, so its result does not reach a destroyed
    // activity.
    if (resolveTask != null) resolveTask.cancel(true);
    binding.videoview.release();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem _item) {
    int _id = _item.getItemId();

    if (_id == 0) {
      // One display name per source, in list order, so a checked row index maps straight back to
      // FirstActivity.mvsp_api.
      String[] apiNames = new String[FirstActivity.mvsp_api.size()];
      for (int i = 0; i < FirstActivity.mvsp_api.size(); i++) {
        apiNames[i] = String.valueOf(FirstActivity.mvsp_api.get(i).get(stringDecrypt("", 105)));
      }
      androidx.appcompat.app.AlertDialog sourceDialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
        .setPositiveButton(
          stringDecrypt("", 105),
          (_dialog, _which) -> {
            // The single-choice listener is null, so the selection is read from the list view when
            // the user confirms; -1 means no row is checked.
            int curr = ((androidx.appcompat.app.AlertDialog) _dialog).getListView().getCheckedItemPosition();
            if (curr != -1) {
              api = String.valueOf(FirstActivity.mvsp_api.get(curr).get(stringDecrypt("", 105)));
              position = curr;
              Toast.makeText(this, stringDecrypt("", 105), Toast.LENGTH_SHORT).show();
              getVideo();
            }
          }
        )
        .setNegativeButton(stringDecrypt("", 105), null)
        .setSingleChoiceItems(apiNames, position, null)
        .create();
      sourceDialog.setTitle(stringDecrypt("", 105));
      sourceDialog.show();
    }
    if (_id == 1) {
      startActivity(new Intent(context, DownActivity.class));
    }
    return super.onOptionsItemSelected(_item);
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

  // Decodes an obfuscated hex-encoded string constant.
  public static String stringDecrypt(String str, int mask) {
    try {
      {
        // Each pair of characters becomes one byte: the first character's index in the lookup
        // string gives the high nibble, the second gives the low nibble, and a trailing odd
        // character is ignored.
        int len = str.length() / 2;
        byte[] bb = new byte[len];
        char[] cc = str.toCharArray();
        for (int i = 0; i < len; i++) {
          bb[i] = (byte) (("".indexOf(cc[2 * i]) << 4) | "".indexOf(cc[2 * i + 1]));
        }
        // The first byte is XORed with 40, and each later byte with the previous output and k1 =
        // mask ^ 40. With mask 105, k1 is 65: raw bytes 0x50, 0x11 give 0x78, then 0x78 ^ 0x11 ^
        // 0x41 = 0x28. Input under two characters makes bb[0] throw, and the catch returns an
        // empty result.
        byte pre = (byte) (bb[0] ^ 40);
        bb[0] = pre;
        byte k1 = (byte) (mask ^ 40);
        for (int i = 1; i < len; i++) {
          pre = (byte) (pre ^ bb[i] ^ k1);
          bb[i] = pre;
        }
        return new String(bb, "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * These static wrappers let code holding an activity instance call its private handlers.
   */
  public static void onViewClicked(RandomBeautiesActivity activity, View v) {
    activity.onBackButtonClicked(v);
  }

  public static void onVideoButtonClicked(RandomBeautiesActivity activity, View v) {
    activity.onVideoButtonClicked(v);
  }

  public static void showInfoDialog(RandomBeautiesActivity activity, View v) {
    activity.showInfoDialog(v);
  }

  public static void startDownload(RandomBeautiesActivity activity, androidx.appcompat.app.AlertDialog dialog, View v) {
    activity.startDownload(dialog, v);
  }

  public static void openUrlInBrowser(RandomBeautiesActivity activity, androidx.appcompat.app.AlertDialog dialog, View v) {
    activity.openUrlInBrowser(dialog, v);
  }

  public static void copyUrl(RandomBeautiesActivity activity, androidx.appcompat.app.AlertDialog dialog, View v) {
    activity.copyUrl(dialog, v);
  }

  // Requests the given link in the background and plays the URL of the response.
  public final class ResolveUrlTask extends AsyncTask<String, Void, String> {

    @Override
    public final String doInBackground(String[] link) {
      try {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        LoggingInterceptor interceptor = new LoggingInterceptor();
        builder.addInterceptor(interceptor);
        builder.followRedirects(true);
        OkHttpClient client = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(link[0]);
        Request request = requestBuilder.build();
        String finalUrl = client.newCall(request).execute().request().url().toString();
        return finalUrl;
      } catch (IOException e) {
        e.printStackTrace();
        // Returning null marks a failed lookup, which onPostExecute skips after closing the
        // loading dialog.
        return null;
      }
    }

    @Override
    public final void onPostExecute(String result) {
      // Runs on the main thread, so the player can be given the address directly here.
      AppUtils.dialog.dismiss();
      if (result != null) {
        Log.d(stringDecrypt2(""), stringDecrypt2("").concat(result));
        url = TextDecoder.decodeText(result);
        binding.videoview.setUrl(url);
        binding.videoview.start();
      }
    }

    /**
     * Same byte-pair and chained XOR scheme as stringDecrypt, but the first byte uses 54 and the
     * chain key is fixed at 13.
     */
    public static String stringDecrypt2(String str) {
      try {
        {
          int len = str.length() / 2;
          byte[] bb = new byte[len];
          char[] cc = str.toCharArray();
          for (int i = 0; i < len; i++) {
            bb[i] = (byte) (("".indexOf(cc[2 * i]) << 4) | "".indexOf(cc[2 * i + 1]));
          }
          byte pre = (byte) (bb[0] ^ 54);
          bb[0] = pre;
          byte k1 = (byte) 13;
          for (int i = 1; i < len; i++) {
            pre = (byte) (pre ^ bb[i] ^ k1);
            bb[i] = pre;
          }
          return new String(bb, "");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return "";
    }
  }
}
