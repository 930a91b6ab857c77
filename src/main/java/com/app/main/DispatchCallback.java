/*
 * Serves both as an adapter item-click callback and as a TabLayoutMediator tab strategy for
 * SearchActivity. Item clicks dispatch on selector. Case 0 turns a folder-listing row into one of
 * three launches: a view intent, a nested LanzouFolderActivity, or AppDetailsActivity. Case 2
 * forwards to MovieSearchActivity. Case 3 starts a movie search for the row's title. Every other
 * value rebuilds the shared PlayQueue from the music fragment's list and starts playback at the
 * clicked position.
 */
package com.app.main;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.movie.activity.MovieSearchActivity;
import com.app.movie.fragment.MovieFragment;
import com.app.music.activity.MusicActivity;
import com.app.music.fragment.MusicListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.AppUtils;
import com.google.gson.Gson;
import playback.PlayQueue;
import playback.PlayerHolder;

/**
 * Implements two unrelated callback interfaces. Only onItemClick reads selector. onConfigureTab
 * always casts target to one fixed type, so a mismatched target throws ClassCastException when it
 * fires.
 */
public final class DispatchCallback implements BaseAdapter.BaseItemCallback, TabLayoutMediator.TabConfigurationStrategy {
   // Chooses which target type and handler the shared item-click callback dispatches to.
   public final int selector;
   /**
    * Its required type depends on selector for item clicks, and is always SearchActivity for tab
    * configuration.
    */
   public final Object target;

   public DispatchCallback(int selector, Object target) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void onConfigureTab(TabLayout.Tab tab, int position) {
      // position is the zero-based tab index that TabLayoutMediator is configuring, passed on
      // unchanged.
      SearchActivity.setTabTitleThird(
         (SearchActivity)this.target,
         tab,
         position
      );
   }

