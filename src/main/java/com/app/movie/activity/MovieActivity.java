/*
 * Builds the movie home screen by wiring the toolbar's back button and the search button to click
 * handlers, then does the rest of the set-up in a task posted on the view pager. refresh builds
 * one MovieFragment per entry of FirstActivity.movies and gives each only its index, then ties a
 * TabLayout to the pager. The tab and page counts therefore both follow the size of that list at
 * the moment refresh runs. The search dialog hands a non-empty name to MovieSearchActivity under
 * the "name" extra.
 */
package com.app.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.lxkd6.adapter.ViewPager2Adapter;
import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityMovieBinding;
import com.app.main.ClickDispatcher;
import com.app.main.ClickRouter;
import com.app.main.FirstActivity;
import com.app.main.R;
import com.app.main.RunnableDispatcher2;
import com.app.main.WrapperListener;
import com.app.movie.fragment.MovieFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/** The movie home: a tab per entry of FirstActivity.movies, each a MovieFragment, and a search box. */
public class MovieActivity extends BaseActivity<ActivityMovieBinding> {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        binding.toolbar.setNavigationOnClickListener(new ClickRouter(4, this));
        binding.search.setOnClickListener(new ClickDispatcher(6, this));
        // Posting puts this work on the main thread after the current pass, once the pager is
        // attached, rather than running it inside initActivity.
        binding.viewpager.post(new RunnableDispatcher2(1, this));
    }

    public static void onMenuClicked(MovieActivity activity, View view) {
        activity.finish();
    }

    /** Asks for a name and opens its search. */
    public static void onViewClicked(MovieActivity activity, View view) {
        // The input dialog gets a title, no initial text and a hint; its listener receives the
        // typed text.
        new XPopup.Builder(activity).asInputConfirm(activity.getString(R.string.movie_search), null,
                activity.getString(R.string.movie_search_hint), text -> {
                    // Null or empty text is ignored, but text made only of spaces still opens the
                    // search, where MovieSearchActivity trims it to empty and searches nothing.
                    if (!TextUtils.isEmpty(text)) {
                        activity.startActivity(new Intent(activity, MovieSearchActivity.class).putExtra("name", text));
                    }
                }).show();
    }

    /**
     * A fresh fragment list and adapter are built each time, so a second call rebuilds every page;
     * an empty FirstActivity.movies leaves both the pager and the tabs empty.
     */
    public static void refresh(MovieActivity activity) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < FirstActivity.movies.size(); i++) {
            // Each page reads its own entry from FirstActivity.movies when it loads, so whatever
            // sits at this index at that moment decides the page.
            fragments.add(MovieFragment.newInstance(i));
        }
        activity.binding.viewpager.setAdapter(new ViewPager2Adapter(activity, fragments));
        // attach must follow setAdapter, because the mediator creates its tabs from the adapter it
        // finds.
        new TabLayoutMediator(activity.binding.tabs, activity.binding.viewpager, new WrapperListener(activity)).attach();
    }

    public static void configureTab(MovieActivity activity, TabLayout.Tab tab, int position) {
        // The position indexes the same list the pages were built from; a missing "title" is shown
        // as the text "null" instead of throwing.
        tab.setText(String.valueOf(FirstActivity.movies.get(position).get("title")));
    }
}
