/*
 * Robolectric tests drive the music activity, its shared player and queue, and the KG search
 * screen against a MockWebServer whose dispatcher answers fixed paths. Setup points the static
 * sources of MusicActivity, LrcFragment and the PlayerHolder player at the server. It also
 * registers media info for every audio address the song endpoint can return, so ShadowMediaPlayer
 * can prepare and play them. Song lists are reached by paging the activity's ViewPager2 and
 * waiting for rows, and playback is checked through the player's metadata and isPlaying.
 * PlayerHolder and PlayQueue are singletons that outlive a test, so teardown pauses the player.
 */
package com.app.main;

import static com.app.main.AppStoreTest.row;
import static com.app.main.AppStoreTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxkd6.adapter.ViewPager2Adapter;
import com.app.lxkd6.databinding.ActivityMusicKgBinding;
import com.app.lxkd6.databinding.FragmentLrcBinding;
import com.app.music.activity.MusicActivity;
import com.app.music.fragment.MusicListFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.ui.AppUtils;
import app.ui.ResultDialogTask;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import playback.PlayQueue;
import playback.PlayerHolder;

/** The music screens: song lists, the play queue and player, the play list, lyrics, and the KG search player. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * A new server per test instance, so no test sees another's requests.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        // The dispatcher answers by path rather than from a queue, so requests can come in any
        // order and repeat, as page loads and song lookups do here.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // A song lookup answers with the audio address for its id: /song?id=22 gives
                // <server>/audio22.mp3, because substring(9) drops the nine characters of
                // "/song?id=".
                if (path.startsWith("/song?id=")) {
                    return new MockResponse().setBody(server.url("/audio" + path.substring(9) + ".mp3").toString());
                }
                switch (path) {
                    // These are three list shapes. Rank rows carry rid, top rows carry id, and
                    // find rows use upper-case keys with a MUSIC_ prefixed rid. /rank1, /top1 and
                    // /find1 are page 1 of each source, and /rank2 is the next page of the first.
                    case "/rank1": return new MockResponse().setBody("[{\"name\":\"A\",\"artist\":\"X\",\"rid\":\"11\"},{\"name\":\"B\",\"artist\":\"Y\",\"rid\":\"22\"}]");
                    case "/rank2": return new MockResponse().setBody("[{\"name\":\"C\",\"artist\":\"Z\",\"rid\":\"33\"}]");
                    case "/top1": return new MockResponse().setBody("[{\"name\":\"D\",\"artist\":\"W\",\"id\":\"44\"}]");
                    case "/find1": return new MockResponse().setBody("[{\"SONGNAME\":\"E\",\"ARTIST\":\"V\",\"MUSICRID\":\"MUSIC_55\"}]");
                    // A body that cannot be parsed as JSON, used by the failing-list test.
                    case "/bad1": return new MockResponse().setBody("not json");
                    case "/lrc22": return new MockResponse().setBody("[00:01.00]first\n[00:03.00]second");
                    case "/kg": return new MockResponse().setBody("{\"\":[{\"\":\"one\"},{\"\":\"two\"}]}");
                    // Every other path, including later pages of the top and find sources, gets a
                    // 404.
                    default: return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // The shadow media player only prepares data sources it has info for. Each audio address
        // is registered with a 180000 ms duration and no preparation delay.
        for (String id : new String[]{"11", "22", "33", "44", "55"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/audio" + id + ".mp3").toString()),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        // These statics route song, lyric and list requests to the server. MusicActivity.sources
        // is indexed by tab, so tab 0 asks /rank, tab 1 asks /top and tab 2 asks /find, each
        // followed by a page number.
        PlayerHolder.getInstance().player.source = server.url("/song?id=").toString();
        MusicActivity.LrcFragment.source = server.url("/lrc").toString();
        MusicActivity.sources = new String[]{server.url("/rank").toString(), server.url("/top").toString(), server.url("/find").toString()};
    }

    @After
    public void stop() throws Exception {
        // The player singleton keeps running across tests, so it is paused before the server it
        // streams from shuts down.
        PlayerHolder.getInstance().player.getControls().pause();
        server.shutdown();
    }

    /**
     * Switches the pager without animation and takes the fragment from the adapter's
     * createFragment for that index, then waits until it is resumed. The later waits only pass if
     * that instance is the one the pager shows.
     */
    private static MusicListFragment fragment(MusicActivity activity, int index) throws InterruptedException {
        activity.getBinding().viewpager.setCurrentItem(index, false);
        MusicListFragment fragment = (MusicListFragment) ((ViewPager2Adapter) activity.getBinding().viewpager.getAdapter()).createFragment(index);
        waitUntil(() -> fragment.isResumed());
        return fragment;
    }

    /**
     * Waits for the adapter to exist and hold rows, because the list is bound only after its
     * request is answered.
     */
    private static RecyclerView page(MusicActivity activity, int index) throws InterruptedException {
        MusicListFragment fragment = fragment(activity, index);
        waitUntil(() -> fragment.binding.rv.getAdapter() != null && fragment.binding.rv.getAdapter().getItemCount() > 0);
        return fragment.binding.rv;
    }

    /**
     * A child of 0 clicks the whole row; any other value clicks the row's view with that id.
     */
    private static void tap(RecyclerView rv, int position, int child) {
        View row = row(rv, position);
        (child == 0 ? row : row.findViewById(child)).performClick();
    }

    /**
     * Returns true only while the player runs and its display title matches. The metadata is
     * checked for null because it is absent before the first song loads.
     */
    private static boolean playing(String title) {
        MediaMetadataCompat metadata = PlayerHolder.getInstance().player.getMetadata();
        return PlayerHolder.getInstance().player.isPlaying() && metadata != null
                && title.equals(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
    }

    @Test
    public void tappedSongPlaysThroughQueueAndBarPausesResumesAndSkips() throws Exception {
        // Tapping row 1 of the rank tab queues that page's two songs and plays B at queue position
        // 1.
        MusicActivity activity = Robolectric.setupActivity(MusicActivity.class);
        tap(page(activity, 0), 1, 0);
        waitUntil(() -> playing("B"));
        assertEquals(1, PlayQueue.getInstance().position);
        assertEquals(2, MusicActivity.playList.size());
        assertEquals("B", activity.getBinding().title.getText().toString());
        // While playing, the play button's drawable comes from one resource id; after a pause it
        // comes from the other, and each toggle is checked against them.
        assertEquals(2131165494, shadowOf(activity.getBinding().play.getDrawable()).getCreatedFromResId());

        activity.getBinding().play.performClick();
        assertFalse(PlayerHolder.getInstance().player.isPlaying());
        assertEquals(2131165495, shadowOf(activity.getBinding().play.getDrawable()).getCreatedFromResId());
        activity.getBinding().play.performClick();
        assertTrue(PlayerHolder.getInstance().player.isPlaying());

        // Next wraps around: from position 1 of a two-song queue it returns to position 0, which
        // is song A.
        activity.getBinding().next.performClick();
        waitUntil(() -> playing("A"));
        assertEquals(0, PlayQueue.getInstance().position);
    }

    @Test
    public void eachListShapeQueuesItsOwnKeysAndLoadsMorePages() throws Exception {
        MusicActivity activity = Robolectric.setupActivity(MusicActivity.class);
        RecyclerView rank = page(activity, 0);
        MusicListFragment first = fragment(activity, 0);
        // Calls the load-more callback directly for the first source. It fetches /rank2, whose one
        // row is appended to the first two, making 3.
        new FragmentCallbackDispatcher(first, MusicActivity.sources[0]).onLoadMore(first.binding.srl);
        waitUntil(() -> rank.getAdapter().getItemCount() == 3);

        // The top tab's row plays D, taking media id 44 from its id key. The find tab's MUSIC_55
        // rid becomes media id 55, and its ARTIST value V is shown as the subtitle.
        tap(page(activity, 1), 0, 0);
        waitUntil(() -> playing("D"));
        assertEquals("44", PlayerHolder.getInstance().player.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));

        tap(page(activity, 2), 0, 0);
        waitUntil(() -> playing("E"));
        assertEquals("55", PlayerHolder.getInstance().player.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertEquals("V", activity.getBinding().subTitle.getText().toString());
    }

    @Test
    public void badOrUnreachableListShowsNoSongsAndUnreachableSongStopsTheBar() throws Exception {
        // Tab 0 gets unparsable JSON, tab 1 gets an empty address, and tab 2 keeps the working
        // find source.
        MusicActivity.sources = new String[]{server.url("/bad").toString(), "", server.url("/find").toString()};
        MusicActivity activity = Robolectric.setupActivity(MusicActivity.class);
        MusicListFragment bad = fragment(activity, 0);
        // Waits for the request and for the refresh layout to leave its opening state, so the
        // empty list is checked after the failed parse rather than before loading.
        waitUntil(() -> server.getRequestCount() > 0 && !bad.binding.srl.getState().isOpening);
        assertTrue(MusicListFragment.getList(bad).isEmpty());
        MusicListFragment unreachable = fragment(activity, 1);
        // Two seconds of main-looper time give the empty-address tab the chance to bind an
        // adapter; none appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(unreachable.binding.rv.getAdapter());

        // With an empty song source the lookup fails. The bar still shows the title E, but a
        // second later the player is not playing and holds no url.
        PlayerHolder.getInstance().player.source = "";
        tap(page(activity, 2), 0, 0);
        waitUntil(() -> activity.getBinding().title.getText().toString().equals("E"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(PlayerHolder.getInstance().player.isPlaying());
        assertNull(PlayerHolder.getInstance().player.url);
    }

    @Test
    public void playListPlaysTappedRowAndLyricsFollowTheSong() throws Exception {
        MusicActivity activity = Robolectric.setupActivity(MusicActivity.class);
        tap(page(activity, 0), 1, 0);
        waitUntil(() -> playing("B"));
        // Page 0 of the bottom sheet pager is the play list. It lists the two queued songs, and
        // tapping a row's name plays that song.
        activity.getBinding().sheetViewpager.setCurrentItem(0, false);
        RecyclerView list = activity.getBinding().sheetViewpager.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tap(list, 0, R.id.name);
        waitUntil(() -> playing("A"));

        tap(page(activity, 0), 1, 0);
        waitUntil(() -> playing("B"));
        // The lyrics button moves the sheet to page 1. The lyrics fragment fetches /lrc22 for song
        // B's rid 22, and its view then holds the parsed lines.
        activity.getBinding().lrc.performClick();
        assertEquals(1, activity.getBinding().sheetViewpager.getCurrentItem());
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MusicActivity.LrcFragment
                && ((FragmentLrcBinding) ((MusicActivity.LrcFragment) f).binding).lrcview.hasLrc()));
    }

    @Test
    public void linkAnswerShowsCopyDialogAndFailureShowsSnackbar() throws Exception {
        MusicActivity activity = Robolectric.setupActivity(MusicActivity.class);
        // The loading dialog is shown first, so each outcome can be checked for closing it.
        AppUtils.showLoadingDialog(activity);
        // A 200 answer with a link shows an AlertDialog whose positive button puts that link on
        // the clipboard.
        new ResultDialogTask(activity, "22", activity.getBinding().getRoot()).onSuccess(200, "http://song/22.mp3");
        assertFalse(AppUtils.dialog.isShowing());
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://song/22.mp3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppUtils.showLoadingDialog(activity);
        // An IOException closes the loading dialog as well.
        new ResultDialogTask(activity, "22", activity.getBinding().getRoot()).onError(new java.io.IOException("offline"));
        assertFalse(AppUtils.dialog.isShowing());
    }

    @Test
    public void downloadSheetWaitsForStoragePermissionAndCancelCloses() throws Exception {
        MusicActivity activity = Robolectric.setupActivity(MusicActivity.class);
        tap(page(activity, 0), 0, 0);
        waitUntil(() -> playing("A"));
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Because the storage permission is not yet granted, the sheet's button2 requests it, and
        // a denial leaves the sheet open. Once granted, the same button closes the sheet.
        activity.getBinding().download.performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(storage[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(sheet.isShowing());
        shadowOf(activity).grantPermissions(storage);
        sheet.findViewById(R.id.button2).performClick();
        assertFalse(sheet.isShowing());

        // On a fresh sheet, button1 closes it without any permission step.
        activity.getBinding().download.performClick();
        BottomSheetDialog again = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.button1).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void kgSearchListsSongsAndRowRequestWithHiddenAddressClosesLoading() throws Exception {
        // The edit text holds the full request address; search fills the list with two rows from
        // /kg and hides the loading dialog.
        MusicKgActivity activity = Robolectric.setupActivity(MusicKgActivity.class);
        ActivityMusicKgBinding binding = (ActivityMusicKgBinding) activity.binding;
        binding.textInputEditText1.setText(server.url("/kg").toString());
        binding.search.performClick();
        waitUntil(() -> binding.rv.getAdapter() != null && binding.rv.getAdapter().getItemCount() == 2);
        assertFalse(AppUtils.dialog.isShowing());
        assertEquals("one", ((TextView) row(binding.rv, 0).findViewById(R.id.name)).getText().toString());

        // Tapping a row shows the loading dialog until its request ends; the row's more button
        // closes the dialog the same way.
        tap(binding.rv, 1, 0);
        assertTrue(AppUtils.dialog.isShowing());
        waitUntil(() -> !AppUtils.dialog.isShowing());
        tap(binding.rv, 1, R.id.more);
        waitUntil(() -> !AppUtils.dialog.isShowing());
    }

    @Test
    public void kgSongPlaysWithProgressPausesShowsDetailAndEnds() throws Exception {
        MusicKgActivity activity = Robolectric.setupActivity(MusicKgActivity.class);
        ActivityMusicKgBinding binding = (ActivityMusicKgBinding) activity.binding;
        // Answering "{}" leaves the callback with no address, and the player is handed the data
        // source "null". Media info with a 5000 ms duration is registered under that name so the
        // shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("null"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AppUtils.showLoadingDialog(activity);
        new KgSongPlayCallback(new MusicKgActivity.SearchCallback(activity)).onSuccess(200, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppUtils.dialog.isShowing());
        assertTrue(MusicKgActivity.getPlayer(activity).isPlaying());
        // The progress bar's maximum is the track duration, 5000 ms.
        assertEquals(5000, binding.progressBar.getMax());
        assertEquals(2131165494, shadowOf(binding.play.getDrawable()).getCreatedFromResId());

        // 2.1 seconds of main-looper time advance the shadow player, and the periodic update moves
        // the progress to at least 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(binding.progressBar.getProgress() >= 2000);
        // The play card toggles between pause and resume, switching the drawable between the same
        // two resource ids as the music bar.
        binding.playCard.performClick();
        assertFalse(MusicKgActivity.getPlayer(activity).isPlaying());
        assertEquals(2131165495, shadowOf(binding.play.getDrawable()).getCreatedFromResId());
        binding.playCard.performClick();
        assertTrue(MusicKgActivity.getPlayer(activity).isPlaying());

        // The play layout opens a detail dialog. Four more seconds carry the 5000 ms track past
        // its end (2.1 + 4 > 5), which closes the dialog, resets the progress to 0 and brings back
        // the drawable shown after a pause.
        binding.playLayout.performClick();
        assertTrue(MusicKgActivity.getDialog(activity).isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(MusicKgActivity.getDialog(activity).isShowing());
        assertEquals(0, binding.progressBar.getProgress());
        assertEquals(2131165495, shadowOf(binding.play.getDrawable()).getCreatedFromResId());
    }
}
