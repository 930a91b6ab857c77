/*
 * Handles the reply to a song lookup made from the MusicKgActivity search screen. It parses the
 * JSON body into a map, shows two text fields and a cover image, and loads the song's stream into
 * the activity's shared player. decodeString turns hex-encoded keys into the map keys that are
 * read. The player listeners and the play-button listener each receive this callback, which gives
 * them the owner and its activity.
 */
package com.app.main;

import com.app.lxkd6.databinding.ActivityMusicKgBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.io.IOException;
import java.util.HashMap;

import app.ui.AppUtils;
import app.ui.ProxyTask;
import json.JsonUtils;
import com.google.gson.JsonSyntaxException;

public final class KgSongPlayCallback extends ProxyTask {
    /**
     * Gives access to the activity, through outer, for its binding, context and player.
     */
    public final MusicKgActivity.SearchCallback owner;

    public KgSongPlayCallback(MusicKgActivity.SearchCallback searchCallback) {
        super(1);
        this.owner = searchCallback;
    }

    /**
     * Reads str as lowercase hex pairs, so an odd final character is dropped; for example, "abc"
     * yields one byte. The first byte is XORed with 60. Each later byte is XORed with the already
     * decoded previous byte and with 81, and the result is decoded as UTF-8. An empty string fails
     * on the first byte and, like any other exception, makes the method return an empty string.
     */
    public static String decodeString(String str) {
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i = 0; i < length; i++) {
                // A character outside 0-9a-f gives indexOf -1, which sets every bit of that byte
                // instead of failing.
                int high = "0123456789abcdef".indexOf(charArray[i * 2]) << 4;
                bArr[i] = (byte) ("0123456789abcdef".indexOf(charArray[(i * 2) + 1]) | high);
            }
            byte b = (byte) 81;
            byte b2 = (byte) (bArr[0] ^ 60);
            bArr[0] = b2;
            for (int i2 = 1; i2 < length; i2++) {
                b2 = (byte) (b2 ^ bArr[i2] ^ b);
                bArr[i2] = b2;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override // app.ui.ProxyTask
    public final void onError(Exception exc) {
        // A failure only closes the shared static dialog; no message is shown.
        AppUtils.dialog.dismiss();
    }

    @Override // app.ui.ProxyTask
    public final void onSuccess(int i, Object obj) {
        String str = (String) obj;
        MusicKgActivity.SearchCallback searchCallback = this.owner;
        try {
            // A JsonSyntaxException or a null from this parse or from the calls that follow is caught
            // below, which leaves the screen showing its earlier values.
            HashMap hashMap = (HashMap) JsonUtils.getInstance().fromJson(str, new KgSongTypeToken().getType());
            ((ActivityMusicKgBinding) searchCallback.outer.binding).nameOne.setText(String.valueOf(hashMap.get(decodeString("484c4c4958"))));
            ((ActivityMusicKgBinding) searchCallback.outer.binding).nameTwo.setText(String.valueOf(hashMap.get(decodeString("4f4b56585346"))));
            // Integer.MIN_VALUE is Glide's original-size marker, so the cover is requested
            // unscaled, then center-cropped and shown with a 300 ms cross-fade.
            Glide.with(searchCallback.outer.context).load(String.valueOf(hashMap.get(decodeString("5f5d484246")))).centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(((ActivityMusicKgBinding) searchCallback.outer.binding).icon);
            try {
                // reset returns the shared player to its idle state, which MediaPlayer requires
                // before setDataSource can be called again for a new song.
                MusicKgActivity.getPlayer(searchCallback.outer).reset();
                MusicKgActivity.getPlayer(searchCallback.outer).setDataSource(String.valueOf(hashMap.get(decodeString("5149574b5b6d7b564f"))));
                // prepareAsync returns at once, so starting playback is left to the prepared
                // listener attached next.
                MusicKgActivity.getPlayer(searchCallback.outer).prepareAsync();
                MusicKgActivity.getPlayer(searchCallback.outer).setOnPreparedListener(new MusicPlayerPreparedListener(this));
                MusicKgActivity.getPlayer(searchCallback.outer).setOnCompletionListener(new MusicCompletionListener(this));
                ((ActivityMusicKgBinding) searchCallback.outer.binding).playLayout.setOnClickListener(new ActionClickListener(0, this, hashMap));
            } catch (IOException e) {
                // An IOException from setDataSource is only printed; by then the names and cover
                // already show the new song.
                e.printStackTrace();
            }
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