   @Override
   public final void onItemClick(View view, Object item, int position) {
      // Selector 1 has no case of its own, so it falls to the default music branch and needs a
      // MusicListFragment.RankCallback target.
      switch (this.selector) {
         case 0: {
            LanzouFolderCallback entry = (LanzouFolderCallback)this.target;
            // Rows are HashMaps whose keys come from LanzouFolderCallback.decode. Each lookup goes
            // through String.valueOf, so a missing key yields the text "null" rather than
            // throwing.
            HashMap itemMap = (HashMap)item;
            // Throws NullPointerException on a null target before any row field is read.
            entry.getClass();
            boolean matches = String.valueOf(itemMap.get(LanzouFolderCallback.decode("2f515854")))
                     .equals(LanzouFolderCallback.decode("3250524b"));
            LanzouFolderActivity.FolderLoader callback = entry.outer;
            // The first branch needs both conditions: the row's type field equals the fixed value,
            // and its second field lacks the marker substring. It then fires an implicit intent
            // whose data URI comes from a row field.
            if (matches && !String.valueOf(itemMap.get(LanzouFolderCallback.decode("28564f43")))
                     .contains(LanzouFolderCallback.decode("ba3b5a281446180a56"))) {
               try {
                  Intent intent = new Intent();
                  intent.setAction(
                     LanzouFolderCallback.decode("3d44415d564d46010c4c515a40511104495c564d4a0b33544759")
                  );
                  intent.setData(Uri.parse(String.valueOf(itemMap.get(LanzouFolderCallback.decode("294c55")))));
                  callback.activity.startActivity(intent);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } else if (String.valueOf(itemMap.get(LanzouFolderCallback.decode("28564f43")))
               .contains(LanzouFolderCallback.decode("ba3b5a281446180a56"))) {
               Intent pathIntent = new Intent(callback.activity.context, LanzouFolderActivity.class);
               LanzouFolderActivity activity = callback.activity;
               // The child path joins three pieces: the fixed prefix, what
               // AppUtils.substringBetween returns for the current path extra between the prefix
               // and the fixed suffix, and then the suffix followed by the row's id field.
               pathIntent.putExtra(
                  LanzouFolderCallback.decode("294c55"),
                  LanzouFolderCallback.decode("34574b4f")
                     + AppUtils.substringBetween(
                        activity.getIntent().getStringExtra(LanzouFolderCallback.decode("294c55")),
                        LanzouFolderCallback.decode("34574b4f"),
                        LanzouFolderCallback.decode("7206474909")
                     )
                     + LanzouFolderCallback.decode("7206474909")
                     + itemMap.get(LanzouFolderCallback.decode("3546"))
               );
               // The integer extra is copied from the current intent, defaulting to 0, so its
               // value carries down through every nested folder.
               pathIntent.putExtra(
                  LanzouFolderCallback.decode("2c54575156564d4a"),
                  activity.getIntent().getIntExtra(LanzouFolderCallback.decode("2c54575156564d4a"), 0)
               );
               activity.startActivity(pathIntent);
            } else {
               // Remaining rows open the details screen, which receives a set of extras built from
               // the row and from the current activity.
               Intent detailIntent = new Intent(callback.activity.context, AppDetailsActivity.class);
               // String.replace removes every occurrence of the fixed substring from the row
               // field, not just the first.
               detailIntent.putExtra(
                  LanzouFolderCallback.decode("2856565342"),
                  String.valueOf(itemMap.get(LanzouFolderCallback.decode("324447437175464b")))
                     .replace(LanzouFolderCallback.decode("72045a50"), "")
               );
               detailIntent.putExtra(
                  LanzouFolderCallback.decode("2f515854"), String.valueOf(itemMap.get(LanzouFolderCallback.decode("2f515854")))
               );
               detailIntent.putExtra(
                  LanzouFolderCallback.decode("28564f43"), String.valueOf(itemMap.get(LanzouFolderCallback.decode("28564f43")))
               );
               // This extra is a fixed decoded prefix followed by another row field, appended
               // as-is, so a missing field appends "null".
               detailIntent.putExtra(
                  LanzouFolderCallback.decode("354f474d49"),
                  LanzouFolderCallback.decode("34574b4f48025e4b0d4f474d490012534b5e5e4b4b0a064749090d4f474d49010d41470b")
                     + itemMap.get(LanzouFolderCallback.decode("354147"))
               );
               // The path below reads the folder map at position rather than itemMap. This relies
               // on the adapter's positions lining up with getListmap's order.
               LanzouFolderActivity activity = callback.activity;
               detailIntent.putExtra(
                  LanzouFolderCallback.decode("294c55"),
                  LanzouFolderCallback.decode("34574b4f")
                     + AppUtils.substringBetween(
                        activity.getIntent().getStringExtra(LanzouFolderCallback.decode("294c55")),
                        LanzouFolderCallback.decode("34574b4f"),
                        LanzouFolderCallback.decode("7206474909")
                     )
                     + LanzouFolderCallback.decode("7206474909")
                     + ((HashMap)LanzouFolderActivity.getListmap(activity).get(position))
                        .get(LanzouFolderCallback.decode("3546"))
               );
               // Gson serialises the activity's entire list to one JSON string extra, so the size
               // of this extra grows with the folder's contents.
               detailIntent.putExtra(
                  LanzouFolderCallback.decode("304e514c"), new Gson().toJson(LanzouFolderActivity.getList(activity))
               );
               detailIntent.putExtra(
                  LanzouFolderCallback.decode("2c54575156564d4a"),
                  activity.getIntent().getIntExtra(LanzouFolderCallback.decode("2c54575156564d4a"), 0)
               );
               // Only one of the three launches runs per click; the branches are exclusive.
               activity.startActivity(detailIntent);
            }
            return;
         }
         case 2:
            // item is cast to HashMap here, so a non-map item throws ClassCastException before the
            // handler runs.
            MovieSearchActivity.handleItemClick(
               (MovieSearchActivity)this.target,
               view,
               (HashMap)item,
               position
            );
            return;
         case 3: {
            // target must be MovieFragment.ListCallback; the title is passed as "name", becoming the text
            // "null" when missing.
            MovieFragment.ListCallback clickHandler = (MovieFragment.ListCallback)this.target;
            HashMap itemData = (HashMap)item;
            MovieFragment f = clickHandler.fragment;
            // The launch uses the fragment's stored context field, not a context looked up at
            // click time.
            f.context
               .startActivity(
                  new Intent(f.context, MovieSearchActivity.class)
                     .putExtra("name", String.valueOf(itemData.get("title")))
               );
            return;
         }
         default: {
            MusicListFragment.RankCallback clickHandler = (MusicListFragment.RankCallback)this.target;
            HashMap itemData = (HashMap)item;
            // Throws NullPointerException on a null target before the song list is touched.
            clickHandler.getClass();
            // Rebuilds the whole queue from every song on each click, not just the clicked one.
            ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
            MusicListFragment f = clickHandler.fragment;

            // Songs are visited in list order, so queue index i always matches song i of the list
            // passed to MusicActivity.playList below. Each song's name, artist and rid become the
            // display title, subtitle and media id; missing values become "null".
            for (HashMap song : MusicListFragment.getList(f)) {
               MediaMetadataCompat.Builder mb = new MediaMetadataCompat.Builder();
               mb.putString("android.media.metadata.DISPLAY_TITLE", String.valueOf(song.get("name")));
               mb.putString("android.media.metadata.DISPLAY_SUBTITLE", String.valueOf(song.get("artist")));
               mb.putString("android.media.metadata.MEDIA_ID", String.valueOf(song.get("rid")));
               MediaMetadataCompat md = mb.build();
               // FLAG_PLAYABLE marks each queue entry as something the player can start directly.
               mediaItems.add(
                  new MediaBrowserCompat.MediaItem(
                     md.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                  )
               );
            }

            // Queue and index must be set before play(), or playback starts from a stale queue.
            // position must index MusicListFragment.getList(f).
            PlayQueue.getInstance().items = mediaItems;
            // MusicActivity.playList gets the same fragment list that the queue was built from,
            // keeping the two lined up.
            MusicActivity.playList = MusicListFragment.getList(f);
            PlayQueue.getInstance().position = position;
            // play() is called last, once the queue, the list and the position are all in place.
            PlayerHolder.getInstance().player.getControls().play();
            return;
         }
      }
   }
}
