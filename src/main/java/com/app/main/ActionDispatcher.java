/*
 * Routes adapter item clicks to one of four handlers, chosen by the kind fixed at construction,
 * and casts target to the type that handler needs. Kinds 0 and 2 forward to static handlers on
 * VideoParseActivity and SniffAudioFragment. Kind 1 opens one of three screens for an app-list
 * entry, and every other kind opens movie details for a search result. Clicked entries arrive as
 * HashMaps and their values are read through String.valueOf, so a missing key becomes the text
 * "null" rather than an exception.
 */
package com.app.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.lxkd6.base.BaseAdapter;
import com.app.lxkd6.fragment.AppListFragment;
import com.app.lxkd6.fragment.SniffAudioFragment;
import com.app.lxkd6.fragment.FileListCallback;
import com.app.movie.activity.MovieDetailsActivity;
import com.app.movie.fragment.MovieSearchFragment;

import java.util.HashMap;

import app.ui.AppUtils;
import com.google.gson.Gson;

public final class ActionDispatcher implements BaseAdapter.BaseItemCallback {
    /**
     * The target is cast on each click to the type the kind expects, so a mismatched kind and
     * target pair fails with ClassCastException only when an item is clicked.
     */
    public final Object target;
    /**
     * Any value other than 0, 1 or 2 selects the movie-search branch, so 3 and -1 behave the same.
     */
    public final int kind;

    public ActionDispatcher(int kind, Object target) {
        this.target = target;
        this.kind = kind;
    }

    @Override // com.app.lxkd6.base.BaseAdapter.BaseItemCallback
    public final void onItemClick(View view, Object obj, int i) {
        switch (this.kind) {
            case 0:
                VideoParseActivity.onMovieItemClick((VideoParseActivity) this.target, view, (HashMap) obj, i);
                return;
            case 1:
                FileListCallback fileListCallback = (FileListCallback) this.target;
                HashMap entry = (HashMap) obj;
                // The entry's fields are looked up with keys produced by
                // FileListCallback.decryptString. This branch needs one field to equal a given
                // value and a second field to lack a marker. The next branch tests the marker
                // again, so an entry that contains it goes to the folder screen whatever the first
                // field holds.
                if (String.valueOf(entry.get(FileListCallback.decryptString("3e414844"))).equals(FileListCallback.decryptString("2340425b")) && !String.valueOf(entry.get(FileListCallback.decryptString("39465f53"))).contains(FileListCallback.decryptString("ab2b4a380456081a46"))) {
                    try {
                        Intent intent = new Intent();
                        // The implicit intent carries the entry's link as its data. Any failure,
                        // such as no app being able to handle it, is printed and swallowed, so the
                        // click then does nothing visible.
                        intent.setAction(FileListCallback.decryptString("2c54514d465d56111c5c414a50410114594c465d5a1b23445749"));
                        intent.setData(Uri.parse(String.valueOf(entry.get(FileListCallback.decryptString("385c45")))));
                        fileListCallback.task.fragment.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (String.valueOf(entry.get(FileListCallback.decryptString("39465f53"))).contains(FileListCallback.decryptString("ab2b4a380456081a46"))) {
                    Intent folderIntent = new Intent(fileListCallback.task.fragment.requireContext(), LanzouFolderActivity.class);
                    // The link is built from four parts in order: a prefix, the part of the
                    // fragment's stored string between that prefix and a closing delimiter, the
                    // delimiter itself, and one more field of the clicked entry.
                    folderIntent.putExtra(FileListCallback.decryptString("385c45"), FileListCallback.decryptString("25475b5f") + AppUtils.substringBetween(AppListFragment.getStr(fileListCallback.task.fragment), FileListCallback.decryptString("25475b5f"), FileListCallback.decryptString("6316575919")) + FileListCallback.decryptString("6316575919") + entry.get(FileListCallback.decryptString("2456")));
                    folderIntent.putExtra(FileListCallback.decryptString("3d44474146465d5a"), AppListFragment.getPosition(fileListCallback.task.fragment));
                    fileListCallback.task.fragment.startActivity(folderIntent);
                } else {
                    Intent detailIntent = new Intent(fileListCallback.task.fragment.requireContext(), AppDetailsActivity.class);
                    // replace removes every occurrence of the given text from the field, not only
                    // a trailing one.
                    detailIntent.putExtra(FileListCallback.decryptString("3946464352"), String.valueOf(entry.get(FileListCallback.decryptString("235457536165565b"))).replace(FileListCallback.decryptString("63144a40"), ""));
                    detailIntent.putExtra(FileListCallback.decryptString("3e414844"), String.valueOf(entry.get(FileListCallback.decryptString("3e414844"))));
                    detailIntent.putExtra(FileListCallback.decryptString("39465f53"), String.valueOf(entry.get(FileListCallback.decryptString("39465f53"))));
                    detailIntent.putExtra(FileListCallback.decryptString("245f575d59"), FileListCallback.decryptString("25475b5f58124e5b1d5f575d591002435b4e4e5b5b1a165759191d5f575d59111d51571b") + entry.get(FileListCallback.decryptString("245157")));
                    // Unlike the other extras, this one takes its last part from the fragment's
                    // list map at index i rather than from the clicked entry, so it relies on that
                    // list and the adapter sharing the same order.
                    detailIntent.putExtra(FileListCallback.decryptString("385c45"), FileListCallback.decryptString("25475b5f") + AppUtils.substringBetween(AppListFragment.getStr(fileListCallback.task.fragment), FileListCallback.decryptString("25475b5f"), FileListCallback.decryptString("6316575919")) + FileListCallback.decryptString("6316575919") + ((HashMap) AppListFragment.getListmap(fileListCallback.task.fragment).get(i)).get(FileListCallback.decryptString("2456")));
                    // The whole list is serialized with a new Gson instance, so the details screen
                    // receives every entry, with the fragment's position passed alongside.
                    detailIntent.putExtra(FileListCallback.decryptString("215e415c"), new Gson().toJson(AppListFragment.getList(fileListCallback.task.fragment)));
                    detailIntent.putExtra(FileListCallback.decryptString("3d44474146465d5a"), AppListFragment.getPosition(fileListCallback.task.fragment));
                    fileListCallback.task.fragment.startActivity(detailIntent);
                }
                return;
            case 2:
                SniffAudioFragment.handleItemClick((SniffAudioFragment) this.target, view, (HashMap) obj, i);
                return;
            default:
                MovieSearchFragment.SearchCallback searchCallback = (MovieSearchFragment.SearchCallback) this.target;
                HashMap movie = (HashMap) obj;
                Intent movieIntent = new Intent(searchCallback.fragment.requireContext(), MovieDetailsActivity.class);
                // Extras are copied from the search result's vod_* keys, except pubdate, which is
                // filled from type_name.
                movieIntent.putExtra("name", String.valueOf(movie.get("vod_name")));
                movieIntent.putExtra("content", String.valueOf(movie.get("vod_content")));
                movieIntent.putExtra("image", String.valueOf(movie.get("vod_pic")));
                movieIntent.putExtra("remarks", String.valueOf(movie.get("vod_remarks")));
                movieIntent.putExtra("pubdate", String.valueOf(movie.get("type_name")));
                // Only the part that AppUtils.substringBetween returns for the "$$$" delimiter is
                // passed on as playurl.
                movieIntent.putExtra("playurl", AppUtils.substringBetween(String.valueOf(movie.get("vod_play_url")), "$$$", ""));
                searchCallback.fragment.startActivity(movieIntent);
                return;
        }
    }
}
