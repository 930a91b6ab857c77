/*
 * Tests the download list screen and the two browser screens by running real Aria download tasks
 * against a local MockWebServer, which answers every request with the same 10-byte body. Tests
 * create tasks through download() or a WebView's download listener, then poll with waitUntil until
 * a list row or Aria's entity reaches the expected state. Aria keeps its tasks across tests, so
 * stop() pauses with calm() before removing them. Tests that start a download wait with
 * finished(), so the next test begins with an idle queue. FirstActivity.config is a static map
 * that start() replaces before each test.
 */
package com.app.main;

import static com.app.main.AppStoreTest.click;
import static com.app.main.AppStoreTest.next;
import static com.app.main.AppStoreTest.row;
import static com.app.main.AppStoreTest.serve;
import static com.app.main.AppStoreTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.lxkd6.adapter.DownAdapter;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.HashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Issue 5: the download list over Aria's tasks, and the two browser screens that hand downloads to it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The server is per test instance: start() starts it and stop() shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The app's files directory, where download() places each target file.
     */
    private File dir;

    @Before
    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A 206 answer with Content-Range "bytes 0-9/10" gives the whole 10-byte file in
                // one piece, which is why tests expect a file length of 10. The same answer serves
                // any path, so any file name works.
                return new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 0-9/10")
                        .setHeader("Content-Type", "application/octet-stream").setBody("0123456789");
            }
        });
        server.start();
        // A fresh map keeps a config value put by an earlier test out of this test's notice text.
        FirstActivity.config = new HashMap<>();
        dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Registers stats for "/" so that a free-space query on the root returns 100000 blocks
        // instead of none.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
    }

    @After
    public void stop() throws Exception {
        // Waits first so that removeAllTask is not dropped for coming within half a second of the
        // test's last command.
        calm();
        Aria.download(RuntimeEnvironment.getApplication()).removeAllTask(false);
        server.shutdown();
    }

    /** Aria drops a command that comes within half a second of the one before it. */
    static void calm() throws InterruptedException {
        // 600 ms leaves a 100 ms margin over the half-second window.
        Thread.sleep(600);
    }

    /**
     * Only creates the task and returns the target file without waiting. The calm() first keeps
     * create() from being dropped after a command in the previous half second.
     */
    private File download(String name) throws InterruptedException {
        calm();
        File file = new File(dir, name);
        // The task's key is this URL, which is what rowOf and finished match against.
        Aria.download(RuntimeEnvironment.getApplication()).load(server.url("/" + name).toString())
                .ignoreCheckPermissions().ignoreFilePathOccupy().setFilePath(file.getPath()).create();
        return file;
    }

    /** Waits for Aria to finish the task, so that the next test finds its queue free. */
    static void finished(String url) throws InterruptedException {
        // Checks for null first, because the entity exists only once Aria has recorded the task.
        waitUntil(() -> Aria.download(RuntimeEnvironment.getApplication()).getFirstDownloadEntity(url) != null
                && Aria.download(RuntimeEnvironment.getApplication()).getFirstDownloadEntity(url).isComplete());
        // Runs the main looper ten times, 20 ms apart (about 200 ms), so callbacks Aria posts
        // after completion reach the UI before the test ends.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Linear search of the adapter's data by task key. It returns -1 when absent, which tests use
     * to see that a cancelled task has left the list.
     */
    private static int rowOf(DownActivity activity, String url) {
        java.util.List<AbsEntity> data = ((DownAdapter) activity.binding.rv.getAdapter()).data;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getKey().equals(url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns "" when the task has no row yet, so a waitUntil on the state keeps polling instead
     * of failing on a missing row.
     */
    private static String stateOf(DownActivity activity, String url) {
        int i = rowOf(activity, url);
        return i < 0 ? "" : ((TextView) row(activity.binding.rv, i).findViewById(R.id.state)).getText().toString();
    }

    @Test
    public void theListFollowsATaskStartedWhileItIsOpenToItsEnd() throws Exception {
        // The value under "" appears as the notice text in gdtz.
        FirstActivity.config.put("", "notice");
        // The screen opens before the task is created, so the row has to arrive through Aria's
        // events, not the list's first load.
        DownActivity activity = Robolectric.setupActivity(DownActivity.class);
        assertEquals("notice", activity.binding.gdtz.getText().toString());
        String url = server.url("/live.bin").toString();
        File file = download("live.bin");
        waitUntil(() -> stateOf(activity, url).equals("Complete"));
        assertEquals(10, file.length());
        // A completed row shows full progress: 10 of 10 bytes gives 100.
        assertEquals(100, ((android.widget.ProgressBar) row(activity.binding.rv, rowOf(activity, url)).findViewById(R.id.progress)).getProgress());

        calm();
        // Cancels by the entity's id after a calm(), so the command is not dropped. The row must
        // then leave the list.
        Aria.download(activity).load(Aria.download(activity).getFirstDownloadEntity(url).getId()).ignoreCheckPermissions().cancel();
        waitUntil(() -> rowOf(activity, url) < 0);
    }

    @Test
    public void clearingTheListRemovesTheTasksAndTheCardCloses() throws Exception {
        // This task exists before the screen opens, so the screen's first load must list it.
        File file = download("old.bin");
        waitUntil(file::isFile);
        DownActivity activity = Robolectric.setupActivity(DownActivity.class);
        assertTrue(rowOf(activity, server.url("/old.bin").toString()) >= 0);

        // A click on the open switch layout hides it, and the icon card shows it again.
        activity.binding.switchLayout.performClick();
        assertEquals(View.INVISIBLE, activity.binding.switchLayout.getVisibility());
        activity.binding.iconCard.performClick();
        assertEquals(View.VISIBLE, activity.binding.switchLayout.getVisibility());
        calm();
        // The first row of the switch list clears the list at once, before Aria has finished
        // cancelling.
        row(activity.binding.switchRv, 0).performClick();
        assertEquals(View.INVISIBLE, activity.binding.switchLayout.getVisibility());
        assertEquals(0, activity.binding.rv.getAdapter().getItemCount());
        waitUntil(() -> Aria.download(activity).getTotalTaskList() == null || Aria.download(activity).getTotalTaskList().isEmpty());
        // After the pause and an idle looper, any late cancel events have arrived, and they must
        // not bring rows back.
        calm();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Aria's cancel events leave the list empty", 0, activity.binding.rv.getAdapter().getItemCount());

        activity.binding.back.performClick();
        assertTrue(activity.isFinishing());
    }

    private static WebView web(BrowserActivity activity) {
        // The WebView that AgentWeb created for the screen.
        return activity.mAgentWeb.getWebCreator().getWebView();
    }

    @Test
    public void theBrowserShowsThePageAndItsDownloadDialogDownloadsOpensOrCopies() throws Exception {
        String page = server.url("/page").toString();
        // The URL passed under the extra "" becomes both the title and the page the WebView loads.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("", page)).setup().get();
        assertEquals(page, activity.binding.title.getText().toString());
        assertEquals(page, shadowOf(web(activity)).getLastLoadedUrl());

        String link = server.url("/app.apk").toString();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        serve(activity, clipboard);
        // Each pass fires a fresh download event and answers the dialog it shows with one button.
        // Together, the three answers must leave the link on the clipboard, start an intent
        // carrying the link, and open the download screen.
        for (int button : new int[]{DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            calm();
            // Arguments are the URL, user agent, an empty content disposition, the MIME type and a
            // length of 10 bytes.
            shadowOf(web(activity)).getDownloadListener().onDownloadStart(link, "agent", "", "application/octet-stream", 10);
            shadowOf(Looper.getMainLooper()).idle();
            click((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog(), button);
        }
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        next(activity, DownActivity.class);
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getData().toString());
        // Waits for Aria to finish the task started by the dialog, so the next test finds the
        // queue free.
        finished(link);

        activity.binding.iconCard.performClick();
        assertEquals(View.VISIBLE, activity.binding.switchLayout.getVisibility());
        // The third row of the switch list closes the card.
        row(activity.binding.switchRv, 2).performClick();
        assertEquals(View.INVISIBLE, activity.binding.switchLayout.getVisibility());
        activity.binding.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDownloadBrowserHandsAPagesDownloadToAriaAtOnce() throws Exception {
        BrowserDownActivity activity = Robolectric.buildActivity(BrowserDownActivity.class,
                new Intent().putExtra("", "page")).setup().get();
        String link = server.url("/direct.apk").toString();
        calm();
        // No dialog follows: the download screen must open and the task must reach Aria directly.
        shadowOf(activity.mAgentWeb.getWebCreator().getWebView()).getDownloadListener().onDownloadStart(link, "agent", "", "application/octet-stream", 10);
        next(activity, DownActivity.class);
        finished(link);
    }
}
