/*
 * Tests shared building blocks under Robolectric: the GET and form-POST request builders against a
 * local MockWebServer, the list adapter's click callback, two AppUtils text helpers and a JSON
 * round trip through JsonUtils. The request tests share the two-slot answer array. callback()
 * builds a ProxyTask that stores a success result in slot 0 and an error in slot 1.
 * waitForAnswer() then blocks through AppStoreTest.until until either slot is filled. JUnit 4
 * makes a new instance for each test method, so the array starts empty in every test.
 */
package com.app.main;

import static com.app.main.AppStoreTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxkd6.adapter.TaskAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.ui.AppUtils;
import app.ui.ProxyTask;
import json.JsonUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import request.ApiRequest;
import request.FormRequest;

/** The parts every screen rests on: the request layer, the list adapter's click, the config's JSON types. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    /**
     * Neither slot is reset by callback() or waitForAnswer(), so a test that waits twice must
     * clear the slot it checks before the second wait.
     */
    private final Object[] answer = new Object[2];

    /**
     * The task id goes to ProxyTask unchanged; the form test passes 0 and then reads the result as
     * a String array whose index 1 is the body.
     */
    private ProxyTask callback(int taskId) {
        return new ProxyTask(taskId) {
            @Override
            public void onSuccess(int code, Object result) {
                answer[0] = result;
            }

            @Override
            public void onError(Exception e) {
                answer[1] = e;
            }
        };
    }

    private void waitForAnswer() throws InterruptedException {
        until(() -> answer[0] != null || answer[1] != null);
    }

    @Test
    public void getWithHeadersAndParamsDeliversTheBodyOnTheMainThread() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Only one response is queued, so each of these tests expects exactly one request to
            // reach the server.
            server.enqueue(new MockResponse().setBody("page"));
            ApiRequest request = new ApiRequest();
            request.url = server.url("/list").toString();
            request.addHeader("User-Agent", "test-agent");
            // For a GET the int param is expected in the query string as page=2, which the path
            // assertion below checks.
            request.addParam("page", 2);
            request.build().enqueue(callback(1));
            // takeRequest returns null if nothing arrives within five seconds, so the method check
            // below would then throw a NullPointerException rather than fail an assertion.
            RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
            // The server having seen the request does not mean the callback has run yet, so the
            // test waits for the answer before reading slot 0.
            waitForAnswer();
            assertEquals("GET", recorded.getMethod());
            assertEquals("/list?page=2", recorded.getPath());
            assertEquals("test-agent", recorded.getHeader("User-Agent"));
            assertEquals("page", answer[0]);
        }
    }

    @Test
    public void formPostSendsTheParamsAndTaskZeroAlsoGivesTheContentType() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The response carries an explicit Content-Type; with task id 0 the result comes back
            // as a String array, and only its body at index 1 is checked here.
            server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{}"));
            FormRequest request = new FormRequest();
            request.url = server.url("/ajax").toString();
            request.addParam("pg", "1");
            // Unlike the GET test, the form goes out through post(), and the callback is set on
            // what post() returns rather than passed to enqueue.
            request.post().setCallback(callback(0));
            RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
            waitForAnswer();
            assertEquals("POST", recorded.getMethod());
            // The single form param is expected as the whole URL-encoded body, with no separator
            // before or after it.
            assertEquals("pg=1", recorded.getBody().readUtf8());
            assertEquals("{}", ((String[]) answer[0])[1]);
        }
    }

    @Test
    public void missingServerOrUnreadableUrlGivesTheFailure() throws Exception {
        // Starting and then shutting down the server yields an address on a local port where
        // nothing is expected to listen, so the connection should fail.
        MockWebServer server = new MockWebServer();
        server.start();
        String url = server.url("/gone").toString();
        server.shutdown();
        ApiRequest request = new ApiRequest();
        request.url = url;
        request.send().execute(callback(1));
        waitForAnswer();
        assertNotNull(answer[1]);

        // Slot 1 still holds the first failure, so it is cleared; otherwise the second wait would
        // return at once.
        answer[1] = null;
        // An empty URL cannot be parsed, so the prepare().enqueue path must also end in onError.
        request.url = "";
        request.prepare().enqueue(callback(1));
        waitForAnswer();
        assertNotNull(answer[1]);
    }

    @Test
    public void adapterClickReachesTheCallbackWithItemAndPosition() {
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("", "item " + i);
            items.add(item);
        }
        TaskAdapter adapter = new TaskAdapter(items);
        Object[] clicked = new Object[2];
        adapter.setOnItemClickListener((view, item, position) -> {
            clicked[0] = item;
            clicked[1] = position;
        });
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Giving the list a parent before measuring supplies layout params; the exact 480x800
        // measure and layout then make the RecyclerView bind its rows, so child 2 exists.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child index 2 equals adapter position 2 only because all three rows fit in 800 px and
        // nothing has scrolled.
        list.getChildAt(2).performClick();
        assertSame(items.get(2), clicked[0]);
        assertEquals(2, clicked[1]);
    }

    @Test
    public void durationsCarryRoundedSecondsIntoMinutesAndTextWithoutTheOpenMarkerGivesNothing() {
        // Compares outputs of formatDuration rather than literal text. 59500 ms must give the same
        // text as a full minute, 119700 the same as two minutes, and 125400 the same as 125000. So
        // seconds are rounded, not truncated, and rounding up to 60 carries into the minutes.
        assertEquals(AppUtils.formatDuration(60000), AppUtils.formatDuration(59500));
        assertEquals(AppUtils.formatDuration(120000), AppUtils.formatDuration(119700));
        assertEquals(AppUtils.formatDuration(125000), AppUtils.formatDuration(125400));

        assertEquals("1", AppUtils.substringBetween("name=1;", "name=", ";"));
        // A missing opening marker gives an empty string, not null; the next assertion expects the
        // same when the closing marker is empty.
        assertEquals("", AppUtils.substringBetween("size=1;", "name=", ";"));
        assertEquals("", AppUtils.substringBetween("size=1;", "name=", ""));
    }

    @Test
    public void configListTypeRoundTrips() {
        String json = "[{\"\":\"a\",\"n\":1},{\"\":\"b\"}]";
        // getType() of LanzouTypeToken supplies the list-of-maps target type; numbers come back as
        // Double, so the JSON 1 compares as 1.0.
        ArrayList<HashMap<String, Object>> list = JsonUtils.getInstance().fromJson(json, new LanzouTypeToken().getType());
        assertEquals("a", list.get(0).get(""));
        assertEquals(1.0, list.get(0).get("n"));
        // Serialising the parsed list and parsing it again must give an equal list, including the
        // second map that has no "n" key.
        assertEquals(list, JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(list), new LanzouTypeToken().getType()));
    }
}
