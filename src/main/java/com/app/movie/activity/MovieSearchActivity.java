/*
 * Puts the passed name in the input above a list of the sources in FirstActivity.movies_api and
 * searches once on opening. Tapping a source stores its position and searches again, and the
 * search button repeats the search with the stored source. Each search swaps in a new
 * MovieSearchFragment built from that source's "url" and the trimmed name.
 */
package com.app.movie.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityMovieSearchBinding;
import com.app.main.DispatchCallback;
import com.app.main.FirstActivity;
import com.app.main.MultiActionClickListener;
import com.app.main.R;
import com.app.movie.adapter.MovieAdapter;
import com.app.movie.fragment.MovieSearchFragment;

import java.util.HashMap;

/** Searches a name (the "name" extra, or what is typed) in one of the sources of FirstActivity.movies_api. */
public class MovieSearchActivity extends BaseActivity<ActivityMovieSearchBinding> {
    /**
     * Position in FirstActivity.movies_api; it starts at the first source until a row is tapped.
     */
    private int source = 0;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.input.setText(getIntent().getStringExtra("name"));
        MovieAdapter sources = new MovieAdapter(FirstActivity.movies_api, "name", null);
        sources.setOnItemClickListener(new DispatchCallback(2, this));
        binding.rv.setAdapter(sources);
        binding.search.setOnClickListener(new MultiActionClickListener(7, this));
        // Runs straight away, so a name passed in the extra is searched with the first source
        // without a tap; with no extra the input is empty and nothing happens.
        search();
    }

    public static void onSearchClick(MovieSearchActivity activity, View view) {
        activity.search();
    }

    public static void handleItemClick(MovieSearchActivity activity, View view, HashMap item, int position) {
        // The tapped row's position is used directly as the index into movies_api, the list this
        // adapter shows.
        activity.source = position;
        activity.search();
    }

    private void search() {
        String name = String.valueOf(binding.input.getText()).trim();
        // Stops when the trimmed text is empty or the stored position is past the end of
        // movies_api, e.g. position 0 with an empty list.
        if (TextUtils.isEmpty(name) || source >= FirstActivity.movies_api.size()) {
            return;
        }
        // replace removes the previous results fragment, so only the latest search is shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MovieSearchFragment.newInstance(String.valueOf(FirstActivity.movies_api.get(source).get("url")), name))
                .commit();
    }
}
