/*
 * Drives the video screens under Robolectric against a local MockWebServer: VideoParseActivity,
 * which hands a link to VideoFetcher; VideoParseBrowserActivity; the form and GET result paths of
 * ShortVideoActivity; and the speed and scale drawers of PlayerActivity. Page loading is simulated
 * by calling the web view client's shouldInterceptRequest with chosen URLs. Results are read from
 * widget state, the clipboard, started intents and private VideoView fields. start() resets the
 * static FirstActivity lists and config, and VideoFetcher.instance, before each test, because
 * these statics outlive a test and would carry one test's APIs and fetcher into the next.
 */
package com.app.main;

import static com.app.main.AppStoreTest.clearSnackbars;
import static com.app.main.AppStoreTest.clip;
import static com.app.main.AppStoreTest.idle;
import static com.app.main.AppStoreTest.map;
import static com.app.main.AppStoreTest.row;
import static com.app.main.AppStoreTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.app.lxkd6.databinding.ActivityShortVideoBinding;
import com.app.lxkd6.databinding.ActivityVideoParsseBinding;
import com.app.movie.activity.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.ui.AppUtils;
import com.lxj.xpopup.core.BasePopupView;
import fetcher.VideoFetcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Video parsing (a page's first video through a parse API), its browser, short videos and the player. The config
 * keys are hidden, so each FirstActivity list entry holds its value under "".
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The parse tests expect the fetcher to load the chosen API string with this link appended as
     * is.
     */
    private static final String LINK = "https://site.test/play/1.html";
    /**
     * A new server per test instance; start() opens it and stop() shuts it down. Tests whose flow
     * should reach no server check getRequestCount() == 0.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
        FirstActivity.movies_api.clear();
        FirstActivity.movies.clear();
        FirstActivity.shortvideo_api.clear();
        FirstActivity.config.clear();
        // With the instance cleared, a null fetcher means this test has started no parse yet, and
        // a non-null one was made by this test's own click.
        VideoFetcher.instance = null;
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static Object field(Object view, String name) {
        // Reads a private field by reflection; the tests use it for mUrl and
        // mCurrentScreenScaleType of VideoView.
        return ReflectionHelpers.getField(view, name);
    }

    /** The popup on top of the activity's window. */
    private static BasePopupView popup(android.app.Activity activity) {
        // Takes the decor view's last child, so it must be called right after the click that opens
        // the popup, before anything else is added on top.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return (BasePopupView) decor.getChildAt(decor.getChildCount() - 1);
    }

    private static AlertDialog dialog() {
        // The latest dialog shown anywhere, cast to the AndroidX AlertDialog; a platform dialog
        // would fail the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The page that the parser loads, as the web view's client sees it. */
    private static WebViewClient page() {
        // Usable only once a parse has started, since VideoFetcher.instance stays null until then.
        return shadowOf(VideoFetcher.instance.webView).getWebViewClient();
    }

    private static void pageRequests(String url) {
        // The returned response is ignored; the call plays the page requesting url, and idle()
        // then runs whatever the client posted to the main looper.
        page().shouldInterceptRequest(VideoFetcher.instance.webView, url);
        idle();
    }

    /**
     * The APIs are added in the given order, each under the empty key, before the activity is
     * built, so it finds them when it is created.
     */
    private VideoParseActivity parser(String... apis) {
        for (String api : apis) {
            FirstActivity.movies_api.add(map("", api));
        }
        return Robolectric.buildActivity(VideoParseActivity.class).setup().get();
    }

    @Test
    public void parseLoadsApiPlusLinkAndPlaysTheFirstVideoThePageLoads() throws Exception {
        // The API ends in url=, so the expected load is this string followed directly by LINK.
        String api = server.url("/parse?url=").toString();
        VideoParseActivity activity = parser(api);
        ActivityVideoParsseBinding binding = activity.binding;
        binding.textInputEditText.setText(LINK);
        binding.fab.performClick();
        // The click shows the shared AppUtils progress dialog and makes the fetcher's web view
        // load api + LINK.
        assertTrue(AppUtils.dialog.isShowing());
        assertEquals(api + LINK, shadowOf(VideoFetcher.instance.webView).getLastLoadedUrl());

        pageRequests(server.url("/player.js").toString());
        // /frame answers text/html and is then passed over; the checks below expect it to be
        // probed with HEAD, with the API page as Referer.
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/html"));
        pageRequests(server.url("/frame").toString());
        // /stream/42 answers video/mp4, which ends the parse: the dialog closes, the result layout
        // shows and the video view takes the address.
        server.enqueue(new MockResponse().setHeader("Content-Type", "video/mp4"));
        String video = server.url("/stream/42").toString();
        pageRequests(video);
        // The server records requests in arrival order, so the first takeRequest is the frame
        // probe and the second the stream probe.
        RecordedRequest frame = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/frame", frame.getPath());
        assertEquals("HEAD", frame.getMethod());
        assertEquals(api + LINK, frame.getHeader("Referer"));
        assertEquals("/stream/42", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        assertFalse(AppUtils.dialog.isShowing());
        assertEquals(View.VISIBLE, binding.layout.getVisibility());
        assertEquals(video, field(binding.videoview, "mUrl"));
        binding.button2.performClick();
        assertEquals(video, clip());
        binding.button1.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(video), open.getData());
        assertEquals("video/*", open.getType());
    }

    @Test
    public void pageWithoutVideoFailsAfterTheTimeoutAndAVideoExtensionNeedsNoServer() {
        VideoParseActivity activity = parser("https://api.test/?url=");
        activity.binding.textInputEditText.setText(LINK);
        activity.binding.fab.performClick();
        // A .css request is neither probed nor taken as a video, so this page never yields one.
        pageRequests("https://site.test/style.css");
        // Advancing the looper by 50 s passes the parse timeout. After it the dialog is closed,
        // the result layout stays GONE and a toast is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(AppUtils.dialog.isShowing());
        assertEquals(View.GONE, activity.binding.layout.getVisibility());
        assertNotNull(ShadowToast.getLatestToast());

        // A second click starts a new parse. An address whose path ends in .m3u8 is accepted
        // before its query string, from the extension alone, which is why the server count stays
        // 0.
        activity.binding.fab.performClick();
        pageRequests("https://cdn.test/hls/index.m3u8?token=1");
        assertEquals(View.VISIBLE, activity.binding.layout.getVisibility());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void emptyLinkMarksTheFieldAndChosenApiIsUsedNext() {
        VideoParseActivity activity = parser("https://one.test/?u=", "https://two.test/?u=");
        // With an empty link, the field shows an error and no fetcher is created.
        activity.binding.fab.performClick();
        assertTrue(activity.binding.textInputLayout1.isErrorEnabled());
        assertEquals(null, VideoFetcher.instance);
        activity.binding.textInputEditText.setText(LINK);
        // Typing into the field clears the error.
        assertFalse(activity.binding.textInputLayout1.isErrorEnabled());

        // Menu item 0 opens a single-choice list of the APIs; checking row 1 and confirming makes
        // the second API the one the next parse loads.
        shadowOf(activity).clickMenuItem(0);
        AlertDialog choice = dialog();
        choice.getListView().setItemChecked(1, true);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        activity.binding.fab.performClick();
        assertEquals("https://two.test/?u=" + LINK, shadowOf(VideoFetcher.instance.webView).getLastLoadedUrl());
    }

    // Leaving during a parse stops it, so its page no longer reaches the closed screen, and the next screen parses in its own.
    @Test
    public void leavingDuringAParseDropsItAndTheNextScreenParsesInItsOwn() {
        FirstActivity.movies_api.add(map("", "https://api.test/?url="));
        ActivityController<VideoParseActivity> left = Robolectric.buildActivity(VideoParseActivity.class).setup();
        left.get().binding.textInputEditText.setText(LINK);
        left.get().binding.fab.performClick();
        WebView page = VideoFetcher.instance.webView;
        // The screen goes through pause, stop and destroy while its fetcher's page is still
        // loading.
        left.pause().stop().destroy();
        // The old page then requests an .mp4. Because the parse was dropped, the destroyed
        // screen's video view must keep mUrl null.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "https://cdn.test/a.mp4");
        idle();
        assertEquals(null, field(left.get().binding.videoview, "mUrl"));

        VideoParseActivity next = Robolectric.buildActivity(VideoParseActivity.class).setup().get();
        next.binding.textInputEditText.setText(LINK);
        next.binding.fab.performClick();
        // The new screen's click makes a fetcher whose web view has the new activity as its
        // context, not the destroyed one.
        assertEquals(next, VideoFetcher.instance.webView.getContext());
    }

    // The result dialog's copy button asks for a system service under a hidden name, so only play is followed here.
    @Test
    public void movieSiteOpensTheParseBrowserWhoseResultPlays() throws Exception {
        String site = server.url("/site").toString();
        // One movie site under the empty key, so row 0 of moviesRv opens the browser with the
        // address as the string extra under the empty key.
        FirstActivity.movies.add(map("", site));
        VideoParseActivity activity = parser("https://api.test/?url=");
        row(activity.binding.moviesRv, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoParseBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(site, open.getStringExtra(""));

        ActivityController<VideoParseBrowserActivity> browsing = Robolectric.buildActivity(VideoParseBrowserActivity.class, open).setup();
        VideoParseBrowserActivity browser = browsing.get();
        // The WebView is found as the first child of the first child of binding.web, the nesting
        // this screen is expected to build.
        WebView web = (WebView) ((ViewGroup) browser.binding.web.getChildAt(0)).getChildAt(0);
        assertEquals(site, shadowOf(web).getLastLoadedUrl());
        // Menu item 0 reloads the page, and the shadow counts exactly one reload.
        shadowOf(browser).clickMenuItem(0);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        browser.binding.tipHide.performClick();
        assertEquals(View.GONE, browser.binding.tipLayout.getVisibility());

        // Menu item 1 asks for confirmation. Confirming parses the site's address through the
        // first configured API, using the same fetcher as the parse screen.
        shadowOf(browser).clickMenuItem(1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://api.test/?url=" + site, shadowOf(VideoFetcher.instance.webView).getLastLoadedUrl());
        // An .mp4 request ends the parse at once, with no server call, and shows a result dialog
        // whose message is the address.
        pageRequests("https://cdn.test/film.mp4");
        AlertDialog result = dialog();
        assertTrue(result.isShowing());
        assertEquals("https://cdn.test/film.mp4", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        // The positive button closes the dialog and starts PlayerActivity.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(result.isShowing());
        assertEquals(PlayerActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        // After the browser is destroyed, the first parse screen must be able to start its own
        // fetcher, bound to its own context.
        browsing.pause().stop().destroy();
        activity.binding.textInputEditText.setText(LINK);
        activity.binding.fab.performClick();
        assertEquals(activity, VideoFetcher.instance.webView.getContext());
    }

    private ShortVideoActivity shortVideo() {
        return Robolectric.buildActivity(ShortVideoActivity.class).setup().get();
    }

    // The POST answer's addresses are split by hidden markers; from there, each address is fetched as
    // DispatchRunnable does for FormResultCallback, and an answer whose content type holds the video marker plays.
    @Test
    public void formAnswerAddressThatIsAVideoPlaysIsCopiedAndDownloads() throws Exception {
        ShortVideoActivity activity = shortVideo();
        ActivityShortVideoBinding binding = activity.binding;
        String address = server.url("/v/1").toString();
        // The content type is a marker from ShortVideoCallback.decode followed by /mp4, so this
        // answer counts as a video.
        server.enqueue(new MockResponse().setHeader("Content-Type", ShortVideoCallback.decode("6a7d6f6368") + "/mp4").setBody("x"));
        // The runnable does blocking network work, so it runs on its own thread; its result
        // reaches the views later, which waitUntil waits for.
        new Thread(new DispatchRunnable(new FormResultCallback(activity), address, 1)).start();
        assertEquals("/v/1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        waitUntil(() -> binding.linear.getVisibility() == View.VISIBLE);
        String prefix = ShortVideoCallback.decode("747e6266");
        // The played URL is the decoded prefix joined to the address with every occurrence of one
        // decoded character removed, then URI-decoded. The copied URL below keeps that character.
        assertEquals(Uri.decode(prefix + address.replace(ShortVideoCallback.decode("40"), "")), field(binding.videoview, "mUrl"));

        binding.button1.performClick();
        assertEquals(Uri.decode(prefix + address), clip());
        // Existing snackbars are removed first, so the action view found after button2 belongs to
        // the new snackbar.
        clearSnackbars(binding.getRoot());
        binding.button2.performClick();
        waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(DownActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formAnswerThatIsNoVideoIsDropped() throws Exception {
        ShortVideoActivity activity = shortVideo();
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain").setBody("x"));
        new Thread(new DispatchRunnable(new FormResultCallback(activity), server.url("/v/2").toString(), 1)).start();
        server.takeRequest(5, TimeUnit.SECONDS);
        // A dropped answer gives no signal to wait for, so the test sleeps 200 ms for the worker
        // thread and idles the looper before checking that nothing was shown.
        Thread.sleep(200);
        idle();
        assertEquals(View.GONE, activity.binding.linear.getVisibility());
        assertEquals(null, field(activity.binding.videoview, "mUrl"));
    }

    // The GET answer's addresses go through TaskRunnable to ParseResultCallback; the played one offers copy and an
    // info dialog (title and text from the config) whose buttons download, open and copy.
    @Test
    public void getAnswerAddressPlaysAndItsDialogDownloadsOpensAndCopies() throws Exception {
        ShortVideoActivity activity = shortVideo();
        ActivityShortVideoBinding binding = activity.binding;
        HashMap<String, Object> info = new HashMap<>();
        // A nested map holding two values is stored in FirstActivity.config under a decoded key;
        // the info dialog is expected to show "Pick one" as its message.
        info.put(ParseResultCallback.decryptHexString("91401c475424685f3e775223"), "Saved");
        info.put(ParseResultCallback.decryptHexString("91401c4754246b7a1a79520e"), "Pick one");
        FirstActivity.config.put(ParseResultCallback.decryptHexString("90452a7a4c1941401c475424"), info);
        // The permission named by the decoded string is granted to the application before the flow
        // runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ParseResultCallback.decryptHexString(
                "1516130f041f1453470c0e061d0319031f18597a1516161f1b03030415080e0516140a151e02040a1f1b"));
        String address = server.url("/v/3").toString();
        server.enqueue(new MockResponse().setHeader("Content-Type", ParseResultCallback.decryptHexString("0206141813") + "/mp4").setBody("x"));
        // TaskRunnable runs the GET on its own thread with task id 0 and hands the answer to
        // ApiResultCallback.
        new Thread(new TaskRunnable(0, new ApiResultCallback(activity), address)).start();
        assertEquals("/v/3", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        waitUntil(() -> binding.linear.getVisibility() == View.VISIBLE);
        String prefix = ParseResultCallback.decryptHexString("1c05191d");
        // Built the same way as on the form path: decoded prefix, the address with one decoded
        // character removed, then URI-decoded.
        String played = Uri.decode(prefix + address.replace(ParseResultCallback.decryptHexString("28"), ""));
        assertEquals(played, field(binding.videoview, "mUrl"));

        binding.button1.performClick();
        assertEquals(Uri.decode(prefix + address), clip());
        binding.button2.performClick();
        idle();
        AlertDialog menu = dialog();
        assertEquals("Pick one", ((TextView) menu.findViewById(android.R.id.message)).getText().toString());
        // Neutral copies the played, decoded address, whereas button1 copied the raw prefixed one.
        menu.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(played, clip());
        // A button click closes the dialog, so it is shown again and the looper idled before the
        // next button is used.
        menu.show();
        idle();
        menu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Negative starts an intent whose data is the played address.
        assertEquals(Uri.parse(played), shadowOf(activity).getNextStartedActivity().getData());
        menu.show();
        idle();
        clearSnackbars(binding.getRoot());
        menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(DownActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortVideoMenuOpensTheDownloadsAndAnEmptyLinkMarksTheField() {
        ShortVideoActivity activity = shortVideo();
        // Menu item 1 opens DownActivity directly. The later empty-link click only marks the
        // field, and the server count confirms that no request went out.
        shadowOf(activity).clickMenuItem(1);
        assertEquals(DownActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.binding.fab.performClick();
        assertTrue(activity.binding.textInputLayout1.isErrorEnabled());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void playerPlaysTheUrlUnderItsTitleAndItsDrawersSetSpeedAndScale() throws Exception {
        String movie = server.url("/film.mp4").toString();
        server.enqueue(new MockResponse().setHeader("Content-Type", "video/mp4").setBody("not really a film"));
        // PlayerActivity takes the url and title extras; the video view starts fetching at once,
        // as the recorded /film.mp4 request shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", movie).putExtra("title", "Film 1");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        VideoView video = activity.binding.videoview;
        assertEquals(movie, field(video, "mUrl"));
        assertEquals("Film 1", ((TextView) video.findViewById(R.id.title)).getText().toString());
        assertEquals("/film.mp4", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        // speed_btn opens a drawer. button3 gives textview3 the checked colour while textview2
        // keeps the plain option colour; button2 then moves the checked colour to textview2.
        video.findViewById(R.id.speed_btn).performClick();
        BasePopupView drawer = popup(activity);
        drawer.findViewById(R.id.button3).performClick();
        int checked = ContextCompat.getColor(activity, R.color.video_option_checked);
        assertEquals(checked, ((TextView) drawer.findViewById(R.id.textview3)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.video_option), ((TextView) drawer.findViewById(R.id.textview2)).getCurrentTextColor());
        drawer.findViewById(R.id.button2).performClick();
        assertEquals(checked, ((TextView) drawer.findViewById(R.id.textview2)).getCurrentTextColor());
        // A click on the popup view itself dismisses it, which detaches it from the window.
        drawer.performClick();

        assertFalse(drawer.isAttachedToWindow());
        // proportion_btn opens the scale drawer; button4 sets SCREEN_SCALE_MATCH_PARENT and
        // button5 SCREEN_SCALE_CENTER_CROP on the VideoView.
        video.findViewById(R.id.proportion_btn).performClick();
        popup(activity).findViewById(R.id.button4).performClick();
        assertEquals(VideoView.SCREEN_SCALE_MATCH_PARENT, field(video, "mCurrentScreenScaleType"));
        popup(activity).findViewById(R.id.button5).performClick();
        assertEquals(VideoView.SCREEN_SCALE_CENTER_CROP, field(video, "mCurrentScreenScaleType"));
    }
}
