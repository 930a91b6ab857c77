package com.app.main;

import java.util.HashMap;

import imageload.ImageUrls;

public final class SearchTask implements Runnable {
    public final AtlasCallback owner;
    public final String input;
    public final String[] args;

    @Override
    public final void run() {
        AtlasCallback atlasCallback = this.owner;
        String path = this.input;
        String[] parts = this.args;
        // Throws NullPointerException here when owner is null, before any work.
        atlasCallback.getClass();
        // Any failure, such as a null path or fewer than two parts, is printed and no item is
        // added.
        try {
            HashMap item = new HashMap<>();
            item.put(AtlasCallback.decodeString("14647d"),
                    ImageUrls.build(AtlasCallback.decodeString("097f6367")
                    + path.replace(AtlasCallback.decodeString("3d"), "")));
            item.put(AtlasCallback.decodeString("156e6a76"), parts[0]);
            item.put(AtlasCallback.decodeString("1279707c"), parts[1]);
            AtlasActivity.parseUrl(atlasCallback.outer.this$0).addData(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SearchTask(AtlasCallback atlasCallback, String path, String[] parts) {
        owner = atlasCallback;
        input = path;
        args = parts;
    }
}
