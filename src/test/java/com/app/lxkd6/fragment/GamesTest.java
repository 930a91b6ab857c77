/*
 * Robolectric tests drive the game screens: GameActivity's category tabs and pages, the search
 * screen that loads a page in its AppWebView and reads its HTML back through the receiver, and the
 * game browser's back navigation. They borrow AppStoreTest's idle, until, rows and row to run the
 * main looper and lay lists out. Work handed to other threads is awaited with until, which
 * advances both real time and the looper's clock; page text is fed straight into
 * FirstPageParseTask or the receiver rather than fetched.
 */
package com.app.lxkd6.fragment;

import static com.app.main.AppStoreTest.idle;
import static com.app.main.AppStoreTest.row;
import static com.app.main.AppStoreTest.rows;
import static com.app.main.AppStoreTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.lxkd6.databinding.ActivityGameBinding;
import com.app.lxkd6.databinding.ActivityGameSearchBinding;
import com.app.main.GameActivity;
import com.app.main.GameBrowserActivity;
import com.app.main.GameSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.ui.AppUtils;
import listener.FirstPageParseTask;
import web.AppWebView;

/**
 * The game screens. Their category URLs, page markers and extra keys are hidden (all ""): a category's page URL then
 * can't be built, and a page's text is read as one game per character.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Test
    public void gamesShowTheCategoryTabsAndTheSearchMenuOpensTheSearch() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ActivityGameBinding binding = activity.binding;
        idle();
        assertEquals(6, binding.tab.getTabCount());
        assertEquals(6, binding.viewpager.getAdapter().getItemCount());
        // Menu item 0 is the search entry; the started intent is only recorded by the shadow, so
        // the check reads it back instead of a real launch.
        shadowOf(activity).clickMenuItem(0);
        assertEquals(GameSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryPageEndsItsRefreshWhenItsUrlCantBeBuiltAndListsAReadPage() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        GameFragment page = (GameFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GameFragment).findFirst().get();
        // Waiting on the refresh, not on rows, because a page whose URL can't be built never gets
        // an adapter; rows reads that null adapter as 0.
        until(() -> !page.binding.srl.isRefreshing());
        assertFalse(page.binding.srl.isRefreshing());
        assertNull(page.binding.rv.getAdapter());

        // The parse task runs on the test thread with text in place of a page; at one game per
        // character "abc" lists 3, and the later "de" replaces them with 2, so a first page
        // replaces the list rather than appending to it.
        new FirstPageParseTask(page.new GameFragmentCallback(), "abc", page.binding).run();
        idle();
        assertEquals(3, rows(page.binding.rv));
        assertEquals(3, GameFragment.getGameList(page).size());
        new FirstPageParseTask(page.new GameFragmentCallback(), "de", page.binding).run();
        idle();
        assertEquals(2, rows(page.binding.rv));

        // row lays the list out so child 1 exists; it is the second game of "de", hence the "e"
        // extra.
        row(page.binding.rv, 1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("e", opened.getStringExtra(""));

        // a next page that fails is asked again by the next load
        page.binding.srl.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(page.binding.srl.isLoading());
        assertEquals(1, (int) ReflectionHelpers.getField(page, "page"));
    }

    @Test
    public void searchWithAnEmptyQueryShowsTheFieldError() {
        GameSearchActivity activity = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
        ActivityGameSearchBinding binding = activity.binding;
        // An empty field sets the error and loads nothing, so the web view has no last URL; typing
        // afterwards clears the error, so the field reacts to text changes.
        binding.fab.performClick();
        assertTrue(binding.textInputLayout1.isErrorEnabled());
        assertNull(shadowOf(web(activity)).getLastLoadedUrl());
        binding.textInputEditText1.setText("x");
        assertFalse(binding.textInputLayout1.isErrorEnabled());
    }

    @Test
    public void searchLoadsThePageListsItsGamesAndATapOpensTheGame() throws Exception {
        GameSearchActivity activity = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
        ActivityGameSearchBinding binding = activity.binding;
        binding.textInputEditText1.setText("tetris");
        // The query itself is what the web view loads, and the loading dialog stays up until the
        // HTML comes back.
        binding.fab.performClick();
        AppWebView web = web(activity);
        assertEquals("tetris", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppUtils.dialog.isShowing());

        // The shadow web view never finishes loading, so onPageFinished is called by hand; after
        // idle the posted task has loaded the page script, which replaces the search URL as the
        // last loaded one.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
        assertEquals("", shadowOf(web).getLastLoadedUrl());
        ((AppWebView.HtmlReceiver) shadowOf(web).getJavascriptInterface("")).showSource("xy");
        // showSource only posts to the main thread, so until must run the looper; "xy" becomes two
        // games, and the dialog has closed by then.
        until(() -> rows(binding.rv) == 2);
        assertEquals(2, rows(binding.rv));
        assertFalse(AppUtils.dialog.isShowing());

        // Row 0 is the first character, so the game opened is "x".
        row(binding.rv, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("x", opened.getStringExtra(""));

        // a second page is read off the main thread; the shown list keeps its games until the new ones are shown
        AppWebView.HtmlReceiver receiver = (AppWebView.HtmlReceiver) shadowOf(web).getJavascriptInterface("");
        // idle first empties the queue so that runOneTask runs just the post made by
        // showSource("abc"); the loop then sleeps up to 2 s without running the looper, and the
        // count staying 2 shows new games reach the list only through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        receiver.showSource("abc");
        shadowOf(Looper.getMainLooper()).runOneTask();
        for (int i = 0; i < 40 && rows(binding.rv) == 2; i++) Thread.sleep(50);
        assertEquals(2, rows(binding.rv));
        until(() -> rows(binding.rv) == 3);
        assertEquals(3, rows(binding.rv));

        // a page that can't be read leaves the shown games as they are
        receiver.showSource(null);
        // until here runs its full 150 steps and returns false, which is ignored; the wait only
        // gives a null page time to change the list if it would.
        until(() -> rows(binding.rv) != 3);
        assertEquals(3, rows(binding.rv));
        row(binding.rv, 2).performClick();
        assertEquals("c", shadowOf(activity).getNextStartedActivity().getStringExtra(""));
    }

    /**
     * The activity keeps its web view in a private field, so it is read by reflection.
     */
    private static AppWebView web(GameSearchActivity activity) {
        return ReflectionHelpers.getField(activity, "webView");
    }

    @Test
    public void gamePageLoadsTheGameGoesBackAPageAtATimeAndClosesAtTheFirst() {
        // The game's URL goes under the "" extra, and the browser's first load must be exactly
        // that URL.
        Intent game = new Intent().putExtra("", "http://games.test/play/1");
        GameBrowserActivity activity = Robolectric.buildActivity(GameBrowserActivity.class, game).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.binding.web.getChildAt(0)).getChildAt(0);
        assertEquals("http://games.test/play/1", shadowOf(web).getLastLoadedUrl());
        // Three history entries make play/3 current; each back steps one entry, so the first back
        // lands on play/2, and the back taken at play/1 finishes the screen.
        for (int i = 1; i <= 3; i++) shadowOf(web).pushEntryToHistory("http://games.test/play/" + i);
        activity.onBackPressed();
        assertEquals("http://games.test/play/2", web.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
