/*
 * Closes the shared loading dialog whichever way the request ends. On success it reads the audio
 * address from the response map and the file name from the row map in data. A parse failure or a
 * null along the way is printed, and then no download or Snackbar follows.
 */
package com.app.main;

import com.app.lxkd6.adapter.MusicKgAdapter;
import com.app.lxkd6.databinding.ActivityMusicKgBinding;
import com.arialyy.aria.core.Aria;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import app.ui.AppUtils;
import app.ui.FileUtils;
import app.ui.ProxyTask;
import json.JsonUtils;

/**
 * The answer for a row's "more" button: the song's audio is downloaded into the app's folder, and a
 * Snackbar offers the downloads screen.
 */
public final class KgSongDownloadCallback extends ProxyTask {
    public final MusicKgActivity.SearchCallback outer;
    /**
     * The row's map; it is read only for the file name.
     */
    public final HashMap<String, Object> data;

    public KgSongDownloadCallback(MusicKgActivity.SearchCallback outer, HashMap<String, Object> data) {
        super(1);
        this.outer = outer;
        this.data = data;
    }

    @Override
    public final void onSuccess(int i, Object obj) {
        AppUtils.dialog.dismiss();
        try {
            HashMap<String, Object> map = JsonUtils.getInstance().fromJson((String) obj, new ParsedMapTypeToken().getType());
            // The file path joins the storage path, the app name and the row's name. For example,
            // /sdcard, Music and Song give /sdcard/Music/Song.mp3, and a row without that key
            // gives null.mp3. ignoreFilePathOccupy lets the task be created even when another task
            // already uses that path.
            Aria.download(outer.outer.context)
                    .load(String.valueOf(map.get(MusicKgActivity.SearchCallback.stringDecrypt(""))))
                    .ignoreCheckPermissions()
                    .ignoreFilePathOccupy()
                    .setFilePath(FileUtils.getStoragePath() + "/" + outer.outer.getString(R.string.app_name) + "/"
                            + data.get(MusicKgAdapter.stringDecrypt("", 25)) + ".mp3")
                    .create();
            Snackbar.make(((ActivityMusicKgBinding) outer.outer.binding).getRoot(), R.string.music_download_started, Snackbar.LENGTH_LONG)
                    .setAction(R.string.music_downloads, new ClickDispatcher(2, this)).show();
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Exception e) {
        AppUtils.dialog.dismiss();
    }
}
