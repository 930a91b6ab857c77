/*
 * Request callback that loads a folder listing into the folder screen. The JSON reply becomes a
 * map, one entry of that map becomes a list of maps, and the list is appended to the screen's rows
 * and shown through a fresh adapter. It also ends the pull-to-refresh state with success or
 * failure.
 */
package com.app.main;

import com.app.lxkd6.adapter.AppListAdapter;
import com.app.lxkd6.databinding.ActivityLanzouFolderBinding;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ProxyTask;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

public final class LanzouFolderCallback extends ProxyTask {
    public final LanzouFolderActivity.FolderLoader outer;

    public LanzouFolderCallback(LanzouFolderActivity.FolderLoader folderLoader) {
        super(1);
        this.outer = folderLoader;
    }

    /**
     * Marks the refresh as failed; it is reached from the request layer or from a parse failure in
     * onSuccess.
     */
    @Override
    public void onError(Exception exc) {
        ((ActivityLanzouFolderBinding) this.outer.activity.binding).srl.finishRefresh(false);
    }

    @Override
    public void onSuccess(int i, Object obj) {
        String str = (String) obj;
        try {
            LanzouFolderActivity lanzouFolderActivity = this.outer.activity;
            LanzouFolderActivity.setMap(lanzouFolderActivity, (HashMap) new Gson().fromJson(str, new FolderResponseTypeToken().getType()));
            // The entry is serialized back to JSON and parsed again so that Gson builds it with
            // the list element type instead of its generic default.
            LanzouFolderActivity.setList(lanzouFolderActivity, (ArrayList) new Gson().fromJson(new Gson().toJson(LanzouFolderActivity.getMap(lanzouFolderActivity).get(decode("285a5647"))), new FolderListTypeToken().getType()));
            // addAll appends, so each success adds to the rows already held; nothing here clears
            // the list first.
            LanzouFolderActivity.getListmap(lanzouFolderActivity).addAll(LanzouFolderActivity.getList(lanzouFolderActivity));
            ((ActivityLanzouFolderBinding) lanzouFolderActivity.binding).srl.finishRefresh(true);
        } catch (JsonSyntaxException | NullPointerException e) {
            // Malformed JSON or a missing entry ends up here and is reported as a failed refresh.
            e.printStackTrace();
            onError(e);
        }
        // Runs after both success and failure, so the list is rebound either way and shows
        // whatever rows it holds.
        AppListAdapter appListAdapter = new AppListAdapter(LanzouFolderActivity.getListmap(this.outer.activity));
        // Item clicks go to DispatchCallback case 0 together with this callback.
        appListAdapter.setOnItemClickListener(new DispatchCallback(0, this));
        ((ActivityLanzouFolderBinding) this.outer.activity.binding).rv.setAdapter(appListAdapter);
    }

    // Hex-decodes the input, then undoes a running XOR chain over the bytes.
    public static String decode(String str) {
        try {
            // An odd trailing character is dropped; an empty string makes bArr[0] throw, and the
            // catch turns that into an empty result.
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                // Each pair of characters becomes one byte, high nibble first. A non-hex character
                // gives -1 from indexOf and produces a wrong byte rather than an exception.
                bArr[i2] = (byte) ("0123456789abcdef".indexOf(charArray[i + 1]) | ("0123456789abcdef".indexOf(charArray[i]) << 4));
                i += 2;
            }
            byte b = (byte) 75;
            byte b2 = (byte) (bArr[0] ^ 92);
            bArr[0] = b2;
            for (int i3 = 1; i3 < length; i3++) {
                // Each byte depends on the previous decoded byte, so one wrong input byte changes
                // every byte after it.
                b2 = (byte) (b2 ^ (bArr[i3] ^ b));
                bArr[i3] = b2;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
