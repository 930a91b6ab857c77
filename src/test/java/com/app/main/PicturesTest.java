/*
 * Robolectric tests open the picture, news, QQ lookup and blank screens against a MockWebServer
 * whose dispatcher answers fixed paths and records every requested path in asked. Setup replaces
 * FirstActivity's static config and source lists with fresh ones, so each test adds only the
 * sources it needs through AppStoreTest.map. The config entry supplies the "About" dialog title
 * checked in the news test. Asynchronous work is awaited with until, waitUntil and idle from
 * AppStoreTest, and dialogs are read from ShadowDialog's latest one. The atlas tests call the
 * activity's callback and runnables directly, since the atlas source used here sends no request of
 * its own.
 */
package com.app.main;

import static com.app.main.AppStoreTest.clearSnackbars;
import static com.app.main.AppStoreTest.clip;
import static com.app.main.AppStoreTest.idle;
import static com.app.main.AppStoreTest.map;
import static com.app.main.AppStoreTest.navigate;
import static com.app.main.AppStoreTest.rows;
import static com.app.main.AppStoreTest.until;
import static com.app.main.AppStoreTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.app.lxkd6.databinding.ActivityAaaBinding;
import com.app.lxkd6.databinding.ActivityAtlasBinding;
import com.app.lxkd6.databinding.ActivityBuyerWeifareBinding;
import com.app.lxkd6.databinding.ActivityNewsBinding;
import com.app.lxkd6.databinding.ActivityQqBindingBinding;
import com.app.lxkd6.databinding.ActivityRandomBeautiesBinding;
import com.app.lxkd6.databinding.FragmentWallBinding;
import com.app.lxkd6.fragment.HcWallFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.ui.AppUtils;
import app.ui.FileUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import web.AppWebView;

