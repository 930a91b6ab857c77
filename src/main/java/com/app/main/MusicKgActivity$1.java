package com.app.main;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.ui.AppUtils;
import app.ui.ProxyTask;

import com.app.lxkd6.adapter.MusicKgAdapter;
import com.app.lxkd6.databinding.ActivityMusicKgBinding;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.JsonSyntaxException;

public final class MusicKgActivity$1 extends ProxyTask {
    public final MusicKgActivity outer;

    public MusicKgActivity$1(MusicKgActivity MusicKgActivity) {
        super(1);
        this.outer = MusicKgActivity;
    }

    @Override
    public final void onSuccess(int i, Object obj) {
        String respstr = (String) obj;
        MusicKgActivity it = this.outer;
        AppUtils.dialog.dismiss();
        try {
            HashMap<String,Object> map = JsonUtils.getInstance().fromJson(respstr, new ParsedMapTypeToken().getType());
            MusicKgActivity.setMap(it, map);
            ArrayList<HashMap<String,Object>> list = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(MusicKgActivity.getMap(it).get(stringDecrypt(""))), new MapListTypeToken4().getType());
            MusicKgActivity.setList(it, list);
            TransitionManager.beginDelayedTransition(((ActivityMusicKgBinding) it.binding).rv, new AutoTransition());
            MusicKgAdapter musicKgAdapter = new MusicKgAdapter(MusicKgActivity.getList(it));
            musicKgAdapter.setOnItemClickListener(new AdapterCallbacks(1, this));
            musicKgAdapter.setOnMoreClickListener(new MusicTabListener(1,this));
            ((ActivityMusicKgBinding) it.binding).rv.setAdapter(musicKgAdapter);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static String stringDecrypt(String string) {
        try {
            char[] data = string.toCharArray();
            byte[] buffer = new byte[string.length() / 2];
            for (int i = 0; i < buffer.length; i++) {
                int itemp = ("".indexOf(data[i * 2]) << 4) | "".indexOf(data[i * 2 + 1]);
                buffer[i] = (byte) itemp;
            }
            byte key_byte = (byte) (0x11);
            buffer[0] = (byte) (buffer[0] ^ 0x25);
            for (int i = 1; i < buffer.length; i++) {
                buffer[i] = (byte) (buffer[i - 1] ^ buffer[i] ^ key_byte);
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final void onError(Exception e) {
        AppUtils.dialog.dismiss();
    }
}
