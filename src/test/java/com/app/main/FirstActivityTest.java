/*
 * Tests the splash screen: it requests the config over a list of server lines, offers a choice of
 * line when one fails, and counts down to the main screen. start() replaces the activity's private
 * urls array with six MockWebServer paths before setup. As a result every request reaches the
 * local server, and the recorded path shows which line was tried. The answer arrives on OkHttp's
 * thread, so tests enqueue a response and then wait until another dialog replaces the loading
 * dialog. FirstActivity's static accessors expose the loading dialog, the try counter, the timer
 * task and the countdown length.
 */
package com.app.main;

import static com.app.main.AppStoreTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.app.lxkd6.databinding.ActivityFirstBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The splash screen: the config request over the app's lines, the line choice, and the countdown. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    private final MockWebServer server = new MockWebServer();
    private FirstActivity activity;

    @Before
    public void start() throws Exception {
        server.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class, launcher);
        // get() only constructs the activity, so urls can be replaced before onCreate sends the
        // first request.
        activity = controller.get();
        String[] lines = new String[6];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = server.url("/line" + i).toString();
        }
        // The field is set by name through reflection and must be in place before setup();
        // otherwise the first request would go to the app's own lines.
        ReflectionHelpers.setField(activity, "urls", lines);
        controller.setup();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Waits for the answer on OkHttp's thread and runs what it posted to the main thread. */
    private RecordedRequest answer(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        // takeRequest waits up to 5 s and returns null if no request came.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The latest dialog changes once the failure handling has run on the main thread, showing
        // the line choice in place of the loading dialog.
        until(() -> ShadowDialog.getLatestDialog() != FirstActivity.getLoadDialog(activity));
        return request;
    }

    @Test
    public void startShowsLayoutAndLoadingDialogAndRequestsFirstLine() throws Exception {
        assertTrue(((ActivityFirstBinding) activity.binding).materialbutton1.isShown());
        assertTrue(FirstActivity.getLoadDialog(activity).isShowing());
        assertEquals("/line0", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void failedLineOffersTheLinesAndConfirmRequestsTheChosenOne() throws Exception {
        // A 200 answer whose body is not the config counts as a failure, just like the 500 in the
        // next test.
        answer(new MockResponse().setResponseCode(200).setBody("not the config"));
        assertFalse(FirstActivity.getLoadDialog(activity).isShowing());
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertEquals(6, choice.getListView().getCount());
        assertEquals(1, choice.getListView().getCheckedItemPosition());

        // Checking index 3 before confirming makes the next request go to /line3.
        choice.getListView().setItemChecked(3, true);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/line3", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void cancelInTheLineChoiceClosesTheApp() throws Exception {
        answer(new MockResponse().setResponseCode(500));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sixthFailureClosesTheApp() throws Exception {
        server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setBody("not the config"));
            if (i > 0) {
                AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
                choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                server.takeRequest(5, TimeUnit.SECONDS);
            }
            // Copied to a final local for the lambda. The wait ends once the counter has moved
            // past i.
            int tries = i;
            until(() -> FirstActivity.getTries(activity) != tries);
            assertEquals(i + 1, FirstActivity.getTries(activity));
            // With six lines, the app closes only on the sixth failure, at i == 5.
            assertEquals(i == 5, activity.isFinishing());
        }
    }

    @Test
    public void countdownTicksOnTheButtonAndSkipOpensMain() {
        // Runs the timer task directly, one tick per run, instead of waiting on a timer. With a
        // duration of 3, the first run leaves "2" on the button and starts nothing, and the second
        // run opens MainActivity.
        FirstActivity.setDuration(activity, 3);
        new ApkShareRunnable(0, FirstActivity.getTimerTask(activity)).run();
        assertTrue(((ActivityFirstBinding) activity.binding).materialbutton1.getText().toString().startsWith("2"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        new ApkShareRunnable(0, FirstActivity.getTimerTask(activity)).run();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The button's click path opens MainActivity without waiting for the countdown.
        new MultiClickListener(0, activity.new FirstActivityCallback()).onClick(((ActivityFirstBinding) activity.binding).materialbutton1);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
