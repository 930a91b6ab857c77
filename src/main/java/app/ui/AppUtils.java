/*
 * Static helpers for an Android screen: opening and requesting links, a shared loading dialog,
 * formatting durations and byte counts, reading the clipboard, shaping card corners, a
 * container-transform animation and grabbing a frame from a video. Most string constants are
 * stored as hex text and are turned into plain strings by decrypt each time they are used.
 * requestUrl calls showLoadingDialog before it queues the request, so the static dialog field is
 * set before the callback object is created. setCornerRadii uses dpToPx for its unit conversion.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.transition.TransitionManager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.transition.MaterialContainerTransform;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

import com.app.main.R;

import request.ApiRequest;

public final class AppUtils {

   /**
    * Holds the dialog from the most recent showLoadingDialog call. Each call replaces it, so only
    * the latest dialog can be reached through this field.
    */
   public static AlertDialog dialog;

   public static void openUrl(Context context, String urlGet) {
      // The intent carries only data and no action. The target is urlGet appended to a decoded
      // fixed prefix. Any exception from startActivity is dropped, including the case where no
      // activity can handle the intent.
      Intent intentUrl = new Intent();
      intentUrl.setData(
            Uri.parse(
                  AppUtils.decrypt(
                        "5a342836373d23353f272239317b3d2865233b130e2a23327376346a762b65622f36797d34282c7d3e5a4c3f5c4b3f5c1f346b77287765242a603f5c0d2c266c67232f633f5c1f34603f5c1f2b7f3e5d083c352a603e5f0d39287d3f2c6e7d3e5f0d27223e352e25693f2c7437303507113c352a603e5f1b3a2f2b3931643f2c75663e5f")
                        .concat(urlGet)));
      try {
         context.startActivity(intentUrl);
      } catch (Exception e) {
      }
   }

   public static void requestUrl(Context context, String linkGet, CoordinatorLayout coordinatorLayout) {
      // Showing the dialog first also hides the keyboard, so both happen before the request is
      // queued.
      AppUtils.showLoadingDialog(context);
      ApiRequest request = new ApiRequest();
      // linkGet is appended to a decoded fixed base exactly as given, with no escaping.
      request.url = AppUtils.decrypt(
            "5f34282c2b613d286a302e32223b39307f6d362a30696525696a302e3222657639306e783765642c383f23776f2a3f352e297b653425307767253f66")
            + linkGet;
      // Sends the device's default WebView user agent as the value of a header whose name is
      // decoded at run time.
      request.addHeader(AppUtils.decrypt("620e3e3f77440e2a2332"), WebSettings.getDefaultUserAgent(context));
      // enqueue returns at once. ResultDialogTask gets the result together with the same context,
      // link and layout.
      request.build().enqueue(new ResultDialogTask(context, linkGet, coordinatorLayout));
   }

   public static String substringBetween(String str, String open, String close) {
      // Example: str a[b]c with open [ and close ] gives start 1, then x is b]c, and the result is
      // b.
      int start = str.indexOf(open);
      // Without open there is nothing between open and close.
      if (start < 0) return "";
      String x = str.substring(start + open.length());
      // An empty close returns everything after the first open.
      if (close.equals("")) return x;
      try {
         // If close does not appear after open, indexOf gives -1 and substring throws. The catch
         // then leads to an empty result.
         return x.substring(0, x.indexOf(close));
      } catch (Exception e) {
         e.printStackTrace();
      }
      return "";
   }

   public static String formatDuration(long duration) {
      // Example: 125400 ms rounds to 125 seconds, which gives 2 minutes and 5 seconds; 59500 ms gives 1 minute.
      long minutes = (duration + 500) / 60000;
      long seconds = (duration + 500) / 1000 % 60;

      // Minutes are not folded into hours, so 3,600,000 ms gives 60 minutes. Minutes below 10 get
      // a decoded prefix, and seconds below 10 get the same prefix below.
      String durationStr = (minutes < 10 ? AppUtils.decrypt("07") : "") + minutes + AppUtils.decrypt("0d");

      if (seconds < 10) {
         durationStr += AppUtils.decrypt("07");
      }
      durationStr += seconds;

      return durationStr;
   }

   public static void showLoadingDialog(Context context) {
      try {
         // Hiding the keyboard needs an Activity that has a focused view. A plain Context fails
         // the cast and a missing focus gives a null pointer. Both are caught, so the dialog is
         // still shown.
         InputMethodManager imm = (InputMethodManager) context
               .getSystemService(AppUtils.decrypt("5e2f362d29031a2039342f23"));
         imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      } catch (Exception e) {
         e.printStackTrace();
      }
      // A new dialog is built on every call.
      dialog = new MaterialAlertDialogBuilder(context).create();

      @SuppressLint("InflateParams") final View dialogView = View.inflate(context, R.layout.loading_dialog, null);

      dialog.setView(dialogView);

      dialog.show();

      // The window background is set from a decoded color string after show().
      dialog.getWindow().setBackgroundDrawable(
            new ColorDrawable(Color.parseColor(AppUtils.decrypt("143b28282828282828"))));
      WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
      // Width and height both come from the screen width, which gives a square. The division runs
      // first, so 1080 px becomes 216 and then 648.
      lp.width = context.getResources().getDisplayMetrics().widthPixels / 5 * 3;
      lp.height = context.getResources().getDisplayMetrics().widthPixels / 5 * 3;
      lp.dimAmount = 0.6f;
      dialog.getWindow().setAttributes(lp);
      dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
   }

   public static String decrypt(String str) {
      // Each pair of hex characters becomes one byte. The first byte is XORed with 0x37, and every
      // later byte is XORed with the previous decoded byte and with 40. Because each byte depends
      // on the one before it, one wrong byte changes every byte after it.
      try {
         byte secret = (byte) 40;
         // A trailing odd character is ignored. An invalid second character of a pair makes that
         // byte 0xFF, and an invalid first character sets the byte's high four bits.
         int len = str.length() / 2;
         char[] c = str.toCharArray();
         byte[] b = new byte[len];
         String hex = "0123456789abcdef";

         //Transfer character to byte
         for (int i = 0; i < len; i++) {
            int p = i * 2;
            int first = hex.indexOf(c[p]);
            int second = hex.indexOf(c[p + 1]);
            int byteVal = (first << 4) | second;
            b[i] = (byte) byteVal;
         }

         // An empty input has no b[0], so this throws and the catch returns an empty string.
         byte cur = (byte) (b[0] ^ 0x37);
         b[0] = cur;

         //Xor each byte with the previously decoded one
         for (int i = 1; i < len; i++) {
            cur = (byte) (cur ^ b[i] ^ secret);
            b[i] = cur;
         }

         return new String(b, "UTF-8");
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return "";
   }

   public static String formatFileSize(long size) {
      String hrSize;
      // Each branch divides by the matching power of 1024 and appends a decoded suffix. For
      // example, 1536 falls in the second branch and formats 1.5 with the decoded pattern.
      DecimalFormat dec = new DecimalFormat(AppUtils.decrypt("14253628"));

      // Zero skips the pattern and returns a fixed decoded string.
      if (size == 0) {
         return AppUtils.decrypt("075a");
      } else
         if (size < 1024) {
            hrSize = dec.format((double) size).concat(AppUtils.decrypt("75"));
         } else
            if (size < 1048576) {
               hrSize = dec.format(size / 1024.0).concat(AppUtils.decrypt("7c21"));
            } else
               if (size < 1073741824) {
                  hrSize = dec.format(size / 1048576.0).concat(AppUtils.decrypt("7a27"));
               } else {
                  hrSize = dec.format(size / 1073741824.0).concat(AppUtils.decrypt("702d"));
               }

      return hrSize;
   }

   public static String getClipboardText(Context context) {
      ClipboardManager clipboard =
            (ClipboardManager) context.getSystemService(AppUtils.decrypt("54272d313a25263b3e"));
      // Returns an empty string when there is no clipboard service, no primary clip, a clip
      // without items, or a first item without text. Only the first item is read.
      if (clipboard != null) {
         if (clipboard.hasPrimaryClip()) {
            // The count check keeps getItemAt(0) from running on a clip that has no items.
            if (clipboard.getPrimaryClip().getItemCount() > 0) {
               final ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
               return item.getText() == null ? "" : String.valueOf(item.getText());
            }
         }
      }
      return "";
   }

   public static void setCornerRadii(Context context, MaterialCardView view, int topLeft,
         int topRight,
         int bottomRight, int bottomLeft) {
      // Starts from the card's current shape model so its other settings are kept. All four
      // corners become rounded, with sizes converted from dp, and 0 gives a square corner.
      view.setShapeAppearanceModel(
            view.getShapeAppearanceModel()
                  .toBuilder()
                  .setTopLeftCorner(CornerFamily.ROUNDED, AppUtils.dpToPx(context, topLeft))
                  .setTopRightCorner(CornerFamily.ROUNDED, AppUtils.dpToPx(context, topRight))
                  .setBottomRightCorner(CornerFamily.ROUNDED, AppUtils.dpToPx(context, bottomRight))
                  .setBottomLeftCorner(CornerFamily.ROUNDED, AppUtils.dpToPx(context, bottomLeft))
                  .build());
   }

   public static void animateContainerTransform(CoordinatorLayout layout, View start, View end) {
      // end grows out of start over 400 ms with cross fading and a transparent scrim. Only end is
      // a target of the transition.
      MaterialContainerTransform transform = new MaterialContainerTransform();

      transform.setFadeMode(MaterialContainerTransform.FADE_MODE_CROSS);
      transform.setScrimColor(Color.TRANSPARENT);

      transform.setDuration(400);

      transform.setStartView(start);
      transform.setEndView(end);

      transform.addTarget(end);

      // This must run before the visibility changes so the transition records the start state.
      // Changing visibility first would leave it nothing to animate from.
      TransitionManager.beginDelayedTransition(layout, transform);

      start.setVisibility(View.INVISIBLE);
      end.setVisibility(View.VISIBLE);
   }

   public static int dpToPx(Context context, float dp) {
      // The cast cuts toward zero, so 10 dp at density 2.75 gives 27.5 and then 27.
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            context.getResources().getDisplayMetrics());
   }

   public static Bitmap getVideoFrame(String videoPath) {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      Bitmap bitmap = null;

      // Returns null when the source cannot be set or no frame is read.
      try {
         retriever.setDataSource(videoPath, new HashMap<String, String>());
         bitmap = retriever.getFrameAtTime();
      } catch (RuntimeException ex) {
         ex.printStackTrace();
      } finally {
         // Release runs in finally, so the retriever is freed on both success and failure.
         try {
            retriever.release();
         } catch (RuntimeException | IOException ex) {
            ex.printStackTrace();
         }
      }
      return bitmap;
   }
}
