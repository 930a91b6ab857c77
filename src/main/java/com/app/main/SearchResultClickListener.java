/*
 * Handles a click on a search result by choosing one of three launches from fields in the clicked
 * map. If one field matches a fixed value and another lacks a marker, an implicit intent opens the
 * entry's URI. If the marker is present, the folder screen opens. Otherwise the details screen
 * opens with the entry's fields and the whole result list as JSON. Both screen launches build one
 * extra from a config value in FirstActivity.config joined to an identifier of the entry.
 */
package com.app.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.lxkd6.base.BaseAdapter;

import java.util.HashMap;

import app.ui.AppUtils;
import app.ui.ProxyTask;
import com.google.gson.Gson;

/**
 * A list-item callback that casts the stored target to a ResultHandler.
 */
public final class SearchResultClickListener
implements BaseAdapter.BaseItemCallback {
    public final Object target;

    /**
     * The target is kept untyped. onItemClick needs a ResultHandler; the wrong type fails with
     * ClassCastException when the callback runs.
     */
    public SearchResultClickListener(Object target) {
        this.target = target;
    }

    // Opens the entry in a viewer app, as a Lanzou folder, or on the app details page.
    @Override
    public final void onItemClick(View view, Object o, int i) {
        ResultHandler resultHandler = (ResultHandler) this.target;
        HashMap map = (HashMap) o;
        // Worked cases: matches true with the marker absent takes the viewer branch. The marker
        // present takes the folder branch whether or not matches holds. The marker absent with
        // matches false goes to details.
        boolean matches = String.valueOf(map.get(ResultHandler.decodeString("385c5559")))
                .equals(ResultHandler.decodeString("255d5f46"));
        SearchAppActivity.SearchAppCallback task = resultHandler.source;
        if (matches && !String.valueOf(map.get(ResultHandler.decodeString("3f5b424e")))
                .contains(ResultHandler.decodeString("ad365725194b15075b"))) {
            try {
                Intent intent = new Intent();
                intent.setAction(ResultHandler.decodeString("2a494c505b404b0c01415c574d5c1c0944515b4047063e594a54"));
                intent.setData(Uri.parse(String.valueOf(map.get(ResultHandler.decodeString("3e4158")))));
                task.outer.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (String.valueOf(map.get(ResultHandler.decodeString("3f5b424e")))
                .contains(ResultHandler.decodeString("ad365725194b15075b"))) {
            Intent intent = new Intent(task.outer.context, LanzouFolderActivity.class);
            String key = ResultHandler.decodeString("3e4158");
            String prefix = ResultHandler.decodeString("235a4642");
            SearchAppActivity activity = task.outer;
            // The extra is the prefix, then the substringBetween result on the config value, then
            // the closing delimiter, then the entry's identifier taken from the clicked map.
            intent.putExtra(key,
                    prefix
                    + AppUtils.substringBetween(String.valueOf(FirstActivity.config.get(ResultHandler.decodeString("a2354c3e395e2d1a6d302f70"))),
                    ResultHandler.decodeString("235a4642"), ResultHandler.decodeString("650b4a4404"))
                    + ResultHandler.decodeString("650b4a4404") + map.get(ResultHandler.decodeString("224b")));
            // Both screen launches pass this same int extra with the value 0.
            intent.putExtra(ResultHandler.decodeString("3b595a5c5b5b4047"), 0);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(task.outer.context, AppDetailsActivity.class);
            intent.putExtra(ResultHandler.decodeString("3f5b5b5e4f"),
                    String.valueOf(map.get(ResultHandler.decodeString("25494a4e7c784b46")))
                    .replace(ResultHandler.decodeString("6509575d"), ""));
            intent.putExtra(ResultHandler.decodeString("385c5559"),
                    String.valueOf(map.get(ResultHandler.decodeString("385c5559"))));
            intent.putExtra(ResultHandler.decodeString("3f5b424e"),
                    String.valueOf(map.get(ResultHandler.decodeString("3f5b424e"))));
            intent.putExtra(ResultHandler.decodeString("22424a4044"),
                    ResultHandler.decodeString("235a4642450f534600424a40440d1f5e4653534646070b4a440400424a40440c004c4a06")
                    + map.get(ResultHandler.decodeString("224c4a")));
            String key = ResultHandler.decodeString("3e4158");
            String prefix = ResultHandler.decodeString("235a4642");
            SearchAppActivity activity = task.outer;
            // Unlike the folder branch, the identifier here comes from the activity's list at
            // position i, not from the clicked map, so i must index that list.
            intent.putExtra(key,
                    prefix
                    + AppUtils.substringBetween(String.valueOf(FirstActivity.config.get(ResultHandler.decodeString("a2354c3e395e2d1a6d302f70"))),
                    ResultHandler.decodeString("235a4642"), ResultHandler.decodeString("650b4a4404"))
                    + ResultHandler.decodeString("650b4a4404") + ((HashMap) SearchAppActivity.getList(activity)
                    .get(i)).get(ResultHandler.decodeString("224b")));
            // The whole result list is serialized with Gson, so the details screen receives every
            // entry and not just the clicked one.
            intent.putExtra(ResultHandler.decodeString("27435c41"),
                    new Gson().toJson(SearchAppActivity.getList(activity)));
            intent.putExtra(ResultHandler.decodeString("3b595a5c5b5b4047"), 0);
            activity.startActivity(intent);
        }
    }
}
