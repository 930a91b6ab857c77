/*
 * Handles the answer to the file form. The JSON body is read into a map, and one of its entries is
 * serialized again and read as a list of maps. The files are appended both to the file list and to
 * the shown rows before a new adapter is set. A parse failure or a request error shows the
 * fragment's error view.
 */
package com.app.lxkd6.fragment;

import android.view.View;

import com.app.lxkd6.adapter.AppListAdapter;
import com.app.main.ActionDispatcher;
import com.app.main.MapListTypeToken;
import com.app.main.MapTypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ProxyTask;

/** The source's files, answered to the form that AppListFragment's page gave: shown under its pinned apps and folders. */
public final class FileListCallback extends ProxyTask {
    public final AppListFragment.PageCallback task;

    public FileListCallback(AppListFragment.PageCallback task) {
        super(1);
        this.task = task;
    }

    @Override
    public void onSuccess(int code, Object response) {
        AppListFragment fragment = task.fragment;
        try {
            HashMap<String, Object> map = new Gson().fromJson((String) response, new MapTypeToken().getType());
            // Turning the entry back into JSON and parsing it again makes each file a HashMap. A
            // missing entry becomes JSON null and gives a null list, which addAll rejects with a
            // NullPointerException that the catch below handles.
            ArrayList<HashMap<String, Object>> files = new Gson().fromJson(new Gson().toJson(map.get(decryptString(""))), new MapListTypeToken().getType());
            AppListFragment.getList(fragment).addAll(files);
            AppListFragment.getListmap(fragment).addAll(files);
            // A new adapter is built on every successful answer, with item clicks routed through
            // ActionDispatcher.
            AppListAdapter adapter = new AppListAdapter(AppListFragment.getListmap(fragment));
            adapter.setOnItemClickListener(new ActionDispatcher(1, this));
            fragment.binding.rv.setAdapter(adapter);
            fragment.binding.srl.finishRefresh(true);
            fragment.binding.layout.setVisibility(View.GONE);
            fragment.binding.linear.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            AppListFragment.showError(fragment);
        }
    }

    @Override
    public void onError(Exception e) {
        AppListFragment.showError(task.fragment);
    }

    // Decodes a hex string whose bytes are chained with XOR.
    public static String decryptString(String s) {
        try {
            byte[] b = new byte[s.length() / 2];
            char[] c = s.toCharArray();
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) (("".indexOf(c[i * 2]) << 4) | "".indexOf(c[i * 2 + 1]));
            }
            b[0] = (byte) (b[0] ^ 0x31);
            for (int i = 1; i < b.length; i++) {
                // The loop runs in place from left to right, so each byte is XORed with the byte
                // before it as already decoded, not as read.
                b[i] = (byte) (b[i] ^ b[i - 1] ^ 0x35);
            }
            return new String(b, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
