/*
 * Reads the film's fields from the starting intent once, fills the header views, and splits the
 * play-list string into episode maps that back both the list and the play button. A tapped episode
 * gets a dialog whose positive button is wired only after the dialog shows, because AlertDialog
 * creates its buttons at that point. onDialogButtonClick closes that dialog and plays the episode.
 * play opens PlayerActivity with the episode address and a title made from the film name and
 * episode name.
 */
package com.app.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.lxkd6.base.BaseActivity;
import com.app.lxkd6.databinding.ActivityMovieDetailsBinding;
import com.app.main.DialogButtonClickListener;
import com.app.main.R;
import com.app.main.ViewClickDispatcher;
import com.app.movie.adapter.MovieAdapter;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A film's page from the extras name, content, image, remarks, pubdate and playurl. The episodes are the
 * "#"-separated "name$address" parts of playurl; play starts the first, an episode asks before it plays.
 */
public class MovieDetailsActivity extends BaseActivity<ActivityMovieDetailsBinding> {
    /**
     * Filled once in initActivity in the order of playurl; index 0 is what the play button starts.
     */
    private final ArrayList<HashMap<String, Object>> episodes = new ArrayList<>();
    /**
     * Kept for play, which joins it with the episode name to build the player title.
     */
    private String name;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        binding.toolbar.setTitle(name);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        binding.name.setText(name);
        binding.remarks.setText(intent.getStringExtra("remarks"));
        binding.pubdate.setText(intent.getStringExtra("pubdate"));
        // String.valueOf stops a missing extra from reaching fromHtml as null, so it shows as the
        // word "null"; compact mode puts less spacing between HTML blocks.
        binding.content.setText(Html.fromHtml(String.valueOf(intent.getStringExtra("content")), Html.FROM_HTML_MODE_COMPACT));
        Glide.with(this).load(intent.getStringExtra("image")).centerCrop().into(binding.image);
        for (String part : String.valueOf(intent.getStringExtra("playurl")).split("#")) {
            // indexOf finds the first '$', so any later '$' stays inside the address.
            int split = part.indexOf('$');
            // Parts with no '$', such as the empty part between two adjacent '#', are dropped and
            // never become episodes.
            if (split < 0) {
                continue;
            }
            HashMap<String, Object> episode = new HashMap<>();
            episode.put("name", part.substring(0, split));
            episode.put("url", part.substring(split + 1));
            episodes.add(episode);
        }
        // With a null image key MovieAdapter hides every row's picture, so rows show only the
        // "name" value.
        MovieAdapter adapter = new MovieAdapter(episodes, "name", null);
        adapter.setOnItemClickListener((v, episode, position) -> showEpisode(episode));
        binding.rv.setAdapter(adapter);
        binding.play.setOnClickListener(new ViewClickDispatcher(9, this));
    }

    public static void handleClick(MovieDetailsActivity activity, View view) {
        // When no part could be parsed, the play button does nothing.
        if (!activity.episodes.isEmpty()) {
            activity.play(activity.episodes.get(0));
        }
    }

    private void showEpisode(HashMap<String, Object> episode) {
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle(String.valueOf(episode.get("name")))
                .setMessage(String.valueOf(episode.get("url")))
                .setPositiveButton(R.string.movie_play, null)
                .setNegativeButton(R.string.movie_cancel, null)
                .create();
        // getButton returns the button only once the dialog is shown; setting its own listener
        // replaces AlertDialog's built-in handler, so closing the dialog is left to the new
        // listener's code.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new DialogButtonClickListener(this, dialog, episode, 1)));
        dialog.show();
    }

    /**
     * The raw HashMap comes from the listener; play reads only its "name" and "url" keys.
     */
    public static void onDialogButtonClick(MovieDetailsActivity activity, AlertDialog dialog, HashMap episode, View view) {
        dialog.dismiss();
        activity.play(episode);
    }

    /**
     * The title is the film name, a space, then the episode name, e.g. "Film EP1"; a missing value
     * shows as "null".
     */
    private void play(HashMap<String, Object> episode) {
        startActivity(new Intent(this, PlayerActivity.class)
                .putExtra("url", String.valueOf(episode.get("url")))
                .putExtra("title", name + " " + episode.get("name")));
    }
}
