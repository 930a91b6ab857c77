/*
 * Robolectric tests of the app store screens against a MockWebServer: keyword and config-link
 * search, app details with its download dialog, the task gate, download hand-off to Aria, the
 * source tabs and folder pages. Each test starts the server and resets FirstActivity's static
 * config, lanzou and task lists, which the screens read on creation. Screen answers are mostly fed
 * by hand: a callback is built around an inner class of the activity and given Gson-built JSON
 * through onSuccess, keyed with the callbacks' own decode methods. The static helpers here are
 * shared with GamesTest.
 */
package com.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxkd6.fragment.AppListFragment;
import com.app.lxkd6.fragment.FileListCallback;
import com.arialyy.aria.core.Aria;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.AppUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Issue 5: the app search, the app details with the task gate, the source tabs and the folders. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server, started and shut down
     * around it.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
        // These statics outlive any activity, so without the reset one test's sources, config and
        // tasks would reach the next.
        FirstActivity.config = new HashMap<>();
        FirstActivity.lanzou = new ArrayList<>();
        FirstActivity.task = new ArrayList<>();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Arguments are read in key/value pairs: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count
     * throws ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a
     * repeated key keeps its last value.
     */
    static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * At most 100 rounds of 50 ms asleep and 50 ms of looper clock, about 5 s each way; unlike
     * until, it fails the test when done still doesn't hold.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Shows and dismisses a snackbar of the test's own on view's screen, so that none that an earlier test left is
     * still current: Material's SnackbarManager is one for the whole JVM and holds a waiting snackbar only weakly, so
     * the app's next one would wait behind the old one and could be dropped by the garbage collector meanwhile.
     */
    static void clearSnackbars(View view) throws InterruptedException {
        // LENGTH_INDEFINITE keeps the snackbar from timing out before isShown is seen; the second
        // wait makes sure it has left the manager's queue as well as the screen.
        Snackbar own = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
        own.show();
        waitUntil(own::isShown);
        own.dismiss();
        waitUntil(() -> !own.isShownOrQueued());
    }

    /** Runs the main looper for 300 ms of its clock. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Runs the main looper, letting other threads answer, until done holds: at most 150 steps of 50 ms asleep and
     * 500 ms of the looper's clock. Says whether done holds; see waitUntil for the asserting wait.
     */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        // Returning false rather than failing lets a caller wait out a change that should not
        // happen and then assert the old state.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return done.getAsBoolean();
    }

    public static int rows(RecyclerView list) {
        // A list that was never given an adapter counts as 0 rows instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** What the screen's hidden system-service name stands for, given to the activity's context. */
    static void serve(Activity activity, Object service) {
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).setSystemService("", service);
    }

    public static View row(RecyclerView list, int position) {
        // A RecyclerView makes no children until it is measured and laid out; a 480×4000 px box
        // fits the short lists here, and since nothing scrolls, child indexes match adapter
        // positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    static void click(AlertDialog dialog, int button) {
        // idle runs what the button's listener posts, such as dismissing the dialog or starting a
        // screen.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the dialog that a click opens, with its buttons' own listeners in place. */
    static AlertDialog opened(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast throws ClassCastException if the latest dialog is not an AlertDialog, such as
        // the BottomSheetDialog used later.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The text on the clipboard. */
    static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws if nothing was ever copied, as getPrimaryClip then has no clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Clicks the toolbar's navigation (up) button. */
    static void navigate(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the navigation button; none at all fails the
            // test.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    static Intent next(Activity activity, Class<?> screen) {
        // getNextStartedActivity consumes the recorded intent, and a null one fails at
        // getComponent rather than at the assertion.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private SearchAppActivity searchFor(String text) {
        SearchAppActivity activity = Robolectric.setupActivity(SearchAppActivity.class);
        // The screen looks its input-method service up under its own service name, so the
        // activity's real one is registered there; the search IME action then starts the search as
        // the keyboard would.
        serve(activity, activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        activity.binding.searchText.setText(text);
        activity.binding.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    @Test
    public void keywordSearchInTheChosenSourceClosesTheLoadingDialogAndItsAnswerListsTheResults() throws Exception {
        String source = server.url("/source").toString();
        // One source, pointing at the server, so the source chooser that the search opens lists
        // one entry, and the positive button picks it.
        FirstActivity.lanzou.add(map("", source));
        SearchAppActivity activity = searchFor("notes");
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, sources.getListView().getCount());
        click(sources, DialogInterface.BUTTON_POSITIVE);
        // The page request carries a header under a hidden name, so it fails and the dialog closes.
        assertTrue(ShadowDialog.getLatestDialog() == AppUtils.dialog);
        waitUntil(() -> !AppUtils.dialog.isShowing());

        // The answer is fed straight to the result callback: one result, so one row, whose details
        // intent carries 0 as its int extra and a link ending in the result's "a1".
        new SearchResultCallback(activity.new SearchCallback(0) {
        }).onSuccess(200, new Gson().toJson(map(SearchResultCallback.decodeString("62212d34"), List.of(map(SearchResultCallback.decodeString("6231"), "a1")))));
        assertEquals(1, activity.binding.rv.getAdapter().getItemCount());
        row(activity.binding.rv, 0).performClick();
        Intent details = next(activity, AppDetailsActivity.class);
        assertEquals(0, details.getIntExtra(SearchResultCallback.decodeString("7b23202621213a3d"), -1));
        assertTrue(details.getStringExtra(SearchResultCallback.decodeString("7e3b22")).endsWith("a1"));
    }

    @Test
    public void theConfigKeywordClosesTheLoadingDialogAndItsFolderAnswerOpensAFolderItem() throws Exception {
        String folder = server.url("/folder").toString();
        // The config entry and the query are the same server link, so the search goes straight to
        // the loading dialog without a source chooser.
        FirstActivity.config.put("", folder);
        SearchAppActivity activity = searchFor(folder);
        assertTrue(AppUtils.dialog.isShowing());
        waitUntil(() -> !AppUtils.dialog.isShowing());

        // One folder item is handed to ResultHandler; it becomes one list entry and one row, and
        // tapping it opens the folder screen with a link ending in "f7".
        HashMap<String, Object> item = map(ResultHandler.decodeString("3f5b424e"), "in " + ResultHandler.decodeString("ad365725194b15075b"), ResultHandler.decodeString("224b"), "f7");
        new ResultHandler(activity.new SearchAppCallback() {
        }).onSuccess(200, new Gson().toJson(map(ResultHandler.decodeString("3f575b4a"), List.of(item))));
        assertEquals(1, SearchAppActivity.getList(activity).size());
        assertEquals(1, activity.binding.rv.getAdapter().getItemCount());
        row(activity.binding.rv, 0).performClick();
        Intent opened = next(activity, LanzouFolderActivity.class);
        assertTrue(opened.getStringExtra(ResultHandler.decodeString("3e4158")).endsWith("f7"));
    }

    private AppDetailsActivity details(String extra) {
        // The one extra, under the "" key, is what each details test varies.
        return Robolectric.buildActivity(AppDetailsActivity.class, new Intent().putExtra("", extra)).setup().get();
    }

    @Test
    public void detailsShowTheExtrasAndRecommendationsAndTheDialogOpensOrCopiesTheLink() throws Exception {
        FirstActivity.lanzou.add(map("", "open"));
        FirstActivity.config.put("", map("", "Get it"));
        // The same JSON serves as the app's name and as its two recommendations, so the row tapped
        // reopens details with that extra unchanged.
        String list = new Gson().toJson(List.of(map("", "one"), map("", "two")));
        AppDetailsActivity activity = details(list);
        assertEquals(list, activity.binding.name.getText().toString());
        assertEquals(2, activity.binding.rv.getAdapter().getItemCount());
        row(activity.binding.rv, 1).performClick();
        assertEquals(list, next(activity, AppDetailsActivity.class).getStringExtra(""));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is registered under the screen's service name so that the copy lands in
        // the manager checked below.
        serve(activity, clipboard);
        AlertDialog options = opened(activity.binding.download);
        assertEquals("Get it", ((TextView) options.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The options dialog takes its title from config; neutral copies the link, negative opens
        // it as the intent's data, and each button press needs a fresh dialog from opened.
        click(options, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(list, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(opened(activity.binding.download), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(list, shadowOf(activity).getNextStartedActivity().getData().toString());

        // With the permission granted, positive starts the download, shown by the loading dialog,
        // instead of asking for it first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        click(opened(activity.binding.download), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog() == AppUtils.dialog);
        waitUntil(() -> !AppUtils.dialog.isShowing());
    }

    @Test
    public void theTaskGateHoldsTheDownloadWhileTheCodeIsWrong() throws Exception {
        FirstActivity.lanzou.add(map("", ""));
        FirstActivity.config.put("", map("", "Get it"));
        // A non-empty task list makes the download button open TaskActivity before anything is
        // fetched.
        FirstActivity.task.add(map("", "step"));
        AppDetailsActivity activity = details("[]");
        activity.binding.download.performClick();
        next(activity, TaskActivity.class);

        TaskActivity task = Robolectric.setupActivity(TaskActivity.class);
        assertEquals("{=Get it}", task.binding.name.getText().toString());
        assertEquals(1, task.binding.rv.getAdapter().getItemCount());
        task.binding.button.performClick();
        assertEquals("{=Get it}", shadowOf(task).getNextStartedActivity().getData().toString());
        // The unlock file is what a right code would create; a wrong one must leave it absent and
        // keep the task screen open.
        File unlock = new File(task.getFilesDir() + "{=Get it}");
        task.binding.button1.performClick();
        task.binding.searchEdit.setText("guess");
        task.binding.button1.performClick();
        assertFalse(unlock.exists());
        assertFalse(task.isFinishing());

        // With no unlock file, a second download press is held at TaskActivity again.
        activity.binding.download.performClick();
        next(activity, TaskActivity.class);
    }

    @Test
    public void thePagesDownloadLinkGoesToTheWebViewAndItsDownloadToAria() throws Exception {
        FirstActivity.lanzou.add(map("", "open"));
        AppDetailsActivity activity = details("[]");
        // The page HTML wraps the server URL and "app.apk" in the callback's decoded markers; the
        // callback joins them into the link the web view loads.
        String html = AppDetailsCallback.decodeString("00171352561d01121408441d1d07") + server.url("/") + AppDetailsCallback.decodeString("511c")
                + AppDetailsCallback.decodeString("0017135248111e000e0d441d1d07") + "app.apk" + AppDetailsCallback.decodeString("511c");
        new AppDetailsCallback(activity.new AppDetailsActivityCallback() {
        }).onSuccess(200, html);
        String link = server.url("/app.apk").toString();
        assertEquals(link, shadowOf(activity.binding.webview).getLastLoadedUrl());

        // registerStats gives the download enough free space; two identical 206 answers of 10
        // bytes are queued for the requests the download makes.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        DownloadsTest.calm();
        for (int i = 0; i < 2; i++) {
            server.enqueue(new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 0-9/10").setBody("0123456789"));
        }
        // The web view's download listener hands the link to Aria and opens DownActivity;
        // removeAllTask afterwards leaves Aria with no tasks for later tests.
        shadowOf(activity.binding.webview).getDownloadListener().onDownloadStart(link, "agent", "", "application/octet-stream", 10);
        next(activity, DownActivity.class);
        DownloadsTest.finished(link);
        DownloadsTest.calm();
        Aria.download(activity).removeAllTask(false);
    }

    @Test
    public void theBrowsersDownloadOfANameWithABarePercentGoesToAria() throws Exception {
        // Same hand-off from the browser screen, where a confirm dialog comes first.
        BrowserActivity activity = Robolectric.setupActivity(BrowserActivity.class);
        String link = server.url("/get").toString();
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        DownloadsTest.calm();
        for (int i = 0; i < 2; i++) {
            server.enqueue(new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 0-9/10").setBody("0123456789"));
        }
        shadowOf(activity.mAgentWeb.getWebCreator().getWebView()).getDownloadListener()
                .onDownloadStart(link, "agent", "attachment; filename=\"100%.apk\"", "application/octet-stream", 10);
        shadowOf(Looper.getMainLooper()).idle();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        next(activity, DownActivity.class);
        assertTrue(Aria.download(activity).getFirstDownloadEntity(link).getFilePath().contains("100%"));
        DownloadsTest.finished(link);
        DownloadsTest.calm();
        Aria.download(activity).removeAllTask(false);
    }

    @Test
    public void sourceTabsHoldOneAppListEachShowingTheErrorViewOrThePinnedAppsAndFiles() throws Exception {
        // Two sources make two tabs: the first with one pinned app, the second with an empty list,
        // whose text "[]" becomes its tab title.
        FirstActivity.lanzou.add(map("", List.of(map("", "pinned"))));
        FirstActivity.lanzou.add(map("", new ArrayList<>()));
        LanzouActivity activity = Robolectric.setupActivity(LanzouActivity.class);
        assertEquals(2, activity.binding.tabs.getTabCount());
        assertEquals("[]", activity.binding.tabs.getTabAt(1).getText().toString());
        List<AppListFragment> tabs = new ArrayList<>();
        waitUntil(() -> {
            // Fragments may be added over several looper runs, so they are collected each round;
            // duplicates don't matter, as only the first is used.
            activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AppListFragment).forEach(f -> tabs.add((AppListFragment) f));
            return !tabs.isEmpty();
        });
        AppListFragment list = tabs.get(0);
        // The list's page request fails, so the first tab ends up showing its error layout.
        waitUntil(() -> list.binding.layout.getVisibility() == View.VISIBLE);

        // A page with one file is added after the pinned app, giving 2 rows; row 1 is the file and
        // opens a folder screen.
        new FileListCallback(list.new PageCallback()).onSuccess(200, new Gson().toJson(map("", List.of(map("", "file")))));
        assertEquals(2, list.binding.rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.binding.linear.getVisibility());
        row(list.binding.rv, 1).performClick();
        next(activity, LanzouFolderActivity.class);
    }

    private LanzouFolderActivity folder() {
        String url = server.url("/dir").toString();
        // The folder screen gets the server link under both extras, and its loader is given a page
        // of two files.
        LanzouFolderActivity activity = Robolectric.buildActivity(LanzouFolderActivity.class,
                new Intent().putExtra("", url).putExtra(LanzouFolderCallback.decode("294c55"), url)).setup().get();
        new LanzouFolderCallback(activity.new FolderLoader() {
        }).onSuccess(200, new Gson().toJson(map(LanzouFolderCallback.decode("285a5647"), List.of(map(LanzouFolderCallback.decode("2f515854"), "zip archive"), map("", "two")))));
        return activity;
    }

    @Test
    public void aFolderListsItsFilesAndItsDescriptionSheetCopies() throws Exception {
        LanzouFolderActivity activity = folder();
        assertEquals(2, activity.binding.rv.getAdapter().getItemCount());
        row(activity.binding.rv, 0).performClick();
        // Row 0 opens details with 0 as its int extra.
        assertEquals(0, next(activity, AppDetailsActivity.class).getIntExtra(LanzouFolderCallback.decode("2c54575156564d4a"), -1));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        serve(activity, clipboard);
        activity.binding.content.setText("p");
        // The card opens a bottom sheet with the content text; idle lets it build before its views
        // are looked up, and its copy button copies the text and closes the sheet.
        activity.binding.contentCard.performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = sheet.findViewById(R.id.sub_title);
        assertEquals("p", text.getText().toString());
        sheet.findViewById(R.id.button2).performClick();
        assertEquals("p", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void failedFolderPagesEndTheRefreshAndTheLoad() throws Exception {
        LanzouFolderActivity activity = Robolectric.buildActivity(LanzouFolderActivity.class,
                new Intent().putExtra("", server.url("/dir").toString())).setup().get();
        // the page request carries a header under a hidden name, so it fails
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After a failed first page the refresh must be over; state None means neither refreshing
        // nor loading.
        assertEquals(RefreshState.None, activity.binding.srl.getState());

        // setPg stores the page number the load-more request asks for; its failure must end the
        // load as well.
        LanzouFolderActivity.setPg(activity, "1");
        activity.binding.srl.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, activity.binding.srl.getState());
    }

    @Test
    public void theNextPageOfFilesIsAddedUnderTheShownOnes() throws Exception {
        LanzouFolderActivity activity = folder();
        // The observer keeps the last insertion's start and count, to prove the next page is
        // inserted rather than the whole list redrawn.
        int[] inserted = new int[2];
        activity.binding.rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        new FolderLoadCallback(activity.new FolderLoader() {
        }).onSuccess(200, new Gson().toJson(map(FolderLoadCallback.decodeString(), List.of(map("", "three")))));
        assertEquals(3, activity.binding.rv.getAdapter().getItemCount());
        assertEquals("three", LanzouFolderActivity.getListmap(activity).get(2).get(""));
        // Two files were shown, so the one new file is inserted at position 2 with count 1.
        assertEquals(2, inserted[0]);
        assertEquals(1, inserted[1]);
        // Laying the list out again makes a child for each of the three rows.
        row(activity.binding.rv, 0);
        assertEquals(3, activity.binding.rv.getChildCount());
    }
}
