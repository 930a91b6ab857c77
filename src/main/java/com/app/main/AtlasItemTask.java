/*
 * Builds one map item from a path and two strings and appends it to the short video adapter of the
 * callback's activity. Every key and the path prefix come from decryptString. The path has one
 * decrypted substring removed, is prefixed, and is then text-decoded. Any exception while building
 * the item is printed and the item is dropped.
 */
package com.app.main;

import java.util.HashMap;

import text.TextDecoder;

public final class AtlasItemTask implements Runnable {
    public final AtlasFileCallback owner;
    public final String input;
    public final String[] args;

    @Override
    public final void run() {
        AtlasFileCallback atlasCallback = this.owner;
        String path = this.input;
        String[] parts = this.args;
        // Throws NullPointerException for a null owner before the try block, so that failure
        // escapes run instead of being printed.
        atlasCallback.getClass();
        try {
            HashMap item = new HashMap<>();
            item.put(AtlasActivity.AtlasActivityCallback.decryptString("14647d"),
                    TextDecoder.decodeText(AtlasActivity.AtlasActivityCallback.decryptString("097f6367")
                    + path.replace(AtlasActivity.AtlasActivityCallback.decryptString("3d"), "")));
            item.put(AtlasActivity.AtlasActivityCallback.decryptString("156e6a76"), parts[0]);
            item.put(AtlasActivity.AtlasActivityCallback.decryptString("1279707c"), parts[1]);
            // Reached only after all three puts succeed, so a partly built item is never added.
            AtlasActivity.getShortVideoAdapter(atlasCallback.callback.activity).addData(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AtlasItemTask(AtlasFileCallback atlasCallback, String path, String[] parts) {
        owner = atlasCallback;
        input = path;
        args = parts;
    }
}
