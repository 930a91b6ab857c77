/*
 * Drives the search screen under Robolectric against a local mock HTTP server: each test types a
 * query and clicks the first mode to build the pages, then moves the view pager to a page index
 * and checks what that page requests and how many rows its list shows. A fresh activity is built
 * and the server started before each test, and the server is shut down after it. The helpers share
 * the binding and the server: show and loadMore each queue exactly one answer before triggering
 * the page, wait for its row count to grow, then take the request the page made so its path can be
 * compared.
 */
package com.app.main;

import static com.app.main.AppStoreTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxkd6.databinding.ActivitySearchBinding;
import com.app.lxkd6.fragment.MusicOneFragment;
import com.app.lxkd6.fragment.MusicTwoFragment;
import com.app.lxkd6.fragment.ResponseCallback;
import com.app.lxkd6.fragment.SniffWebFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.AppUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The search screen: the mode list, the pages each mode builds, and what each page asks of its service. The names of
 * the modes, the URL parts and the JSON keys are hidden (all ""), so picking any mode builds the pages of all four
 * (sniffing 0-3, music 4-5, pictures 6-8, apps 9-11), and the query itself carries the local server's address.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server with an empty
     * queue and a request count of zero, which the exact counts asserted below rely on.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;
    private ActivitySearchBinding binding;

    @Before
    public void start() throws Exception {
        server.start();
        // setup() takes the activity through create, start and resume, so its views and binding
        // exist before any test touches them.
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
        binding = activity.getBinding();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void idle() {
        // Runs the main looper's tasks that fall within the next 500 ms of the paused clock, so
        // posted UI work such as text watchers and click handlers finishes before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Types the query and picks the first mode of the switch list. */
    private void search(String query) {
        binding.searchEdit.setText(query);
        idle();
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // this needs the switch list to be laid out already, which setup and the idle before it
        // provide.
        binding.switchRv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    private static RecyclerView list(androidx.fragment.app.Fragment page) {
        // Every page is expected to have a RecyclerView with the id rv; requireView throws if the
        // page's view has not been created yet.
        return page.requireView().findViewById(R.id.rv);
    }

    private static int rows(androidx.fragment.app.Fragment page) {
        RecyclerView.Adapter<?> adapter = list(page).getAdapter();
        // A page whose adapter was never set counts as zero rows, so the wait loops can poll it
        // safely before the first answer arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The states that the page's refresh layout goes through from now on. */
    private static List<RefreshState> states(androidx.fragment.app.Fragment page) {
        // The list fills only from later state changes and records just the new state of each
        // transition, so callers must register it before triggering the refresh or load they want
        // to observe.
        List<RefreshState> seen = new ArrayList<>();
        ((SmartRefreshLayout) page.requireView()).setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState old, RefreshState now) {
                seen.add(now);
            }
        });
        return seen;
    }

    /** Shows the page (its first showing refreshes it), answers its request and waits for its list. */
    private String show(int index, androidx.fragment.app.Fragment page, String body) throws Exception {
        // The answer is queued before the page is shown, because showing it for the first time
        // starts its request.
        server.enqueue(new MockResponse().setBody(body));
        binding.viewpager.setCurrentItem(index, false);
        until(() -> rows(page) > 0);
        // The request was already recorded by the time rows appeared, so takeRequest returns at
        // once; the timeout only matters if no request was made.
        return server.takeRequest(5, TimeUnit.SECONDS).getPath();
    }

    private String loadMore(androidx.fragment.app.Fragment page, String body) throws Exception {
        // The count before loading is the baseline, so the wait ends only once the appended page
        // has added at least one row.
        int before = rows(page);
        server.enqueue(new MockResponse().setBody(body));
        ((SmartRefreshLayout) page.requireView()).autoLoadMore();
        until(() -> rows(page) > before);
        return server.takeRequest(5, TimeUnit.SECONDS).getPath();
    }

    @Test
    public void pickingAModeBuildsItsPagesAndAnEmptyQueryHidesThem() {
        assertEquals(View.GONE, binding.tabs.getVisibility());
        assertEquals(View.GONE, binding.viewpager.getVisibility());

        search("cats");
        assertEquals(View.VISIBLE, binding.tabs.getVisibility());
        assertEquals(View.VISIBLE, binding.viewpager.getVisibility());
        // The mode list becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, binding.switchLayout.getVisibility());
        // Twelve tabs and twelve pager items, the indices 0 to 11 that the tests below pass to
        // setCurrentItem.
        assertEquals(12, binding.tabs.getTabCount());
        assertEquals(12, binding.viewpager.getAdapter().getItemCount());
        // The web page loads the query text itself as its URL.
        assertEquals("cats", shadowOf(activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl());

        binding.searchEdit.setText("");
        idle();
        assertEquals(View.GONE, binding.tabs.getVisibility());
        assertEquals(View.GONE, binding.viewpager.getVisibility());
    }

    @Test
    public void backOnTheWebPageGoesBackInTheWebViewElseCloses() {
        search("cats");
        WebView web = activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView();
        // With a back history, back is handled by the web view and the activity stays open.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // one back, one page
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        // Without a history, back falls through to the activity, which finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachLoadedResourceIsAskedForItsTypeAndTypedOnesAreCountedInTheirTab() throws Exception {
        // Using the server's URL as the query makes the web page and the resources it reports
        // point at the mock server.
        search(server.url("/page").toString());
        WebView web = activity.sniffWebFragment.mAgentWeb.getWebCreator().getWebView();
        // The client installed on the web view is the fragment's SniffHandler, so calling
        // onLoadResource directly stands in for the web view reporting a loaded resource.
        SniffWebFragment.SniffHandler handler = (SniffWebFragment.SniffHandler) shadowOf(web).getWebViewClient();
        // The handler fetches the resource itself to learn its type from Content-Type; the body
        // text "2048" is what the stored entry's value equals below.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody("2048"));
        handler.onLoadResource(web, server.url("/a.png").toString());
        assertEquals("/a.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The entry is added to the image list asynchronously, so the test waits for it instead of
        // checking at once.
        until(() -> SniffWebFragment.getImageList(activity.sniffWebFragment).size() == 1);
        // This answer sets no image Content-Type, so the resource is expected to land in no typed
        // list.
        server.enqueue(new MockResponse().setBody("no type"));
        handler.onLoadResource(web, server.url("/b").toString());
        assertEquals("/b", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // A condition that never holds, so nothing ends this wait early and the untyped resource's
        // answer has time to be handled before the counts are checked.
        until(() -> false);

        assertEquals(1, SniffWebFragment.getImageList(activity.sniffWebFragment).size());
        assertEquals("2048", SniffWebFragment.getImageList(activity.sniffWebFragment).get(0).get(""));
        // Tab 1 shows its list's count as its text, so one typed image makes it read "1".
        assertEquals("1", binding.tabs.getTabAt(1).getText().toString());
        assertEquals(1, rows(activity.sniffImageFragment));
    }

    @Test
    public void tappingASniffedAudioOpensItInAPlayer() {
        search("cats");
        HashMap<String, Object> audio = new HashMap<>();
        audio.put("", "7");
        activity.sniffAudioFragment.addItem(audio);
        // Index 3 is the sniffed-audio page; showing it and idling lays out its list so position 0
        // has a view holder to click.
        binding.viewpager.setCurrentItem(3, false);
        idle();
        list(activity.sniffAudioFragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("7", opened.getDataString());
        assertEquals("audio/*", opened.getType());
    }

    @Test
    public void musicPagesAskNothingOfTheServerWhileTheirUrlsAreHidden() throws Exception {
        search(server.url("/music").toString());
        // Listeners are attached before the pages are shown, since showing a page first starts its
        // refresh.
        List<RefreshState> one = states(activity.musicOneFragment);
        List<RefreshState> two = states(activity.musicTwoFragment);
        binding.viewpager.setCurrentItem(4, false);
        until(() -> one.contains(RefreshState.RefreshFinish));
        binding.viewpager.setCurrentItem(5, false);
        until(() -> two.contains(RefreshState.RefreshFinish));
        assertTrue(one.contains(RefreshState.Refreshing));
        assertTrue(two.contains(RefreshState.RefreshFinish));
        // Both pages pass through Refreshing to RefreshFinish, yet the server receives no request
        // and neither list gets an adapter.
        assertEquals(0, server.getRequestCount());
        assertNull(list(activity.musicOneFragment).getAdapter());
        assertNull(list(activity.musicTwoFragment).getAdapter());
    }

    @Test
    public void aNewSearchReleasesThePlayersOfTheOldPagesAndARecreatedScreenRestoresItsPages() {
        search("cats");
        // The players are read from the private field mediaPlayer by reflection before the second
        // search replaces the pages.
        MediaPlayer one = ReflectionHelpers.getField(activity.musicOneFragment, "mediaPlayer");
        MediaPlayer two = ReflectionHelpers.getField(activity.musicTwoFragment, "mediaPlayer");
        search("dogs");
        // END is the state a released player reaches in ShadowMediaPlayer, so both old pages
        // released their players when the new search rebuilt them.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(one).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(two).getState());

        // Recreation destroys the activity and builds a new one from its saved state, and the
        // fragment manager restores the pages from that state.
        controller.recreate();
        int restored = 0;
        for (androidx.fragment.app.Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof MusicOneFragment) {
                assertEquals("dogs", ReflectionHelpers.getField(page, "query"));
                restored++;
            }
        }
        // Exactly one MusicOneFragment comes back, holding the latest query, "dogs", rather than
        // the first search's "cats".
        assertEquals(1, restored);
    }

    @Test
    public void songTapShowsTheLoaderAndItsAnswerPlaysInTheSheetWithProgress() throws Exception {
        search("cats");
        binding.viewpager.setCurrentItem(5, false);
        idle();
        // RefreshCallback is an inner class, so its constructor takes the enclosing
        // MusicTwoFragment as its only argument; setAccessible lets the test call it although it
        // is not public.
        Constructor<MusicTwoFragment.RefreshCallback> refresh = MusicTwoFragment.RefreshCallback.class.getDeclaredConstructor(MusicTwoFragment.class);
        refresh.setAccessible(true);
        MusicTwoFragment.RefreshCallback page = refresh.newInstance(activity.musicTwoFragment);
        HashMap<String, Object> song = new HashMap<>();
        song.put("", 3.0);

        // Clicking the song shows the shared loading dialog at once; the test then waits until
        // that dialog has been dismissed.
        new WrapperListener(page).onItemClick(null, song, 0);
        assertTrue(AppUtils.dialog.isShowing());
        until(() -> !AppUtils.dialog.isShowing());
        assertFalse(AppUtils.dialog.isShowing());

        DataSource source = DataSource.toDataSource("http://music.test/song.mp3");
        // The shadow player can prepare only sources that have registered media info; 5000 is the
        // duration in milliseconds and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Calling the success callback directly with a JSON body whose value is the registered URL
        // skips the network and starts the player sheet.
        new ResponseCallback(page, song).onSuccess(200, "{\"\":\"http://music.test/song.mp3\"}");
        idle();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        Slider progress = sheet.findViewById(R.id.seekbar);
        // The slider's upper bound is set from the player's duration, 5000 ms.
        assertEquals(5000f, progress.getValueTo(), 0f);
        assertTrue(progress.hasLabelFormatter());
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(activity.musicTwoFragment, "mediaPlayer");
        assertTrue(mediaPlayer.isPlaying());

        // button1 in the sheet closes it and stops playback.
        sheet.findViewById(R.id.button1).performClick();
        idle();
        assertFalse(sheet.isShowing());
        assertFalse(mediaPlayer.isPlaying());
    }

    @Test
    public void picturePagesListTheQueryInTheirGridsAndLoadThirtyMore() throws Exception {
        // The query ends in offset=, so the page's offset is appended straight onto it and the
        // paths below read 0 for the first page and 30 for the next.
        search(server.url("/pictures?offset=").toString());
        String items = "{\"\":{\"\":[{\"\":\"1\"},{\"\":\"2\"}]}}";
        // Two items in the nested array give two rows in a grid of three columns.
        assertEquals("/pictures?offset=0", show(6, activity.wallFragment1, items));
        assertEquals(2, rows(activity.wallFragment1));
        assertEquals(3, ((GridLayoutManager) list(activity.wallFragment1).getLayoutManager()).getSpanCount());
        // Loading more raises the offset by 30 and appends one row to the existing two, making
        // three.
        assertEquals("/pictures?offset=30", loadMore(activity.wallFragment1, "{\"\":{\"\":[{\"\":\"3\"}]}}"));
        assertEquals(3, rows(activity.wallFragment1));

        show(7, activity.wallFragment2, items);
        assertEquals(2, rows(activity.wallFragment2));
        // The second wall page lays the same two items out in two columns.
        assertEquals(2, ((GridLayoutManager) list(activity.wallFragment2).getLayoutManager()).getSpanCount());

        // The sticker page uses the same offsets, 0 then 30; one item then two give three rows.
        assertEquals("/pictures?offset=0", show(8, activity.stickerFragment, "{\"\":{\"\":[{\"\":64}]}}"));
        assertEquals("/pictures?offset=30", loadMore(activity.stickerFragment, "{\"\":{\"\":[{\"\":32},{\"\":16}]}}"));
        assertEquals(3, rows(activity.stickerFragment));
    }

    @Test
    public void appPagesListTheQueryAndLoadMore() throws Exception {
        search(server.url("/apps?page=").toString());
        // The scraped page's markers are hidden, so each character of it is one app.
        assertEquals("/apps?page=1", show(9, activity.vxatAppFragment, "ab"));
        assertEquals(2, rows(activity.vxatAppFragment));
        // Page numbers start at 1 and go up by one per load, unlike the picture pages' steps of
        // 30.
        assertEquals("/apps?page=2", loadMore(activity.vxatAppFragment, "c"));
        assertEquals(3, rows(activity.vxatAppFragment));
        list(activity.vxatAppFragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping an app row starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The two hlx pages send the query unchanged, with nothing appended, on their first load.
        assertEquals("/apps?page=", show(10, activity.hlxAppFragment, "{\"\":[{\"\":\"one\"},{\"\":\"two\"}]}"));
        assertEquals(2, rows(activity.hlxAppFragment));
        assertEquals("/apps?page=", show(11, activity.hlxSqAppFragment, "{\"\":[{\"\":1700000000000}]}"));
        assertEquals(1, rows(activity.hlxSqAppFragment));

        // Their next pages put the offset before the query, which makes no URL while the prefix is hidden.
        List<RefreshState> more = states(activity.hlxAppFragment);
        ((SmartRefreshLayout) activity.hlxAppFragment.requireView()).autoLoadMore();
        // The load still ends in LoadFinish even though no request is made for it.
        until(() -> more.contains(RefreshState.LoadFinish));
        assertTrue(more.contains(RefreshState.LoadFinish));
        // Four requests in all: two for the vxat page and one first page each for the two hlx
        // pages, none for this load, which also adds no rows.
        assertEquals(4, server.getRequestCount());
        assertEquals(2, rows(activity.hlxAppFragment));
    }
}
