/*
 * Robolectric tests drive the movie screens against a local MockWebServer. The home activity
 * builds one tab per entry in FirstActivity.movies and loads each list from that entry's url. The
 * search activity queries the sources in FirstActivity.movies_api with a film name. The details
 * activity splits a play-url string into episodes that start the player. Both static lists are
 * app-wide state that outlives a test, so each test starts with them empty, adds its own entries,
 * and uses the AppStoreTest helpers to wait for asynchronous loads and reach list rows.
 */
package com.app.main;

import static com.app.main.AppStoreTest.navigate;
import static com.app.main.AppStoreTest.row;
import static com.app.main.AppStoreTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxkd6.base.BaseFragment;
import com.app.lxkd6.databinding.FragmentMovieBinding;
import com.app.movie.activity.MovieActivity;
import com.app.movie.activity.MovieDetailsActivity;
import com.app.movie.activity.MovieSearchActivity;
import com.app.movie.activity.PlayerActivity;
import com.lxj.xpopup.impl.InputConfirmPopupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Movies: the home tabs over FirstActivity.movies, the search over the sources of movies_api, details and play. */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {
    /**
     * Each test method runs on a new instance, so every test gets its own server and its own set
     * of queued responses.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
        // These lists are static and survive from one test to the next in the same JVM, so they
        // are emptied before each test adds its entries.
        FirstActivity.movies.clear();
        FirstActivity.movies_api.clear();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a source entry with its label under the given key and its address under "url"; for
     * example, entry("name", "One", u) gives {name=One, url=u}. The home tabs use the "title" key
     * and the search sources use "name".
     */
    private static HashMap<String, Object> entry(String key, String value, String url) {
        HashMap<String, Object> entry = new HashMap<>();
        entry.put(key, value);
        entry.put("url", url);
        return entry;
    }

    /**
     * Waits for the fragment's view and then for its list to hold at least one row, so rows are
     * read only after the response has been parsed and bound. The cast assumes a BaseFragment
     * bound to FragmentMovieBinding.
     */
    @SuppressWarnings("unchecked")
    private static RecyclerView rows(Fragment fragment) throws InterruptedException {
        waitUntil(() -> fragment.getView() != null);
        RecyclerView list = ((BaseFragment<FragmentMovieBinding>) fragment).binding.rv;
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void homeTabListsItsTitlesAndATitleOpensItsSearch() throws Exception {
        // One entry yields one tab titled "Hot"; the queued body is the JSON array that the tab's
        // fragment turns into rows.
        FirstActivity.movies.add(entry("title", "Hot", server.url("/hot").toString()));
        server.enqueue(new MockResponse().setBody("[{\"title\":\"Film A\",\"image\":\"" + server.url("/a.png") + "\"}]"));
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
        waitUntil(() -> activity.binding.tabs.getTabCount() == 1);
        assertEquals("Hot", activity.binding.tabs.getTabAt(0).getText().toString());
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 1);
        RecyclerView list = rows(activity.getSupportFragmentManager().getFragments().get(0));
        // The fragment asked its entry's own address, so the recorded path is /hot.
        assertEquals("/hot", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("Film A", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        // Tapping a row starts the search activity with the row's title as the "name" extra.
        row(list, 0).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Film A", search.getStringExtra("name"));

        // The search button opens an input popup, added as the decor view's last child; confirming
        // it starts a search with the typed text.
        activity.binding.search.performClick();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        InputConfirmPopupView input = (InputConfirmPopupView) decor.getChildAt(decor.getChildCount() - 1);
        input.getEditText().setText("Film B");
        input.getConfirmTextView().performClick();
        assertEquals("Film B", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
        // Toolbar navigation finishes the home screen.
        navigate(activity.binding.toolbar);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchAsksTheChosenSourceAndAResultOpensItsDetails() throws Exception {
        // The search screen first queries the first source, so the first queued response (an empty
        // list) answers /one and the second response answers /two.
        FirstActivity.movies_api.add(entry("name", "One", server.url("/one").toString()));
        FirstActivity.movies_api.add(entry("name", "Two", server.url("/two").toString()));
        server.enqueue(new MockResponse().setBody("{\"list\":[]}"));
        server.enqueue(new MockResponse().setBody("{\"list\":[{\"vod_name\":\"Film A\",\"vod_pic\":\"p.png\",\"vod_content\":\"<p>Plot</p>\","
                + "\"vod_remarks\":\"HD\",\"type_name\":\"Drama\",\"vod_play_url\":\"x$$$Ep1$https://cdn.test/1.m3u8#Ep2$https://cdn.test/2.m3u8\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieSearchActivity.class).putExtra("name", "Film A");
        MovieSearchActivity activity = Robolectric.buildActivity(MovieSearchActivity.class, intent).setup().get();
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        // The query appends ac=detail and the URL-encoded name, so the space in "Film A" becomes
        // %20.
        assertEquals("/one?ac=detail&wd=Film%20A", first.getPath());

        RecyclerView sources = activity.binding.rv;
        assertEquals("Two", ((TextView) row(sources, 1).findViewById(R.id.title)).getText().toString());
        // Tapping the second source swaps the container fragment for one whose "api" argument ends
        // in /two. Waiting on that argument makes sure the new fragment exists before its request
        // and rows are read.
        row(sources, 1).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getString("api").endsWith("/two"));
        assertEquals("/two?ac=detail&wd=Film%20A", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        RecyclerView results = rows(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        // The result's extras map vod_name to name and type_name to pubdate. They also carry the
        // text after the "$$$" separator of vod_play_url as playurl.
        row(results, 0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Film A", details.getStringExtra("name"));
        assertEquals("Drama", details.getStringExtra("pubdate"));
        assertEquals("Ep1$https://cdn.test/1.m3u8#Ep2$https://cdn.test/2.m3u8", details.getStringExtra("playurl"));
    }

    @Test
    public void detailsShowTheFilmAndPlayItsEpisodes() throws Exception {
        // Episodes are separated by "#" and each is written as name$url, so this string yields two
        // episodes, Ep1 and Ep2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class)
                .putExtra("name", "Film A").putExtra("content", "<p>Plot</p>").putExtra("image", "p.png")
                .putExtra("remarks", "HD").putExtra("pubdate", "Drama")
                .putExtra("playurl", "Ep1$https://cdn.test/1.m3u8#Ep2$https://cdn.test/2.m3u8");
        MovieDetailsActivity activity = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
        // The content is given as HTML and shown as text; trim() lets the check ignore whitespace
        // around the rendered paragraph.
        assertEquals("Plot", activity.binding.content.getText().toString().trim());
        assertEquals("HD", activity.binding.remarks.getText().toString());
        assertEquals(2, activity.binding.rv.getAdapter().getItemCount());

        // The play button starts the first episode, passing its url and a title made of the film
        // name and the episode name joined by a space.
        activity.binding.play.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://cdn.test/1.m3u8", play.getStringExtra("url"));
        assertEquals("Film A Ep1", play.getStringExtra("title"));

        // Tapping the second episode first asks in an AlertDialog. Idling the main looper lets
        // that dialog show before it is fetched. Its positive button then starts the player with
        // Ep2's url and closes the dialog.
        row(activity.binding.rv, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://cdn.test/2.m3u8", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertTrue(!ask.isShowing());
    }
}