/**
 * The picture screens (atlas list, random video, welfare image, HC wallpapers), the news page, the QQ lookup and the
 * blank screen. Their config keys and URL parts are hidden (all ""), so each source line is read under the key "" and
 * the local server's address stands for the whole URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Paths are added on the server's threads while the test thread reads them, so a copy-on-write
     * list keeps each read consistent without locking.
     */
    private final java.util.List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                switch (request.getPath()) {
                    // /random redirects to /v1.mp4, so following it records both paths in that
                    // order. /drop closes the connection after reading the request, so that
                    // request fails.
                    case "/random": return new MockResponse().setResponseCode(302).setHeader("Location", "/v1.mp4");
                    case "/v1.mp4": return new MockResponse().setHeader("Content-Type", "video/mp4").setBody("mp4");
                    case "/drop": return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                    // The body "2048" is what the atlas test later finds stored in its one row.
                    case "/item": return new MockResponse().setHeader("Content-Type", "image/png").setBody("2048");
                    case "/pic": return new MockResponse().setHeader("Content-Type", "image/png").setBody(png());
                    // The lookup lines answer only the query 123.
                    case "/qq?q=123": return new MockResponse().setBody("bound to 555");
                    case "/qq2?q=123": return new MockResponse().setBody("line two");
                    default: return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // Fresh instances replace whatever an earlier test left in these statics.
        FirstActivity.config = new HashMap<>();
        HashMap<String, Object> info = new HashMap<>();
        info.put("", "About");
        FirstActivity.config.put("", info);
        FirstActivity.atlas_api = new ArrayList<>();
        FirstActivity.mvsp_api = new ArrayList<>();
        FirstActivity.qbcx = new ArrayList<>();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static Buffer png() {
        // Encodes a 4x4 bitmap as PNG, so image loading gets bytes it can decode.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return new Buffer().write(out.toByteArray());
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Atlas: opened with its source's index (the int extra) and keyword (the String extra), both under the key "",
    // so the keyword wins and the index reads as 0. With the source's type hidden, neither request kind matches a
    // source whose value is "{}", and the list stays hidden.
    private AtlasActivity atlas() {
        FirstActivity.atlas_api.add(map("", "{}"));
        return Robolectric.buildActivity(AtlasActivity.class, new Intent().putExtra("", "")).setup().get();
    }

    @Test
    public void atlasOpensOnItsSourceAndItsBackButtonCloses() {
        AtlasActivity activity = atlas();
        ActivityAtlasBinding binding = activity.binding;
        assertEquals(View.GONE, binding.rv.getVisibility());
        assertEquals(View.GONE, binding.fab.getVisibility());
        assertEquals(0, server.getRequestCount());
        binding.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void atlasItemOfTheSourceAnswerBecomesARowAndDownloadAllOpensTheDownloads() throws Exception {
        AtlasActivity activity = atlas();
        // The callback is an inner class, created on this activity so its answers fill this
        // activity's list.
        AtlasActivity.AtlasActivityCallback answer = activity.new AtlasActivityCallback();
        // The runnable given a string that is not a URL runs first. The later checks find only one
        // row, so it adds none.
        new AsyncActionRunnable(0, answer, "not a url").run();
        new DispatchRunnable2(0, answer, server.url("/item").toString()).run();
        assertEquals("/item", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The first until waits for the row. The second, whose condition never holds, idles for
        // its whole wait so any late callback can run before the count is checked again.
        until(() -> AtlasActivity.getListmap(activity).size() == 1);
        until(() -> false);
        assertEquals(1, AtlasActivity.getListmap(activity).size());
        assertEquals("2048", ((HashMap<?, ?>) AtlasActivity.getListmap(activity).get(0)).get(""));
        assertEquals(1, AtlasActivity.getShortVideoAdapter(activity).getItemCount());

        // The fab's listener, built with the same callback, starts the downloads screen.
        new MultiActionClickListener(0, answer).onClick(activity.binding.fab);
        assertEquals(DownActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Random video: with the type marker hidden, every source is resolved by following its redirects.
    @Test
    public void randomVideoFollowsTheSourceAndItsInfoDialogOpensAndDownloadsTheLink() throws Exception {
        // Following the redirect loads /v1.mp4, and the loading dialog closes once the video's
        // address is known.
        FirstActivity.mvsp_api.add(map("", server.url("/random").toString()));
        RandomBeautiesActivity activity = Robolectric.buildActivity(RandomBeautiesActivity.class).setup().get();
        ActivityRandomBeautiesBinding binding = activity.binding;
        until(() -> !AppUtils.dialog.isShowing());
        assertFalse(AppUtils.dialog.isShowing());
        assertEquals(java.util.Arrays.asList("/random", "/v1.mp4"), asked.subList(0, 2));

        // button2 shows the info dialog once the looper idles; its neutral button closes the
        // dialog before the copy throws.
        binding.button2.performClick();
        idle();
        AlertDialog info = latestDialog();
        assertTrue(info.isShowing());
        // The clipboard's service name is hidden (""), so the copy finds no clipboard once the dialog is closed.
        assertThrows(NullPointerException.class, info.getButton(DialogInterface.BUTTON_NEUTRAL)::performClick);
        assertFalse(info.isShowing());

        binding.button2.performClick();
        idle();
        // The negative button starts an intent whose data is the address reached after the
        // redirect, not the source address.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(server.url("/v1.mp4").toString(), shadowOf(activity).getNextStartedActivity().getDataString());

        binding.button2.performClick();
        idle();
        downloadShowsItsSnackbar(activity, binding.getRoot());

        // button1 asks the source again, so /random appears a second time in asked.
        binding.button1.performClick();
        until(() -> asked.lastIndexOf("/random") > 0);
        assertTrue(asked.lastIndexOf("/random") > 0);
    }

    // A link that can't be followed ends the loader; with no link yet, the info dialog's browser button opens nothing.
    @Test
    public void randomVideoWhoseLinkFailsEndsTheLoaderAndItsBrowserButtonOpensNothing() throws Exception {
        FirstActivity.mvsp_api.add(map("", server.url("/drop").toString()));
        RandomBeautiesActivity activity = Robolectric.buildActivity(RandomBeautiesActivity.class).setup().get();
        // takeRequest confirms the failing request reached the server before the loader is
        // checked.
        assertEquals("/drop", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        until(() -> !AppUtils.dialog.isShowing());
        assertFalse(AppUtils.dialog.isShowing());

        activity.binding.button2.performClick();
        idle();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(latestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void randomVideoWithNoSourceOpensAndAsksNothing() {
        // With an empty source list, neither opening the screen nor pressing button1 sends a
        // request.
        RandomBeautiesActivity activity = Robolectric.buildActivity(RandomBeautiesActivity.class).setup().get();
        activity.binding.button1.performClick();
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void randomVideoSourceMenuSwitchesTheSourceAndDownloadsMenuOpensDownloads() throws Exception {
        FirstActivity.mvsp_api.add(map("", server.url("/random").toString()));
        FirstActivity.mvsp_api.add(map("", server.url("/other").toString()));
        RandomBeautiesActivity activity = Robolectric.buildActivity(RandomBeautiesActivity.class).setup().get();
        until(() -> asked.contains("/v1.mp4"));
        // Menu item 0 lists the sources in a single-choice dialog. Checking row 1 and confirming
        // asks /other, which the dispatcher answers with a 404.
        shadowOf(activity).clickMenuItem(0);
        idle();
        AlertDialog sources = latestDialog();
        ListView list = sources.getListView();
        list.setItemChecked(1, true);
        sources.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> asked.contains("/other"));
        assertTrue(asked.contains("/other"));

        // Menu item 1 starts the downloads screen.
        shadowOf(activity).clickMenuItem(1);
        assertEquals(DownActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Welfare image: the answer of the source line is drawn, whichever way its content type sends it.
    @Test
    public void welfareImageShowsTheSourcesPictureLoadsAnotherAndBackCloses() throws Exception {
        // calls counts /pic requests, so the first one is answered with an image address as text
        // and every other request gets PNG bytes.
        server.setDispatcher(new Dispatcher() {
            private int calls;

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/pic") && calls++ == 0) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(server.url("/img.png").toString());
                }
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(png());
            }
        });
        FirstActivity.atlas_api.add(map("", server.url("/pic").toString()));
        BuyerWelfareActivity activity = Robolectric.buildActivity(BuyerWelfareActivity.class).setup().get();
        ActivityBuyerWeifareBinding binding = activity.binding;
        assertEquals("/pic", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        until(() -> binding.img.getDrawable() != null);
        assertNotNull(binding.img.getDrawable());
        assertFalse(AppUtils.dialog.isShowing());

        // This local asked hides the field; it holds the request count before button1, so a higher
        // count shows another picture was requested.
        int asked = server.getRequestCount();
        binding.button1.performClick();
        until(() -> server.getRequestCount() > asked);
        assertTrue(server.getRequestCount() > asked);

        // Toolbar navigation finishes the screen.
        navigate(binding.toolbar);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void welfareSaveMakesTheAppFolderAndEndsTheLoaderWhenTheFileNameIsHidden() throws Exception {
        FirstActivity.atlas_api.add(map("", server.url("/pic").toString()));
        BuyerWelfareActivity activity = Robolectric.buildActivity(BuyerWelfareActivity.class).setup().get();
        ActivityBuyerWeifareBinding binding = activity.binding;
        until(() -> binding.img.getDrawable() != null);
        // button2 shows the loader while saving. The test waits for it to close, then checks that
        // a folder named after the app exists under the storage path.
        binding.button2.performClick();
        assertTrue(AppUtils.dialog.isShowing());
        until(() -> !AppUtils.dialog.isShowing());
        assertFalse(AppUtils.dialog.isShowing());
        assertTrue(new java.io.File(FileUtils.getStoragePath() + activity.getString(R.string.app_name)).isDirectory());
    }

    // HC wallpapers: nothing in the app shows this page, so the test puts it on a screen.
    @Test
    public void hcWallLoadsItsPageAndListsTheHtmlItems() throws Exception {
        // An empty activity hosts the fragment; commitNow attaches it at once, so its web view
        // exists before the wait starts.
        AaaActivity host = Robolectric.buildActivity(AaaActivity.class).setup().get();
        // The fragment appends a page number to this address, so page 1 loads .../wall?q=1.
        HcWallFragment wall = new HcWallFragment(server.url("/wall?q=").toString());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
        until(() -> page(wall) != null && shadowOf(page(wall)).getLastLoadedUrl() != null);
        AppWebView web = page(wall);
        assertEquals(server.url("/wall?q=").toString() + "1", shadowOf(web).getLastLoadedUrl());

        // Reporting the page as finished makes the fragment load a different URL. The page's HTML
        // is then passed to its JavaScript interface, and for "ab" the list shows two rows.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
        assertEquals("", shadowOf(web).getLastLoadedUrl());
        ((AppWebView.HtmlReceiver) shadowOf(web).getJavascriptInterface("")).showSource("ab");
        idle();
        FragmentWallBinding binding = wall.binding;
        assertEquals(2, rows(binding.rv));

        ((AppWebView.HtmlReceiver) shadowOf(web).getJavascriptInterface("")).showSource("");
        // A further empty answer leaves the two rows in place and stops the refresh indicator.
        idle();
        assertEquals(2, rows(binding.rv));
        assertFalse(binding.srl.isRefreshing());
    }

    /**
     * Reads the fragment's web view by reflection, using the field name.
     */
    private static AppWebView page(HcWallFragment wall) {
        return ReflectionHelpers.getField(wall, "webView");
    }

    @Test
    public void newsTogglesItsSectionsAndItsDialogOpensAndDownloadsTheLink() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ActivityNewsBinding binding = activity.binding;
        // The toggle group shows one section at a time: checking button2 hides linear1 and shows
        // linear2, and checking button1 shows linear1 again.
        assertEquals(View.VISIBLE, binding.linear1.getVisibility());
        binding.toggle.check(R.id.button2);
        assertEquals(View.GONE, binding.linear1.getVisibility());
        assertEquals(View.VISIBLE, binding.linear2.getVisibility());
        binding.toggle.check(R.id.button1);
        assertEquals(View.VISIBLE, binding.linear1.getVisibility());

        // Menu item 0 opens the about dialog, titled "About" from the config set in start(); the
        // dialog is reopened for each button checked.
        shadowOf(activity).clickMenuItem(0);
        idle();
        AlertDialog dialog = latestDialog();
        assertEquals("About", shadowOf(dialog).getTitle().toString());
        // The clipboard's service name is hidden (""), so the copy finds no clipboard once the dialog is closed.
        assertThrows(NullPointerException.class, dialog.getButton(DialogInterface.BUTTON_NEUTRAL)::performClick);
        assertFalse(dialog.isShowing());

        shadowOf(activity).clickMenuItem(0);
        idle();
        // The negative button starts an intent; the third opening is used for the download check.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).clickMenuItem(0);
        idle();
        downloadShowsItsSnackbar(activity, binding.getRoot());
    }

    /** With the storage permission (its name is hidden: "") granted, the dialog's download queues the file and shows
     * its snackbar; the label of the snackbar's action (open the downloads) is hidden too, so it shows no action. */
    private static void downloadShowsItsSnackbar(android.app.Activity activity, View root) throws InterruptedException {
        // Granting the permission on the application lets the download go ahead without a request.
        // Clearing old snackbars first makes sure the one found is new.
        shadowOf(activity.getApplication()).grantPermissions("");
        AlertDialog dialog = latestDialog();
        clearSnackbars(root);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button closes the dialog; waitUntil lets the snackbar appear before its
        // views are looked up.
        waitUntil(() -> root.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertFalse(dialog.isShowing());
        assertNotNull(root.findViewById(com.google.android.material.R.id.snackbar_text));
        assertEquals(View.GONE, root.findViewById(com.google.android.material.R.id.snackbar_action).getVisibility());
    }

    private QqBindingActivity qq() {
        // Two lookup lines. The query is appended to the chosen address, so 123 on the first line
        // asks /qq?q=123.
        FirstActivity.qbcx.add(map("", server.url("/qq?q=").toString()));
        FirstActivity.qbcx.add(map("", server.url("/qq2?q=").toString()));
        return Robolectric.buildActivity(QqBindingActivity.class).setup().get();
    }

    @Test
    public void qqLookupShowsTheAnswerOfTheFirstLine() throws Exception {
        QqBindingActivity activity = qq();
        ActivityQqBindingBinding binding = activity.binding;
        binding.textInputEditText1.setText("123");
        binding.fab.performClick();
        assertEquals("/qq?q=123", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The answer's body is shown as is, and the loader closes.
        until(() -> binding.textview.getText().length() > 0);
        assertEquals("bound to 555", binding.textview.getText().toString());
        assertFalse(AppUtils.dialog.isShowing());

        // The clipboard's service name is hidden (""), so the copy button finds no clipboard.
        assertThrows(NullPointerException.class, binding.copy::performClick);
    }

    @Test
    public void qqEmptyQueryAsksNothingAndSwitchingTheLineAsksTheNewOne() throws Exception {
        QqBindingActivity activity = qq();
        ActivityQqBindingBinding binding = activity.binding;
        // An empty query shows a toast and sends no request.
        binding.fab.performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(0, server.getRequestCount());

        binding.textInputEditText1.setText("123");
        // Menu item 0 lists the lines. Choosing row 1 asks the second address with the text
        // already in the field.
        shadowOf(activity).clickMenuItem(0);
        idle();
        AlertDialog lines = latestDialog();
        lines.getListView().setItemChecked(1, true);
        lines.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("/qq2?q=123", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        until(() -> binding.textview.getText().length() > 0);
        assertEquals("line two", binding.textview.getText().toString());
    }

    @Test
    public void qqFailedLookupShowsTheErrorWhoseCopyButtonCopiesIt() throws Exception {
        // An address that is not a URL makes the lookup fail, and the error dialog's message
        // carries the exception's text.
        FirstActivity.qbcx.add(map("", "not a url "));
        QqBindingActivity activity = Robolectric.buildActivity(QqBindingActivity.class).setup().get();
        activity.binding.textInputEditText1.setText("123");
        activity.binding.fab.performClick();
        // The loading dialog is itself a dialog, so the wait is for a newer one to become the
        // latest.
        until(() -> ShadowDialog.getLatestDialog() != AppUtils.dialog);
        AlertDialog error = latestDialog();
        assertTrue(error.isShowing());
        String message = ((android.widget.TextView) error.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains("Exception"));
        // The positive button copies the message to the clipboard and closes the dialog.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(message, clip());
        assertFalse(error.isShowing());
    }

    @Test
    public void blankScreenOpensAndItsBackButtonCloses() {
        AaaActivity activity = Robolectric.buildActivity(AaaActivity.class).setup().get();
        ActivityAaaBinding binding = activity.binding;
        // cardTwo is shown when the screen opens, and the back button finishes it.
        assertTrue(binding.cardTwo.isShown());
        binding.back.performClick();
        assertTrue(activity.isFinishing());
    }
}
