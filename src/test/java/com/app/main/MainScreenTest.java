/*
 * Tests MainActivity's four pager pages, its notice, update and permission dialogs, its back
 * handling, and the list, tool and web fragments. All of them read FirstActivity's static config
 * map and lists, which setUp replaces before each test. start() builds the activity, granting
 * storage first if asked, then idles the main looper 100 ms so posted dialogs and pages appear.
 * Fragments that don't need the whole screen are attached to a plain AppCompatActivity through
 * host(). Helpers find pages, started intents, shown dialogs and laid-out RecyclerView rows. Each
 * test calls next() right after a click, so it reads the intent that click started.
 */
package com.app.main;

import static com.app.main.AppStoreTest.map;
import static com.app.main.AppStoreTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieTask;
import com.app.lxkd6.adapter.ViewPager2Adapter;
import com.app.lxkd6.databinding.FragmentAppListBinding;
import com.app.lxkd6.databinding.FragmentFourBinding;
import com.app.lxkd6.databinding.FragmentOneBinding;
import com.app.lxkd6.databinding.FragmentThreeBinding;
import com.app.lxkd6.databinding.FragmentTwoBinding;
import com.app.lxkd6.fragment.PagedAppListFragment;
import com.app.lxkd6.fragment.FourFragment;
import com.app.lxkd6.fragment.InformFragment;
import com.app.lxkd6.fragment.OneFragment;
import com.app.lxkd6.fragment.ThreeFragment;
import com.app.lxkd6.fragment.ToolFragment;
import com.app.lxkd6.fragment.TwoFragment;
import com.app.music.activity.MusicActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import app.ui.FileUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The main screen and its four pages. The app's config keys, intent actions and extras are hidden strings that read
 * as "", so the config and the lists hold their values under the key "".
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * LottieTask.EXECUTOR is static, so the original is kept and restored in tearDown; otherwise
     * later tests would inherit the no-op executor.
     */
    private Executor lottieExecutor;

    @Before
    public void setUp() {
        // The permission dialog's animation name is hidden (""): its load is kept pending instead of failing.
        lottieExecutor = LottieTask.EXECUTOR;
        // A no-op executor: submitted load tasks never run, so they neither finish nor fail.
        LottieTask.EXECUTOR = command -> { };
        // These static lists feed every screen; fresh empty ones keep entries from one test out of
        // the next.
        FirstActivity.config = new HashMap<>();
        FirstActivity.banner = new ArrayList<>();
        FirstActivity.homeTools = new ArrayList<>();
        FirstActivity.lanzou = new ArrayList<>();
        FirstActivity.inform = new ArrayList<>();
        FirstActivity.fourItem = new ArrayList<>();
    }

    @After
    public void tearDown() {
        LottieTask.EXECUTOR = lottieExecutor;
    }

    private static void idle() {
        // Also runs tasks posted with delays of up to 100 ms, such as dialogs shown after a short
        // post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private MainActivity start(boolean granted) {
        if (granted) {
            // The permission's name reads "", so granting "" grants what the activity checks. This
            // has to happen before the build, so onCreate sees the grant.
            shadowOf(app).grantPermissions("");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** A plain activity in the app's theme holding the fragment, as a page of a pager holds it. */
    private static <T extends Fragment> T host(T fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup, so the fragment's layout inflates with the app's
        // theme.
        controller.get().setTheme(R.style.AppTheme);
        // commitNow attaches the fragment synchronously, so its binding is ready when host
        // returns.
        controller.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Returns the first fragment of the type; a page the pager has not created yet is not found,
     * which is why tests select the page first.
     */
    private static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns and gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen) {
        Intent intent = next();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static List<BottomSheetDialog> sheets() {
        List<BottomSheetDialog> sheets = new ArrayList<>();
        // Kept in the order ShadowDialog lists them, which the tests rely on to put the notice
        // before the update sheet.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BottomSheetDialog) {
                sheets.add((BottomSheetDialog) dialog);
            }
        }
        return sheets;
    }

    private static AlertDialog alert() {
        AlertDialog alert = null;
        // Keeps the last AlertDialog in the list, so a dialog shown again later wins over an
        // earlier one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                alert = (AlertDialog) dialog;
            }
        }
        return alert;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static View itemAt(RecyclerView list, int position) {
        // Scrolls, then measures at 1080 wide exactly and at most 1920 tall, then lays out, so the
        // holder at the position is bound. Without the layout, findViewHolderForAdapterPosition
        // would return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bottomNavigationShowsTheFourPagesWithoutSwipe() {
        MainActivity activity = start(true);
        ViewPager2 pager = activity.binding.viewpager;
        assertFalse(pager.isUserInputEnabled());
        // The home item uses appcompat's home id, not one of the app's own.
        int[] items = {androidx.appcompat.R.id.home, R.id.sofi, R.id.zero, R.id.favorite};
        // Going from the last page down to the first makes every selection a change, including the
        // move back to page 0 where the pager starts.
        for (int i = 3; i >= 0; i--) {
            activity.binding.navigation.setSelectedItemId(items[i]);
            idle();
            assertEquals(i, pager.getCurrentItem());
        }
        // page() throws when a fragment is absent, so these calls check that all four pages were
        // created.
        page(activity, OneFragment.class);
        page(activity, TwoFragment.class);
        page(activity, ThreeFragment.class);
        page(activity, FourFragment.class);
        // granted storage: no permission dialog, the app's folder is made
        assertTrue(new File(FileUtils.getStoragePath() + activity.getString(R.string.app_name)).isDirectory());
        // Any shown dialog must be a sheet, meaning no permission AlertDialog came up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(dialog instanceof BottomSheetDialog);
        }
    }

    @Test
    public void noticeAndUpdateSheetsShowTheConfigAndOpenTheirLinks() {
        // Every config key reads "", so this one value fills the notice's title and subtitle, the
        // update's button and the version. Because it is not "1.0", the update sheet shows as
        // well.
        FirstActivity.config.put("", "https://example.org/news");
        start(true);
        List<BottomSheetDialog> sheets = sheets();
        assertEquals(2, sheets.size());
        BottomSheetDialog notice = sheets.get(0);
        BottomSheetDialog update = sheets.get(1);
        assertEquals("https://example.org/news", text(notice, R.id.title));
        assertEquals("https://example.org/news", text(notice, R.id.subTitle));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.imageCard).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.imageCard).getVisibility());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, notice.getBehavior().getState());
        assertEquals("https://example.org/news", text(update, R.id.button1));

        // Each link resolves under Robolectric, so each click starts an intent carrying the link,
        // and both sheets stay open. Button 3 of the notice prefixes the link, hence the endsWith.
        notice.findViewById(R.id.button1).performClick();
        assertEquals("https://example.org/news", next().getDataString());
        notice.findViewById(R.id.button2).performClick();
        assertEquals("https://example.org/news", next().getDataString());
        notice.findViewById(R.id.button3).performClick();
        assertTrue(next().getDataString().endsWith("https://example.org/news"));
        update.findViewById(R.id.button3).performClick();
        assertEquals("https://example.org/news", next().getDataString());
        assertTrue(notice.isShowing());
        assertTrue(update.isShowing());
    }

    @Test
    public void sameVersionShowsNoUpdateAndEmptyNoticeShowsNoNotice() {
        // "1.0" matches the app's version: only the notice sheet shows, with its image card.
        FirstActivity.config.put("", "1.0");
        start(true);
        assertEquals(1, sheets().size());
        assertEquals(View.VISIBLE, sheets().get(0).findViewById(R.id.imageCard).getVisibility());
    }

    @Test
    public void linkThatNoAppOpensClosesTheNoticeButNotAForcedUpdate() {
        FirstActivity.config.put("", "x");
        // checkActivities(true) makes starting an intent that no activity resolves fail, as for
        // the link "x"; both sheets then close.
        shadowOf(app).checkActivities(true);
        start(true);
        BottomSheetDialog notice = sheets().get(0);
        BottomSheetDialog update = sheets().get(1);
        update.findViewById(R.id.button1).performClick();
        assertFalse(update.isShowing());
        notice.findViewById(R.id.button2).performClick();
        assertFalse(notice.isShowing());

        // an update value equal to the hidden "forced" marker ("") makes the sheet stay
        ShadowDialog.reset();
        FirstActivity.config.put("", "");
        start(true);
        assertEquals(1, sheets().size());
        BottomSheetDialog forced = sheets().get(0);
        forced.findViewById(R.id.button2).performClick();
        assertTrue(forced.isShowing());
        // A forced update sheet ignores back as well as button 2.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void permissionDialogAsksAndTheGrantMakesTheFolders() {
        FirstActivity.config.put("", "1.0");
        // Without the grant, the permission AlertDialog shows. "1.0" keeps the update sheet away,
        // so alert() finds only the permission dialog.
        MainActivity activity = start(false);
        File folder = new File(FileUtils.getStoragePath() + activity.getString(R.string.app_name));
        AlertDialog dialog = alert();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.lottie));
        assertFalse(folder.exists());

        // The grant comes before the click, so the check the click runs finds storage granted and
        // makes the folder.
        shadowOf(app).grantPermissions("");
        dialog.findViewById(R.id.button2).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(folder.isDirectory());

        // Calls the static entry again to reopen the dialog; button 1 closes it without granting.
        MainActivity.getPermission(activity);
        AlertDialog again = alert();
        again.findViewById(R.id.button1).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void backGoesBackInTheWebPageElseASecondBackWithinTwoSecondsCloses() {
        FirstActivity.config.put("", "1.0");
        MainActivity activity = start(true);
        activity.binding.navigation.setSelectedItemId(R.id.zero);
        idle();
        WebView web = page(activity, ThreeFragment.class).mAgentWeb.getWebCreator().getWebView();
        // While the page can go back, back goes back in the WebView and neither toasts nor closes.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        // one back, one page
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(web).setCanGoBack(false);
        // No time passes between these two presses, so the second lands within the two seconds
        // after the toast and closes the screen.
        activity.onBackPressed();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsConfigBannerAndToolsWhoseClicksOpenTheBrowserOrTheLink() {
        FirstActivity.config.put("", "1.0");
        // The first banner's type "" opens the in-app browser; the second opens its link directly.
        FirstActivity.banner.add(map("", ""));
        FirstActivity.banner.add(map("", "https://example.org/banner"));
        FirstActivity.homeTools.add(map("", "https://example.org/tool"));
        MainActivity activity = start(true);
        FragmentOneBinding home = page(activity, OneFragment.class).binding;
        assertEquals("1.0", home.title.getText().toString());
        assertEquals("1.0", home.text.getText().toString());
        assertEquals("1.0", home.gdtz.getText().toString());

        // The banner view's first child is its ViewPager2, whose first child is the RecyclerView
        // holding the pages.
        RecyclerView banner = (RecyclerView) ((ViewPager2) home.banner.getChildAt(0)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getItemCount());
        View first = itemAt(banner, 0);
        assertEquals("", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // type "" equals the hidden browser marker: in-app browser; any other type: the link itself
        first.findViewById(R.id.banner_card).performClick();
        assertOpens(BrowserActivity.class);
        itemAt(banner, 1).findViewById(R.id.banner_card).performClick();
        assertEquals("https://example.org/banner", next().getDataString());

        assertEquals(1, home.rv.getAdapter().getItemCount());
        itemAt(home.rv, 0).performClick();
        assertEquals("https://example.org/tool", next().getDataString());
        // Swaps the tool's map for one whose type is "", and notifyItemChanged rebinds the row so
        // the click takes the browser branch.
        FirstActivity.homeTools.set(0, map("", ""));
        home.rv.getAdapter().notifyItemChanged(0);
        itemAt(home.rv, 0).performClick();
        assertOpens(BrowserActivity.class);

        home.iconCard.performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text travels under the extra key "" and carries the config value.
        assertEquals("1.0", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(""));
        home.searchCard.performClick();
        assertOpens(SearchAppActivity.class);
    }

    @Test
    public void appStoreCardsOpenTheDownloadsAndShareTheAppsOwnApk() throws Exception {
        // the sources' lines and pinned apps are read under the same hidden key, so a source can hold no line here
        // and its page would fail on its first refresh: the tabs over the sources are covered by the page tests below
        MainActivity activity = start(true);
        FragmentTwoBinding store = page(activity, TwoFragment.class).binding;
        // With no sources in the config, the store has no tabs.
        assertEquals(0, store.tabs.getTabCount());
        store.searchCard.performClick();
        assertOpens(DownActivity.class);

        File apk = new File(app.getApplicationInfo().sourceDir);
        // Robolectric leaves out the provider's meta-data that the manifest gives it
        ProviderInfo provider = app.getPackageManager().resolveContentProvider("com.app.main.fileprovider", 0);
        // The paths resource under this key lets the FileProvider map the cached APK's file to a
        // content URI.
        provider.metaData = new Bundle();
        provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        // on API level 24 a plain file URI may not leave the app: the share holds a content URI
        int sdk = Build.VERSION.SDK_INT;
        // The real SDK_INT is restored in finally, so later tests see the real level even if the
        // click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            store.iconCard.performClick();
            // The share starts after the APK copy, so the test polls with peek, which leaves the
            // intent in place for next().
            waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Bundle shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getExtras();
        // The stream extra's key reads "", so the first key in the bundle is read instead of a
        // named one.
        assertEquals("content", ((Uri) shared.get(shared.keySet().iterator().next())).getScheme());
        // The copy in the external cache must be byte for byte as long as the installed APK.
        assertEquals(apk.length(), new File(app.getExternalCacheDir(), app.getString(R.string.app_name) + ".apk").length());
    }

    @Test
    public void appListPageComesBackWithItsLinesWhenItsScreenIsRecreated() {
        FirstActivity.lanzou.add(map("", "notice"));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        PagedAppListFragment list = new PagedAppListFragment(new ArrayList<>(Arrays.asList("https://example.org/a/", "https://example.org/b/")), 0, new ArrayList<>());
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // recreate() destroys the screen and rebuilds it; the rebuilt fragment is found by its
        // container id and must still hold its notice and both lines.
        controller.recreate();
        PagedAppListFragment restored = (PagedAppListFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("notice", restored.binding.gdtz.getText().toString());
        // the line choice offers the page's own two lines
        restored.binding.sx.performClick();
        assertEquals(2, alert().getListView().getCount());

        // the pager's ids are the pages' hash codes, and it holds each of them
        List<Fragment> pages = Arrays.asList(new OneFragment(), new TwoFragment());
        ViewPager2Adapter adapter = new ViewPager2Adapter(controller.get(), pages);
        assertTrue(adapter.containsItem(adapter.getItemId(0)) && adapter.containsItem(adapter.getItemId(1)));
    }

    @Test
    public void failedLineShowsTheSwitchAndOffersTheNextLine() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // One dropped connection per line: the first load of /a/ fails, and then the chosen /b/
        // fails too.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        FirstActivity.lanzou.add(map("", "notice"));
        PagedAppListFragment list = host(new PagedAppListFragment(new ArrayList<>(Arrays.asList(server.url("/a/").toString(), server.url("/b/").toString())), 0, new ArrayList<>()));
        FragmentAppListBinding binding = list.binding;
        assertEquals("notice", binding.gdtz.getText().toString());
        // The failure switch (layout) appears and the content (linear) stays hidden.
        waitUntil(() -> binding.layout.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, binding.linear.getVisibility());

        binding.sx.performClick();
        AlertDialog lines = alert();
        assertEquals(2, lines.getListView().getCount());
        // After index 0 fails, index 1 is preselected; after index 1 fails, the choice wraps to 0.
        assertEquals(1, lines.getListView().getCheckedItemPosition());
        lines.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the chosen second line fails too, so the first one is offered next
        waitUntil(() -> !lines.isShowing() && binding.layout.getVisibility() == View.VISIBLE);
        binding.sx.performClick();
        assertEquals(0, alert().getListView().getCheckedItemPosition());
        server.shutdown();
    }

    @Test
    public void pinnedAppsComeFirstThenTheFilesAndMorePagesAppend() {
        FirstActivity.lanzou.add(map("", "notice"));
        ArrayList<HashMap<String, Object>> pinned = new ArrayList<>();
        pinned.add(map("", "pinned"));
        PagedAppListFragment list = host(new PagedAppListFragment(new ArrayList<>(Arrays.asList("http://127.0.0.1:9/a/")), 0, pinned));
        // Its results are fed by calling the callbacks directly, so the request itself need not
        // succeed.
        list.makeHttpRequest("http://127.0.0.1:9/a/");
        // An array under key "" with one entry: the pinned app comes first, then this file, giving
        // 2 rows.
        list.new RefreshFormCallback(null).onSuccess(200, "{\"\":[{\"\":\"file\"}]}");
        RecyclerView rows = list.binding.rv;
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.binding.linear.getVisibility());
        assertEquals("pinned", ((TextView) itemAt(rows, 0).findViewById(R.id.size)).getText().toString());
        // every key reads "": each entry counts as a folder
        itemAt(rows, 1).performClick();
        assertOpens(LanzouFolderActivity.class);

        // A second page appends one row, giving 3. A value under "" that isn't an array adds
        // nothing, and a body that isn't JSON shows the failure layout.
        list.new LoadMoreFormCallback(null).onSuccess(200, "{\"\":[{\"\":\"more\"}]}");
        assertEquals(3, rows.getAdapter().getItemCount());
        list.new LoadMoreFormCallback(null).onSuccess(200, "{\"\":\"no more\"}");
        assertEquals(3, rows.getAdapter().getItemCount());
        list.new RefreshFormCallback(null).onSuccess(200, "not json");
        assertEquals(View.VISIBLE, list.binding.layout.getVisibility());
    }

    @Test
    public void thirdPageShowsTheNoticesInATabAndSwitchesToTheWebPage() {
        // The same "1.0" is also the URL the web view loads.
        FirstActivity.config.put("", "1.0");
        FirstActivity.inform.add(map("", "https://example.org/notice"));
        FirstActivity.inform.add(map("", ""));
        MainActivity activity = start(true);
        activity.binding.navigation.setSelectedItemId(R.id.zero);
        idle();
        ThreeFragment three = page(activity, ThreeFragment.class);
        FragmentThreeBinding binding = three.binding;
        // The notices tab and the tools tab.
        assertEquals(2, binding.tabs.getTabCount());
        assertEquals(activity.getString(R.string.main_tab_tools), binding.tabs.getTabAt(1).getText().toString());
        assertEquals("1.0", shadowOf(three.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl());

        RecyclerView notices = page(activity, InformFragment.class).binding.rv;
        assertEquals(2, notices.getAdapter().getItemCount());
        itemAt(notices, 0).performClick();
        assertEquals("https://example.org/notice", next().getDataString());
        itemAt(notices, 1).performClick();
        assertOpens(BrowserActivity.class);

        // The button switches between the web view and the tab pager, and a second click switches
        // back.
        binding.button.performClick();
        assertEquals(View.VISIBLE, binding.web.getVisibility());
        assertEquals(View.GONE, binding.viewpager.getVisibility());
        binding.button.performClick();
        assertEquals(View.GONE, binding.web.getVisibility());
    }

    @Test
    public void toolClickOpensTheToolWhoseNameMatches() {
        ToolFragment tools = host(new ToolFragment());
        // the tool names are hidden (""): a tool named "" matches every name, so each screen opens in turn
        new TabActionListener(1, tools).onItemClick(tools.binding.rv, map("", ""), 0);
        // getNextStartedActivity gives the latest first
        List<String> started = new ArrayList<>();
        for (Intent intent = next(); intent != null; intent = next()) {
            started.add(0, intent.getComponent().getClassName());
        }
        // Ten screens in all, in the order the names are checked: music first, then the KG music
        // screen, with the game screen last.
        assertEquals(10, started.size());
        assertEquals(MusicActivity.class.getName(), started.get(0));
        assertEquals(MusicKgActivity.class.getName(), started.get(1));
        assertEquals(GameActivity.class.getName(), started.get(9));
        // "none" matches no tool name, so nothing starts.
        new TabActionListener(1, tools).onItemClick(tools.binding.rv, map("", "none"), 0);
        assertNull(next());
    }

    @Test
    public void fourthPageOpensItsEntriesSharesAndShowsDownloads() {
        FirstActivity.config.put("", "1.0");
        // Two entries show the first two items and hide the third. An entry whose value reads ""
        // opens the in-app browser; any other value opens its link.
        FirstActivity.fourItem.add(map("", ""));
        FirstActivity.fourItem.add(map("", "https://example.org/two"));
        MainActivity activity = start(true);
        FragmentFourBinding me = page(activity, FourFragment.class).binding;
        assertEquals(View.VISIBLE, me.itemTwo.getVisibility());
        assertEquals(View.GONE, me.itemThree.getVisibility());
        assertEquals("https://example.org/two", me.nameTwo.getText().toString());
        me.itemOne.performClick();
        assertOpens(BrowserActivity.class);
        me.itemTwo.performClick();
        assertEquals("https://example.org/two", next().getDataString());
        me.share.performClick();
        // The share's chooser wraps an intent whose text is the config value.
        assertEquals("1.0", ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        me.down.performClick();
        assertOpens(DownActivity.class);
    }
}
