/*
 * Parses the first page of a game list on a worker thread and puts the result into GameFragment's
 * list on the UI thread. Parsing narrows the page text twice with substringBetween, splits it into
 * entries, and reads three fields from each entry into a map. The markers and keys all come from
 * GameFragment.stringDecrypt. On success it runs DispatchRunnable2 with code 1; any exception
 * shows a snackbar whose action is a RetryAction.
 */
package listener;

import com.app.lxkd6.databinding.FragmentMovieBinding;
import com.app.lxkd6.fragment.GameFragment;
import com.app.main.DispatchRunnable2;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.AppUtils;

/**
 * Reads the games of the first page of a game list (off the main thread) into the fragment's list,
 * which it replaces, then shows the list; a page that can't be read gets the snackbar that a later
 * page gets.
 */
public final class FirstPageParseTask implements Runnable {
    private final GameFragment.GameFragmentCallback callback;
    private final String page;
    private final FragmentMovieBinding binding;

    public FirstPageParseTask(GameFragment.GameFragmentCallback callback, String page, FragmentMovieBinding binding) {
        this.callback = callback;
        this.page = page;
        this.binding = binding;
    }

    @Override
    public void run() {
        GameFragment fragment = callback.fragment;
        try {
            // Fetched here but changed only inside the runOnUiThread block, so the list is never
            // modified from the worker thread.
            ArrayList<HashMap<String, Object>> listmap = GameFragment.getGameList(fragment);
            // Built apart from the shared list, so an exception partway through leaves the rows
            // already shown untouched.
            ArrayList<HashMap<String, Object>> firstlistmap = new ArrayList<>();
            // The page is cut to a section, cut again, then split into one string per entry; a
            // missing marker throws and leads to the snackbar.
            for (String li : AppUtils.substringBetween(AppUtils.substringBetween(page, GameFragment.stringDecrypt("", 52), GameFragment.stringDecrypt("", 52)), GameFragment.stringDecrypt("", 52), GameFragment.stringDecrypt("", 52)).split(GameFragment.stringDecrypt("", 52))) {
                HashMap<String, Object> lm = new HashMap<>();
                lm.put(GameFragment.stringDecrypt("", 52), AppUtils.substringBetween(li, GameFragment.stringDecrypt("", 52), GameFragment.stringDecrypt("", 52)));
                // This field is narrowed twice and then has one substring replaced before it is
                // stored.
                lm.put(GameFragment.stringDecrypt("", 52), AppUtils.substringBetween(AppUtils.substringBetween(li, GameFragment.stringDecrypt("", 52), GameFragment.stringDecrypt("", 52)), GameFragment.stringDecrypt("", 52), GameFragment.stringDecrypt("", 52)).replace(GameFragment.stringDecrypt("", 52), GameFragment.stringDecrypt("", 52)));
                lm.put(GameFragment.stringDecrypt("", 52), AppUtils.substringBetween(AppUtils.substringBetween(li, GameFragment.stringDecrypt("", 52), GameFragment.stringDecrypt("", 52)), GameFragment.stringDecrypt("", 52), GameFragment.stringDecrypt("", 52)));
                firstlistmap.add(lm);
            }
            fragment.context.runOnUiThread(() -> {
                // Clearing first makes the first page replace the list instead of adding to it.
                listmap.clear();
                listmap.addAll(firstlistmap);
                new DispatchRunnable2(1, callback, binding).run();
            });
        } catch (Exception err) {
            err.printStackTrace();
            // Posted to the UI thread because the exception is caught on the worker thread.
            fragment.context.runOnUiThread(() -> Snackbar.make(binding.getRoot(), GameFragment.stringDecrypt("", 52), Snackbar.LENGTH_LONG).setAction(GameFragment.stringDecrypt("", 52), new RetryAction()).show());
        }
    }
}
