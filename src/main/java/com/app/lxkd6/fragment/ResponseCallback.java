package com.app.lxkd6.fragment;

import java.util.HashMap;

import app.ui.AppUtils;
import app.ui.ProxyTask;

/** The answer to a tap on a song of the second music page: the song's address, played in the player sheet. */
public class ResponseCallback extends ProxyTask {
    public final MusicTwoFragment.RefreshCallback refreshCallback;
    public final HashMap<String, Object> item;

    public ResponseCallback(MusicTwoFragment.RefreshCallback refreshCallback, HashMap<String, Object> item) {
        super(1);
        this.refreshCallback = refreshCallback;
        this.item = item;
    }

    @Override
    public void onSuccess(int code, Object result) {
        MusicTwoFragment.playMusic(refreshCallback.outer, this, item, (String) result);
    }

    @Override
    public void onError(Exception e) {
        AppUtils.dialog.dismiss();
    }
}
